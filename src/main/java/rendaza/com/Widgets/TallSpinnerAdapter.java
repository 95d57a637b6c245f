/*
 * An ArrayAdapter for spinners whose closed view shows each item on two lines. The text before the
 * first newline goes in one view and the rest in a second, using the tallspinner layout. The
 * dropdown keeps ArrayAdapter's default rows.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.List;

public class TallSpinnerAdapter extends ArrayAdapter<CharSequence> {
    public TallSpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public TallSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public TallSpinnerAdapter(Context context, int textViewResourceId, CharSequence[] objects) {
        super(context, textViewResourceId, objects);
    }

    public TallSpinnerAdapter(Context context, int textViewResourceId, List<CharSequence> objects) {
        super(context, textViewResourceId, objects);
    }

    public TallSpinnerAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public TallSpinnerAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call, ignoring convertView, and uses the static
        // BrianActivity.activity as the inflater's context.
        LayoutInflater inflater = LayoutInflater.from(BrianActivity.activity);
        View v = inflater.inflate(R.layout.tallspinner, parent, false);
        String newstr = getItem(position).toString();
        // Every item needs a newline: without one, indexOf returns -1 and substring(0, -1) throws.
        // Example: "North\nSouth" shows "North" above "South".
        int newlineIndex = newstr.indexOf('\n');
        TextView tstv1 = (TextView) v.findViewById(R.id.tstv1);
        tstv1.setText(newstr.substring(0, newlineIndex));
        TextView tstv2 = (TextView) v.findViewById(R.id.tstv2);
        tstv2.setText(newstr.substring(newlineIndex +1));
        return v;
    }
}
