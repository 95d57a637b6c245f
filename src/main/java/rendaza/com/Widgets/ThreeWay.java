package rendaza.com.Widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.util.Arrays;

/**
 * A label that swaps with an editor in place: the textView shows prefix + body + suffix, the
 * editText holds only the body. Exactly one of the two is VISIBLE at a time; showTextView and
 * showEditText keep that rule.
 */
public class ThreeWay extends RelativeLayout {
    private ThreeWay[] relatedThreeWays;
    public TextView textView = null;
    public EditText editText = null;
    private String namesListTitle = null;
    /**
     * Only row 0 is ever read or written. ensureInList replaces namesList[0] with a new array
     * inside the caller's outer array, so every ThreeWay given the same outer array sees the added
     * name.
     */
    private String[][] namesList = null;
    public String prefix = new String("");
    public String suffix = new String("");
    public View.OnClickListener textViewOnClickListener = null;
    public View.OnLongClickListener textViewOnLongClickListener = null;
    private TextView.OnEditorActionListener editTextOnEditorActionListener = null;
    private View.OnFocusChangeListener editTextOnFocusChangeListener = null;

    public ThreeWay(Context context) {
        super(context);
        initialize(context);
    }

    public ThreeWay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        textView = new TextView(context);
        editText = new EditText(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both children share one LayoutParams with no relative rules between them, so they
        // overlap at the same spot; hiding one with GONE is what lets the other show.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(textView, lp);
        addView(editText, lp);
        textView.setGravity(Gravity.CENTER);
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        textView.setTextColor(Color.WHITE);

        BrianActivity.scaleTextView(textView);
        BrianActivity.scaleTextView(editText);

        // onLongClick:
        //   1. turns off the other instances of the three-way
        //   2. shows the editText
        // onClick:
        //   1. turns off the other instances of the three-way
        //   2. if the editText is active, show the textView
        //   3. if the editText is not active & the name list has entries other than the current name:
        //        display the names list -and- if the user selects a name, set the textView and editText values
        //   4. otherwise give the editText focus

        textViewOnLongClickListener = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Switches every other ThreeWay in the group back to its label, so at most one
                // editor in the group is open. The group may include this instance; it is skipped
                // by matching its textView.
                if (!(relatedThreeWays == null || relatedThreeWays.length == 0)) for (ThreeWay threeWay : relatedThreeWays) if (!threeWay.textView.equals(textView)) threeWay.showTextView();

                // show the editText if it isn't already showing
                if (editText.getVisibility() != View.VISIBLE)
                    showEditText();

                return true;
            }
        };

        textViewOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same group reset as the long click, done before deciding what this click does.
                if (!(relatedThreeWays == null || relatedThreeWays.length == 0)) for (ThreeWay threeWay : relatedThreeWays) if (!threeWay.textView.equals(textView)) threeWay.showTextView();

                // Clicking the label while the editor is open commits nothing here; the editText
                // loses visibility, and its focus listener commits only while it is still VISIBLE.
                if (editText.getVisibility() == View.VISIBLE) {
                    showTextView();
                // display the names auto drop list if one exists and the current name isn't the only name
                // if the list doesn't exist or if it has only one entry, and that entry is the current entry,
                // give the editText focus
                } else if (!(namesList[0] == null || namesList[0].length <= 0 || (namesList[0].length == 1 && namesList[0][0].equals(((TextView) v).getText().toString()))))
                    showNamesList();
                else
                    showEditText();
            }
        };

        editTextOnEditorActionListener = new OnEditorActionListener() {
            // editText editor action listener
            // sets the textView value when the user hits "enter" or "next"
            @Override
            public boolean onEditorAction(TextView tv, int action, KeyEvent keyEvent) {
                String newValueBody =  editText.getText().toString().trim();
                String newValue = prefix + newValueBody + suffix;
                // Only calls setText when the value changes, so no text-change event fires for an
                // unchanged value.
                if (!newValue.equals(textView.getText().toString()))
                    textView.setText(newValue);
                // Adds the typed body to the shared names list even when it is empty, so an empty
                // string can become a list entry.
                ensureInList(newValueBody);
                showTextView();
                // returning false lets the default editor action proceed
                return false;
            }
        };

        editTextOnFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // if the editText is visible and loses focus, act like pressing enter
                if (view.getVisibility() == View.VISIBLE) {
                    if (!hasFocus) {
                        String newValueBody = editText.getText().toString().trim();
                        String newValue = prefix + newValueBody + suffix;
                        if (!newValue.equals(textView.getText().toString()))
                            textView.setText(newValue);
                        ensureInList(newValueBody);
                        showTextView();
                    }
                }
            }
        };

        textView.setOnLongClickListener(textViewOnLongClickListener);
        textView.setOnClickListener(textViewOnClickListener);
        editText.setOnEditorActionListener(editTextOnEditorActionListener);
        editText.setOnFocusChangeListener(editTextOnFocusChangeListener);
        // Starts in label mode with the editor hidden.
        showTextView();
    }

    // set this three-way's names list and its title
    public void setNamesListAndTitle(String[][] namesList, String namesListTitle) {
        this.namesList = namesList;
        this.namesListTitle = namesListTitle;
    }

    // show the textView, hide the editText and make sure the keyboard is hidden
    public void showTextView() {
        ((InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        textView.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
    }

    // show the editText and hide the textView
    public void showEditText() {
        // clear any leading or trailing spaces from the body
        editText.setText(editText.getText().toString().trim());
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        editText.selectAll();
        ((InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        textView.setVisibility(View.GONE);
    }

    public void showNamesList() {
        // Uses namesList[0] as it stands now; names added later by ensureInList go into a new
        // array and do not reach this open dialog.
        ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(BrianActivity.activity.getApplicationContext(), R.layout.textviewforspinner, namesList[0]);
        namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        new android.app.AlertDialog.Builder(BrianActivity.activity).setAdapter(namesAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newValueBody = namesAdapter.getItem(which).toString().trim();
                // update the value of the textView and editText if the selected entry disagrees with the current value
                if (!newValueBody.equals(textView.getText().toString())) {
                    textView.setText(prefix + newValueBody + suffix);
                    editText.setText(newValueBody);
                }
                dialog.cancel();
            }
        }).setTitle(namesListTitle).create().show();
    }

    public void setText(String newValueBody) {
        textView.setText(prefix + newValueBody + suffix);
        editText.setText(newValueBody);
    }

    public String getTextBody() {
        String currentTextViewString = textView.getText().toString();
        // Assumes the label still starts with prefix and ends with suffix. If setPrefixAndSuffix
        // changed them after the text was set, the cut is wrong; if the text is shorter than both
        // together, substring throws. Example: prefix "Mr ", suffix "!", label "Mr Bob!" gives
        // "Bob".
        return currentTextViewString.substring(prefix.length(), currentTextViewString.length() - suffix.length()).trim();
    }

    /**
     * Does not refresh the shown text; the next setText or commit uses the new values.
     */
    public void setPrefixAndSuffix(String newPrefix, String newSuffix) {
        prefix = newPrefix;
        suffix = newSuffix;
    }

    @Override
    public void setGravity(int newGravity) {
        textView.setGravity(newGravity);
        editText.setGravity(newGravity);
    }

    public void setRelatedThreeWays(ThreeWay[] relatedThreeWays) {
        this.relatedThreeWays = relatedThreeWays;
    }

    public void ensureInList(String newName) {
        String newValueTrimmed = newName.toString().trim();
        if (namesList[0] == null) namesList[0] = new String[0];

        boolean found = false;
        // Linear search using exact equality, so a name that differs only in case is added as a
        // new entry.
        for (int i=0; i<namesList[0].length; i++)
            if (namesList[0][i].equals(newValueTrimmed)) {
                found = true;
                break;
            }
        if (!found) {
            String[] newListArray = new String[namesList[0].length + 1];
            System.arraycopy(namesList[0], 0, newListArray, 0, namesList[0].length);
            newListArray[newListArray.length - 1] = newValueTrimmed;
            // The list is kept sorted, so a new name lands in order rather than at the end.
            Arrays.sort(newListArray);
            namesList[0] = newListArray;
        }

    }
}
