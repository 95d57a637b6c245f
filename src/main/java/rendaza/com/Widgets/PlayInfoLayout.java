/*
 * A compound view describing one hand: round and table, the two sides' nicknames with shortened
 * player names, and the result or an adjusted note. The single-argument constructor inflates the
 * layout, binds the four text views and scales their text. populateWithHandInfoParams then fills
 * them from the session's tournament. The AttributeSet constructors only call super, which leaves
 * the text-view fields null, so populate works only on instances made by the single-argument
 * constructor.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Tournament;

import java.util.ArrayList;

public class PlayInfoLayout extends RelativeLayout {
    public Context context;
    public TextView pitv1, pitv2, pitv3, pitv4;

    public PlayInfoLayout(Context _context) {
        super(_context);
        pitv1 = pitv2 = pitv3 = pitv4 = null;
        context = _context;
        LayoutInflater inflater = LayoutInflater.from(_context);
        inflater.inflate(R.layout.playinfolayout, this);

        initialize();

        // The text views are scaled here, so mark this layout as not to be scaled again
        setTag("noscale");

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.pirootrellay);
        ArrayList<View> views = BrianActivity.getViewNodes(rl);
        for(View v: views) {
            if(v instanceof TextView) {
                TextView tv = (TextView) v;
                BrianActivity.scaleTextView(tv);
            }
        }
    }

    private void initialize() {
        pitv1 = (TextView) findViewById(R.id.pitv1);
        pitv2 = (TextView) findViewById(R.id.pitv2);
        pitv3 = (TextView) findViewById(R.id.pitv3);
        pitv4 = (TextView) findViewById(R.id.pitv4);
    }


    public PlayInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * params[0] is the round index and params[1] the table index. For individual play, params[2]
     * to params[5] are four person indices; otherwise params[2] and params[3] are the two pair
     * indices. hand selects the entry in the third dimension of handInfos.
     */
    public void populateWithHandInfoParams(int[] params, int hand, Session session) {
        Tournament t = session.tournament;
        int ri = params[0], ti = params[1];
        HandInfo hi = t.handInfos[ri][ti][hand];
        String stage = t.getRoundName(ri);
        String table = t.getTableName(ti);
        String roundTableString = context.getString(R.string.Round) + " " + stage +
                ", " + context.getString(R.string.Table) + " "  + table;
        pitv1.setText(roundTableString);
        String formatString;
        String[] names = new String[4];

        if(session.playingUnit == PlayingUnitType.INDIVIDUALTYPE) {
            names[0] = t.getPersonName(params[2]);
            names[1] = t.getPersonName(params[3]);
            names[2] = t.getPersonName(params[4]);
            names[3] = t.getPersonName(params[5]);
            // Builds the nickname line with four %s slots, which are filled below with the
            // shortened names in the order the persons appear in params.
            formatString = t.getPlayerNickname(params[2]) + context.getString(R.string.symcdot) +
                    t.getPlayerNickname(params[3]) +
                    " " + context.getString(R.string.vsdot) + " " + t.getPlayerNickname(params[4]) +
                    context.getString(R.string.symcdot) +
                    t.getPlayerNickname(params[5]) + ": %s-%s " + context.getString(R.string.vsdot) +
                    " %s-%s";
        }
        else {
            String pair1Name, pair2Name;
            // Teams with stanzas use the pair names for this round
            if(session.playingUnit == PlayingUnitType.TEAMTYPE && session.pivotTeamsParameter > 0 && session.hasStanzas()) {
                pair1Name = session.getPairNameInRound(ri, params[2]);
                pair2Name = session.getPairNameInRound(ri, params[3]);
            }
            else {
                pair1Name = session.getPairName(params[2]);
                pair2Name = session.getPairName(params[3]);
            }
            // Each pair name must contain " & ", or index 1 is out of bounds and this throws.
            // Example: "Ann Lee & Bob Ray" gives "Ann Lee" and "Bob Ray".
            names[0] = pair1Name.split(" & ")[0];
            names[1] = pair1Name.split(" & ")[1];
            names[2] = pair2Name.split(" & ")[0];
            names[3] = pair2Name.split(" & ")[1];
            formatString = t.getPairNickname(params[2]) + " " + context.getString(R.string.vsdot) +
                    " " + t.getPairNickname(params[3]) +
                    ": %s & %s " + context.getString(R.string.vsdot) + " %s & %s";
        }

        // One flag chooses first names or surnames for all four players.
        if (session.boolAbbreviateAsFirstName) {
            for(int i = 0; i < 4; i++)
                names[i] = BrianActivity.getEffectiveFirstName(names[i]);
        }
        else {
            for(int i = 0; i < 4; i++)
                names[i] = BrianActivity.getEffectiveSurname(names[i]);

        }
        String aff = String.format(formatString, names[0], names[1], names[2], names[3]);
        pitv2.setText(aff);
        // pitv3 is always hidden by this method.
        pitv3.setVisibility(View.GONE);
        // With no hand info the result line is hidden. Where adjustments affect more than the pair
        // number, the Adjusted string replaces the short result.
        if(hi != null) {
            if(hi.isResultCompleteAndAdjustmentsAffectNothingOtherThanPairNumber())
                pitv4.setText(hi.getShortString());
            else
                pitv4.setText(context.getString(R.string.Adjusted));
        }
        else
            pitv4.setVisibility(View.GONE);
    }
}
