/*
 * An ArrayAdapter for spinners whose dropdown rows are built in code. Each row is a vertical
 * LinearLayout holding a thin blue line, an optional italic tag line and a bold name line. A names
 * dictionary can map each item to the text shown. Tags come from a dictionary keyed by item, or
 * from an array by position. Rows below greenLimit get a green background and the rest alternate
 * white and light cyan. Items and tags are cast to String, so a T that is not a String fails with
 * ClassCastException when rows are drawn.
 */
package rendaza.com.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import rendaza.com.R;
import rendaza.com.Utils.NSDictionary;

import java.util.List;

public class ClearSpinnerAdapter<T> extends ArrayAdapter<T> {

    public enum Mode { LISTMODE, SPINNERMODE }
    /**
     * mode and context are set only by the two constructors that take a list or an array.
     */
    Mode mode;
    /**
     * The widest parent width seen so far. It only grows, and from API 28 on it is used as the
     * width of recycled rows.
     */
    int maxWidth = 0;
    Context context;
    int rowResourceLayout;
    int textResourceId;
    /**
     * Rows whose position is below this get the green background; 0 means no green rows.
     */
    int greenLimit = 0;
    NSDictionary<T, T> dictionary = null;
    NSDictionary<T, T> tagsDictionary = null;
    T[] tags = null;

    LayoutInflater inflater;

    public ClearSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ClearSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ClearSpinnerAdapter(Context _context, int _resource, int _textViewResourceId, List<T> _array, Mode _mode) {
        // Passes -1 for both resources because this adapter builds its own views; the ids given by
        // the caller are kept in the fields below instead.
        super(_context, -1, -1, _array);
        context = _context;
        rowResourceLayout = _resource;
        textResourceId = _textViewResourceId;
        mode = _mode;
    }

    public ClearSpinnerAdapter(Context _context, int _resource, int _textViewResourceId, T[] _array, Mode _mode) {
        super(_context, -1, -1, _array);
        context = _context;
        rowResourceLayout = _resource;
        textResourceId = _textViewResourceId;
        mode = _mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // In list mode the closed spinner shows the same row as the dropdown
        if(mode == Mode.LISTMODE)
            return getDropDownView(position, convertView, parent);

        if(convertView == null) {
            // The inflater is created on first use and then cached.
            if(inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            tv = (TextView)inflater.inflate(R.layout.textviewforspinner, parent, false);
        }
        else {
            tv = (TextView)convertView;
        }
        // The closed spinner shows the raw item, without the dictionary lookup or entity
        // replacement that the dropdown applies.
        tv.setText((CharSequence) getItem(position));
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is null when a row of the spinner popup is created for the
        // first time; afterwards Android passes the row back for reuse. Once the
        // list is populated, parent.getWidth() gives the full width.
        LinearLayout ll;

        // -1 is MATCH_PARENT, so a new row, or any row before API 28, fills the parent. Example:
        // if parent widths of 500 and then 480 are seen, useWidth stays at 500.
        int useWidth = -1;
        if(convertView != null && android.os.Build.VERSION.SDK_INT >= 28) {
            int wParent = parent.getWidth();
            if(wParent > maxWidth)
                maxWidth = wParent;
            useWidth = maxWidth;
        }

        // AbsListView.LayoutParams is for a LinearLayout being put in a ListView.
        // (The "AbsListView" is the base class of both "GridView" and "ListView".)
        AbsListView.LayoutParams absLayoutParams = new
                AbsListView.LayoutParams(useWidth, AbsListView.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams llp = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams greenTvParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);

        TextView nameTextView, tagTextView;
        T tag = null;

        // The tags dictionary takes priority over the tags array. The array is used only for
        // positions within its length, so a short array leaves later rows untagged.
        if(tagsDictionary != null)
            tag = tagsDictionary.get(getItem(position));
        else if(tags != null && position < tags.length)
            tag = tags[position];

        // A blank tag counts as no tag
        if(tag != null && ((String)tag).trim().equals(""))
            tag = null;

        if(convertView == null) {
            // Make a new top-level view, a linear layout, holding a separator line,
            // the tag and the name, so that the list treats the row as one element.
            ll = new LinearLayout(context);
            ll.setLayoutParams(absLayoutParams);
            ll.setOrientation(LinearLayout.VERTICAL);

            nameTextView = new TextView(context);
            nameTextView.setLayoutParams(llp);
            nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            nameTextView.setGravity(Gravity.LEFT);
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            nameTextView.setPadding(30, 6, 3, 6);
            nameTextView.setTextColor(0xD0000000);
            BrianActivity.scaleTextView(nameTextView);

            tagTextView = new TextView(context);
            tagTextView.setLayoutParams(llp);
            tagTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            tagTextView.setGravity(Gravity.LEFT);
            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagTextView.setPadding(30, 0, 3, 0);
            tagTextView.setTextColor(0xD0000000);
            BrianActivity.scaleTextView(tagTextView);

            View greenTv = new View(context);
            greenTv.setLayoutParams(greenTvParams);

            int color = Color.BLUE;
            greenTv.setBackgroundColor(color);

            // Child order matters: the recycled branch reads the tag at index 1 and the name at
            // index 2.
            ll.addView(greenTv);
            ll.addView(tagTextView);
            ll.addView(nameTextView);

            if (tag == null)
                tagTextView.setVisibility(View.GONE);
            else tagTextView.setVisibility(View.VISIBLE);
        }
        else { // A recycled layout already holds the text views, so just reference them.
            ll = (LinearLayout)convertView;
            tagTextView = (TextView)ll.getChildAt(1);
            nameTextView = (TextView)ll.getChildAt(2);
        }

        int viewCount = ll.getChildCount();
        int backColor;

        // Visibility and text are set on every call because a recycled row may still hold the
        // previous item's tag.
        if(tag != null) {
            tagTextView.setText((String)tag);
            tagTextView.setVisibility(View.VISIBLE);
            // Background is chosen in this order: green below greenLimit, otherwise white on even
            // positions, otherwise light cyan. Example with greenLimit 2: rows 0 and 1 are green,
            // row 2 is white and row 3 is cyan.
            backColor = 0xFFC0FFFF;
            if(position < greenLimit)
                backColor = 0xFFC0F8C0;
            else if(position % 2 == 0)
                backColor = Color.WHITE;
            tagTextView.setBackgroundColor(backColor);
        }
        else {
            tagTextView.setVisibility(View.GONE);
        }

        T it;
        // With a names dictionary, the item is used as a key and the mapped value is shown
        // instead.
        if(dictionary == null)
            it = getItem(position);
        else
            it = dictionary.get(getItem(position));

        // Turns the escaped half-sign sequence into the ½ character and the escaped ampersand into
        // a plain '&'.
        String nickname = ((String)it).replace("&amp;#xBD;", "\u00BD");
        nickname = nickname.replace("&amp;amp;", "&");
        nameTextView.setText(nickname);

        // The name line uses the same colour rule as the tag line, so both lines of a row match.
        backColor = 0xFFC0FFFF;
        if(position < greenLimit)
            backColor = 0xFFC0F8C0;
        else if(position % 2 == 0)
            backColor = Color.WHITE;
        nameTextView.setBackgroundColor(backColor);

        ll.invalidate();
        return ll;
    }

    /**
     * These setters only store their value. The change shows on the next call to getView or
     * getDropDownView, since they do not notify the adapter.
     */
    public void setGreenLimit(int _passedGreenLimit) {
        greenLimit = _passedGreenLimit;
    }

    public void lookUpNamesInDictionary(NSDictionary<T, T> _passedDictionary) {
        dictionary = _passedDictionary;
    }

    public void lookUpTagsInDictionary(NSDictionary<T, T> _passedDictionary) {
        tagsDictionary = _passedDictionary;
    }

    public void setTagsForItems(T[] _passedTags) {
        tags = _passedTags;
    }
}
