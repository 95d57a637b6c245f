/*
 * Shows a dialog with no title bar that displays a board title, a result and its points, then asks
 * whether to accept or cancel that score. The constructor inflates and scales the layout once.
 * Each populate call fills the texts, picks at most one warning, tints the dialog for a cancel and
 * trims the button bar after layout. Callers attach the yes and no behaviour through the two
 * listener setters.
 */
package rendaza.com.Dialogs;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;

public class VerificationDialog extends Dialog {

	private LinearLayout layout;

	private TextView titleBoardTextView;
	private View titleDivider;
	private TextView warningTextView;
	private TextView resultTextView;
	private TextView pointsTextView;
	private View scoreDivider;
	private TextView acceptCancelTextView;

	private RelativeLayout butsLayout;
	private TextView noTextView;
	private TextView crossTextView;
	private View butDivider;
	private TextView yesTextView;
	private TextView tickTextView;
	private View yesTranspView;

	private Context context;
	
	private HandInfo handInfo;
	
	public boolean boolBoardOutOfOrder = false;

	public VerificationDialog(Context _context) {
		super(_context);
		context = _context;
		initialize();
	}

	public void initialize() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The parent passed to inflate only supplies layout params; with attachToRoot false, the
		// inflated root replaces this temporary LinearLayout.
		layout = new LinearLayout(BrianActivity.activity);
		layout = (LinearLayout) inflater.inflate(R.layout.verificationdialog,
				layout, false);

		// Android requires window features to be requested before setContentView, so these two
		// calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);

		List<View> vNodes = BrianActivity.getViewNodes(layout);
		// Each leaf view gets its size scaled, and each TextView also gets its text size scaled.
		for (View view : vNodes) {
			if (!(view instanceof ViewGroup)) {
				BrianActivity.scaleView(view);
			}
			if (view instanceof TextView) {
				BrianActivity.scaleTextView((TextView) view);
			}
		}

		titleBoardTextView = (TextView) findViewById(R.id.vedtitleboardtv);
		titleDivider = findViewById(R.id.vedtitlediv);
		warningTextView = (TextView) findViewById(R.id.vedwarningtv);
		resultTextView = (TextView) findViewById(R.id.vedresulttv);
		pointsTextView = (TextView) findViewById(R.id.vedpointstv);
		scoreDivider = findViewById(R.id.vedscorediv);
		acceptCancelTextView = (TextView) findViewById(R.id.vedacceptcanceltv);
		butsLayout = (RelativeLayout) findViewById(R.id.vedbutsrellay);
		butDivider = findViewById(R.id.vedbutmidvisview);
		noTextView = (TextView) findViewById(R.id.vedyestv);
		crossTextView = (TextView) findViewById(R.id.vedcrosstv);
		yesTextView = (TextView) findViewById(R.id.vednotv);
		tickTextView = (TextView) findViewById(R.id.vedticktv);
		yesTranspView = (View) findViewById(R.id.vedyestranspview);
	}

	public void populate(String passedTitleString, String passedResultsString,
			String passedPointsString, boolean passedBoolCancel,
			final boolean passedBoolWarnOoo, boolean passedBoolWarnShare,
			boolean passedBoolWarnUnlikely) {

		// Warning text follows a fixed priority: unlikely, then share, then out-of-order. For
		// example, if share and out-of-order are both true, the share text is shown.
		boolean boolWarnAny = passedBoolWarnUnlikely || passedBoolWarnShare || passedBoolWarnOoo;
		
		if (passedBoolWarnUnlikely) {
			warningTextView.setText(R.string.Unlikelyscwarntext);
		} else if (passedBoolWarnShare) {
			warningTextView.setText(R.string.Sharewarntext);
		} else if (passedBoolWarnOoo) {
			warningTextView.setText(R.string.Wnsfpb);
		}
		// A cancel always hides the warning. With no warning flag set, the text from any earlier
		// call stays in place but is hidden.
		warningTextView.setVisibility(passedBoolCancel ? View.GONE : boolWarnAny ? View.VISIBLE : View.GONE);

		titleBoardTextView.setText(passedTitleString);
		resultTextView.setText(passedResultsString);
		pointsTextView.setText(passedPointsString);

		// Only a cancel changes the two backgrounds; populate never sets them back.
		if (passedBoolCancel) {
			layout.setBackgroundColor(BrianActivity.activity.getResources()
					.getColor(R.color.yellowcancelcolor));
			butsLayout.setBackgroundColor(BrianActivity.activity
					.getResources().getColor(R.color.yellowcancelcolor));
		}

		// Joins the Spanishqsym prefix, the accept or cancel wording and a trailing question mark.
		acceptCancelTextView.setText(BrianActivity.activity
				.getString(R.string.Spanishqsym)
				+ BrianActivity.activity
						.getString(passedBoolCancel ? R.string.Cancelscore
								: R.string.Acceptscore) + "?");

		// Once laid out, cut the button bar's height off at the bottom of the cross
		butsLayout.post(new Runnable() {
			public void run() {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) butsLayout
						.getLayoutParams();
				// This runs after layout, so getBottom is measured, and it is relative to
				// butsLayout's top, so the bar ends at the cross's lower edge. The cast requires
				// butsLayout's parent to be a LinearLayout.
				layoutParams.height = crossTextView.getBottom();
				butsLayout.setLayoutParams(layoutParams);
			}
		});

	}

	public void setYesClickListener(View.OnClickListener listener) {
		// Yes is wired to the yesTranspView overlay, not to the tick or text views.
		yesTranspView.setOnClickListener(listener);
	}

	public void setNoClickListener(View.OnClickListener listener) {
		// No is bound to the whole root layout, so a tap anywhere that no child view consumes
		// counts as no.
		layout.setOnClickListener(listener);
	}

}
