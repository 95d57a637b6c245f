/*
 * Wraps a text-input layout in an AlertDialog that callers fill with setText, setInputType and
 * setOkListener before calling show. Each call to show scales every TextView in the layout, makes
 * the cancel button cancel the dialog, displays it, and 200 ms later toggles the soft keyboard.
 * The OK button has no listener until setOkListener supplies one.
 */
package rendaza.com.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendaza.com.BrianActivity;
import rendaza.com.R;

public class EditTextDialog extends AlertDialog {
	EditText et;
	LinearLayout ll;
	
	public EditTextDialog(Context context) {
		super(context);
		init2();
	}

	public EditTextDialog(Context context, int theme) {
		super(context, theme);
		init2();
	}

	public EditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init2();
	}

	/**
	 * All three constructors run this, so ll and et exist before any setter is called. Because
	 * attachToRoot is false, the new LinearLayout only supplies layout parameters and never holds
	 * the inflated view.
	 */
	private void init2() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
		ll = (LinearLayout)inflater.inflate(R.layout.textinputdialog, new LinearLayout(BrianActivity.activity), false);
		setView(ll);
		
		et = (EditText) ll.findViewById(R.id.tiet);
	}    
    
	@Override
	public void show(){		
		for(View v : BrianActivity.getViewNodes(ll)){
			if(v instanceof TextView){
				BrianActivity.scaleTextView((TextView)v);
			}
		}
		ll.findViewById(R.id.ticancelbut).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cancel();
			}    			
		});
		
		super.show();
		
		// bring up the soft keyboard once the dialog is on screen
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		},200);
	}
	
	public void setText(String text) {
		et.setText(text);
		// Selecting the whole preset text means the first keystroke replaces it rather than
		// appending to it.
		et.selectAll();
	}

	public String getText() {
		// Falls back to an empty string when the layout had no tiet view.
		return et != null ? et.getText().toString() : "";
	}
	
	/**
	 * The listener replaces any earlier one on the OK button and is not made to close the dialog.
	 */
	public void setOkListener(View.OnClickListener listener){
		ll.findViewById(R.id.tiokbut).setOnClickListener(listener);
	}

	public void setInputType(int iT) {
		if(et != null) et.setInputType(iT);
	}
}
