/*
 * Shows a one-board score flash with one score per axis, either as a percentage or as IMPs,
 * depending on the flash class. The constructor inflates and scales the layout, sends the
 * north-south score to the matching initializer, and makes OK cancel the dialog. Each initializer
 * writes both texts and then picks the weight and colour of each side from the size of the
 * north-south score. The colour bands are arranged symmetrically around an even result.
 */
package rendaza.com.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.ScoreFlashClass;
import com.synetro.bridgecore.Scoring.Scoring;

import rendaza.com.BrianActivity;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.R;

import java.text.DecimalFormat;
import java.util.List;

public class ScoreFlashDialog extends AlertDialog {

    private Context context;
    private LinearLayout layout;
    private ModeState modeState;

    public String newFileName;

    /**
     * For SCOREFLASHPERCENTTYPE the Number must be a Float in the range 0 to 1, or the cast fails.
     * For SCOREFLASHIMPTYPE it may be an Integer or a Float. Any other class leaves the texts as
     * the layout set them.
     */
    public ScoreFlashDialog(Context context_, Number nsScore_, ScoreFlashClass flashClass_) {

     super(context_);

     setIcon(0);
     context = context_;
     newFileName = null;

     LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     layout = new LinearLayout(BrianActivity.activity);
     layout = (LinearLayout) inflater.inflate(R.layout.percentdialog, layout, false);
     setView(layout);
     List<View> viewNodes = BrianActivity.getViewNodes(layout);
     for (View view : viewNodes) {
         if (!(view instanceof ViewGroup))
             BrianActivity.scaleView(view);
         if (view instanceof TextView)
             BrianActivity.scaleTextView((TextView) view);
     }

     switch (flashClass_) {
         case SCOREFLASHPERCENTTYPE: initializePercentViews((Float) nsScore_); break;
         case SCOREFLASHIMPTYPE: initializeImpViews(nsScore_); break;
     }
     Button okButt = (Button) layout.findViewById(R.id.pcokbut);
     okButt.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
             cancel();
         }
     });
    }

    private void initializePercentViews(Float nsScore_) {
        TextView nsp = (TextView) layout.findViewById(R.id.pcnsp);
        TextView ewp = (TextView) layout.findViewById(R.id.pcewp);
        // -200001 marks a score that is not available
        if (nsScore_ == Scoring.outlandishFloatScore || nsScore_ > 1 || nsScore_ < 0) {
            nsp.setText("--");
            ewp.setText("--");
            nsp.setTypeface(Typeface.DEFAULT_BOLD);
            ewp.setTypeface(Typeface.DEFAULT_BOLD);
            nsp.setTextColor(Color.WHITE);
            ewp.setTextColor(Color.WHITE);
            return;
        }
        // The percentage is truncated, not rounded, and east-west gets the rest of 100. For
        // example, 0.629 gives north-south 62% and east-west 38%, so the two always add up to 100.
        nsp.setText(Axis.NORTHSOUTH.getAbbreviation() + " " + (new Float(nsScore_ * 100).intValue()) + "% ");
        ewp.setText(" " + (100 - new Float(nsScore_ * 100).intValue()) + "% " + Axis.EASTWEST.getAbbreviation());
        // A side is bold only once it is clearly ahead: above 0.51 for north-south, below 0.49 for
        // east-west. At exactly 0.5 neither side is bold.
        nsp.setTypeface((nsScore_ > 0.51f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
        ewp.setTypeface((nsScore_ < 0.49f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
        // The bands are checked from the top down, so the first threshold that north-south exceeds
        // decides the colours. The side that is behind keeps 0xFFA0A0A0, and the stronger the
        // leader, the further down this chain its colour comes from.
        if (nsScore_ > 0.99f) {
            nsp.setTextColor(Color.WHITE);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.85f) {
            nsp.setTextColor(Color.YELLOW);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.7f) {
            nsp.setTextColor(0xFF00FFFF);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.6f) {
            nsp.setTextColor(0xFFFFE070);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.51f) {
            nsp.setTextColor(0xFFFFA500);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.49f) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore_ > 0.4f) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFFFA500);
        }
        else if (nsScore_ > 0.3f) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFFFE070);
        }
        else if (nsScore_ > 0.15f) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFF00FFFF);
        }
        else if (nsScore_ > 0.01f) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(Color.YELLOW);
        }
        else {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(Color.WHITE);
        }
    }

    private void initializeImpViews(Number nsScore_) {
        TextView nsp = (TextView) layout.findViewById(R.id.pcnsp);
        TextView ewp = (TextView) layout.findViewById(R.id.pcewp);
        // Either marker value, the integer one or the float one, means no score is available and
        // shows dashes.
        if ((nsScore_ instanceof Integer && (Integer)nsScore_ == Scoring.outlandishScore) || (nsScore_ instanceof Float && (Float)nsScore_ == Scoring.outlandishFloatScore)) {
            nsp.setText("--");
            ewp.setText("--");
            nsp.setTypeface(Typeface.DEFAULT_BOLD);
            ewp.setTypeface(Typeface.DEFAULT_BOLD);
            nsp.setTextColor(Color.WHITE);
            ewp.setTextColor(Color.WHITE);
            return;
        }
        Float nsScore = 0f;
        // An Integer gets axis abbreviations around the score, with the east-west side showing the
        // negated value.
        if (nsScore_ instanceof Integer) {
            nsp.setText(Axis.NORTHSOUTH.getAbbreviation() + " " + nsScore_ + " ");
            ewp.setText(" " + (-(Integer)nsScore_) + Axis.EASTWEST.getAbbreviation());
            nsScore = nsScore_.floatValue();
        }
        else /* Float */ {
            // A Float is shown with at most one decimal and no axis labels. For example, 3.14
            // becomes 3.1 for north-south and -3.1 for east-west, using the default locale's
            // format.
            DecimalFormat df0 = new DecimalFormat();
            df0.setMinimumFractionDigits(0);
            df0.setMaximumFractionDigits(1);
            nsScore = (Float)nsScore_;
            nsp.setText(df0.format((float) nsScore) + " ");
            ewp.setText(" " + df0.format(-(float) nsScore));
        }
        nsp.setTypeface((nsScore > 0.0f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
        ewp.setTypeface((nsScore < 0.0f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
        // The IMP bands mirror the percentage bands with thresholds 20, 13, 8, 4 and 1. For
        // example, 10 IMPs lands in the band above 8, which has the same colours as a percentage
        // above 0.7.
        if (nsScore > 20) {
            nsp.setTextColor(Color.WHITE);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > 13) {
            nsp.setTextColor(Color.YELLOW);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > 8) {
            nsp.setTextColor(0xFF00FFFF);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > 4) {
            nsp.setTextColor(0xFFFFE070);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > 1) {
            nsp.setTextColor(0xFFFFA500);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > -1) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFA0A0A0);
        }
        else if (nsScore > -4) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFFFA500);
        }
        else if (nsScore > -8) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFFFFE070);
        }
        else if (nsScore > -13) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(0xFF00FFFF);
        }
        else if (nsScore > -20) {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(Color.YELLOW);
        }
        else {
            nsp.setTextColor(0xFFA0A0A0);
            ewp.setTextColor(Color.WHITE);
        }
    }
}
