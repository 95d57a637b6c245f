/*
 * Asks for a file name in an alert dialog whose text field is pre-filled from the mode state. It
 * reports the outcome through public fields that the caller's dismiss listener reads. Calling
 * execute sets up the field and buttons and shows the dialog. The OK button, the keyboard action
 * and the Cancel button all close the dialog with cancel(), and the caller tells them apart
 * through newFileName and boolDismissedWithOK.
 */
package rendaza.com.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.InputFilters.FileNameInputFilter;
import rendaza.com.ModeStates.ModeState;
import rendaza.com.R;

import java.util.List;

public class SaveDialog extends AlertDialog {

    private Context context;
    private LinearLayout layout;
    private ModeState modeState;

    /**
     * Stays null unless OK or the keyboard action captured the trimmed text. Cancel leaves it
     * null.
     */
    public String newFileName;
    /**
     * Set only by the OK button. A name sent through the keyboard action fills newFileName but
     * leaves this false.
     */
    public boolean boolDismissedWithOK = false;

    public SaveDialog(Context context_,
                      ModeState modeState_,
                      DialogInterface.OnDismissListener onDismissListener) {

     super(context_);

     setIcon(0);
     context = context_;
     modeState = modeState_;
     // cancel() on a Dialog also dismisses it, so this listener runs for every way of closing the
     // dialog.
     setOnDismissListener(onDismissListener);
     newFileName = null;

     LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     layout = new LinearLayout(BrianActivity.activity);
     layout = (LinearLayout) inflater.inflate(R.layout.textinputdialog, layout, false);
     setView(layout);

     // The Handler is bound to the looper of the thread that builds the dialog. The soft keyboard
     // is asked for 200 ms later.
     Handler handler = new Handler();
     handler.postDelayed(new Runnable() {
         public void run() {
             InputMethodManager imm = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
         }}, 200);
    }

    public void execute() {
        setTitle(context.getResources().getText(R.string.Choosefilename).toString() + ":");

        List<View> viewNodes = BrianActivity.getViewNodes(layout);
        for (View view : viewNodes)
            if (view instanceof TextView)
                BrianActivity.scaleTextView((TextView) view);

        EditText tiet = (EditText) layout.findViewById(R.id.tiet);
        // The default name is the current file name if it is not blank, then the event name if it
        // is not blank, and otherwise empty.
        String defaultFileName = isValidFileName(modeState.currentFileName) ? modeState.currentFileName : isValidFileName(modeState.eventName) ? modeState.eventName : "";
        tiet.setText(defaultFileName);
        // The whole default is selected, so typing replaces it.
        tiet.selectAll();
        // The filter is attached after setText, so it applies to later edits but not to the
        // default name.
        BrianActivity.addInputFilterToEditText(tiet, new FileNameInputFilter());
        tiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables OK only while the trimmed text is non-empty. This runs only on edits, so
                // before the first edit the button keeps the state it has in the layout.
                layout.findViewById(R.id.tiokbut).setEnabled(!s.toString().trim().equals(""));
            }
        });
        tiet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                EditText tiet = (EditText) layout.findViewById(R.id.tiet);
                // Any editor action takes the trimmed text as the name and closes the dialog.
                // Returning false still lets the action go on to the default handling.
                newFileName = new String(tiet.getText().toString().trim());
                cancel();
                return false;
            }
        });
        layout.findViewById(R.id.tiokbut).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText tiet = (EditText) layout.findViewById(R.id.tiet);
                newFileName = new String(tiet.getText().toString().trim());
                boolDismissedWithOK = true;
                cancel();
            }
        });
        layout.findViewById(R.id.ticancelbut).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });

        show();
    }
    /**
     * Blank means null, empty, or whitespace only.
     */
    private boolean isValidFileName(String fileName) {
        return (fileName != null && !fileName.trim().equals(""));
    }
}
