/*
 * Shows a pop-up list of board results, one row per board, built by repeated calls to addRow. The
 * constructor inflates and scales the layout and keeps the title, scroll view and row container.
 * The title and scroll view are public so that callers can fill them. Tapping the root, the row
 * container or outside the dialog cancels it. A row that has a score gets a Cancel button, which
 * closes the dialog and asks the activity to cancel that board.
 */
package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.List;

public class ScoreReviewPopUpDialog extends Dialog {

    private Context context;
    public TextView titletv;
    private LinearLayout layout,
                         srvlinlay;
    public ScrollView srsv;
    public View dismissTransparentView;

    public ScoreReviewPopUpDialog(Context context_) {
        super(context_);
        context = context_;
        initialize();
        // Unlike ResultPopUpDialog, this is set after initialize. Both calls happen in the
        // constructor, so the order has no visible effect.
        setCanceledOnTouchOutside(true);
    }

    public void initialize() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = new LinearLayout(BrianActivity.activity);
        layout = (LinearLayout) inflater.inflate(R.layout.scorereviewpopupdialog, layout, false);
        final Dialog d = this;
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.cancel();
            }
        });

        // Must come before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        List<View> viewNodes = BrianActivity.getViewNodes(layout);
        for(View view : viewNodes) {
            if (!(view instanceof ViewGroup))
                BrianActivity.scaleView(view);
            if (view instanceof TextView)
                BrianActivity.scaleTextView((TextView) view);
        }

        titletv = (TextView) findViewById(R.id.srtitletv);
        srsv = (ScrollView) findViewById(R.id.srsv);
        srvlinlay = (LinearLayout) findViewById(R.id.srvlinlay);
        // The row container gets its own listener, so taps that land on it also close the dialog.
        srvlinlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("sc", "clicked");
                d.cancel();
            }
        });
    }

    /**
     * Appends one row with four columns weighted 10, 45, 20 and 23, which split the width in those
     * proportions because every column has zero width. Rows appear in the order of the calls.
     */
    public void addRow(String brdText, String contractText, String scoreText, final int boardSerialNumber) {
        LinearLayout.LayoutParams lp;
        LinearLayout lin = new LinearLayout(context);
        lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lin.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        TextView tv = new TextView(context);
        tv.setText(brdText);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(lp);
        // setTextSize with a bare float uses scaled pixels, so these sizes are not passed through
        // the activity's scaling helpers.
        tv.setTextSize(18.0f);
        lin.addView(tv);
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 45);
        tv = new TextView(context);
        tv.setText(contractText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(lp);
        tv.setTextSize(18.0f);
        lin.addView(tv);
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 20);
        tv = new TextView(context);
        tv.setText(scoreText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(lp);
        tv.setTextSize(18.0f);
        lin.addView(tv);
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 23);
        Button cancelButton = new Button(context);
        cancelButton.setText(BrianActivity.activity.getString(R.string.Cancel));
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setTextColor(0xFF9B6834);
        cancelButton.setTextSize(18.0f);
        cancelButton.setPadding(0, 0, 0, 10);
        cancelButton.setLayoutParams(lp);
        // A blank score hides the button with INVISIBLE rather than GONE, so the empty cell still
        // takes its share of the width and the columns stay aligned.
        if (scoreText.trim().equals("")) {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        else {
            final Dialog dialog = this;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, and then the activity is asked to cancel the
                    // board identified by the captured boardSerialNumber.
                    dialog.dismiss();
                    BrianActivity.activity.promptCancelLastRoundBoard(boardSerialNumber);
                }
            });
        }
        lin.addView(cancelButton);

        srvlinlay.addView(lin);
    }

}
