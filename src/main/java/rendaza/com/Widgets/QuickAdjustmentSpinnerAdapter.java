/*
 * An ArrayAdapter of text labels whose closed-view rows are bold, left-aligned text views built in
 * code, with alternating pink and orange backgrounds. Every row gets the shared public click
 * listener and its own position as tag, so one listener serves all rows. Only getView is
 * overridden; dropdown rows keep ArrayAdapter's default.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendaza.com.BrianActivity;

import java.util.List;

public class QuickAdjustmentSpinnerAdapter extends ArrayAdapter<CharSequence> {
    Context mcontext;
    LayoutInflater inflater;
    /**
     * Read on every getView call and set on each row; null removes any listener from a recycled
     * row.
     */
    public View.OnClickListener listener;

    public QuickAdjustmentSpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mcontext = context;
    }

    public QuickAdjustmentSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        mcontext = context;
    }

    public QuickAdjustmentSpinnerAdapter(Context context, int textViewResourceId, CharSequence[] objects) {
        super(context, textViewResourceId, objects);
        mcontext = context;
    }

    public QuickAdjustmentSpinnerAdapter(Context context, int textViewResourceId, List<CharSequence> objects) {
        super(context, textViewResourceId, objects);
        mcontext = context;
    }

    public QuickAdjustmentSpinnerAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
        mcontext = context;
    }

    public QuickAdjustmentSpinnerAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
        super(context, resource, textViewResourceId, objects);
        mcontext = context;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        TextView tv;
        if(convertView == null) {
            // New rows are styled once. Recycled rows keep that styling and only get new text,
            // colour, tag and listener below.
            tv = new TextView(mcontext);
            tv.setLayoutParams(new
                    AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setGravity(Gravity.LEFT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setPadding(30, 6, 3, 6);
            tv.setTextColor(0xD0000000);
            BrianActivity.scaleTextView(tv);
        }
        else
            tv = (TextView)convertView;
        tv.setText(getItem(position));
        // Even positions are pink (0xFFFFC8C8) and odd ones orange (0xFFFFA030); for example row 0
        // is pink and row 1 is orange.
        int backColor = 0xFFFFA030;
        if(position % 2 == 0)
            backColor = 0xFFFFC8C8;
        tv.setBackgroundColor(backColor);

        // The listener reads the row position back from the tag
        tv.setTag(position);
        tv.setOnClickListener(listener);
        return tv;
    }
}
