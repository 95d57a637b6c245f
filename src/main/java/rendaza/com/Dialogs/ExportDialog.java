/*
 * Asks for an email address and an optional game code, keeping the OK button disabled until the
 * trimmed email matches the platform email pattern. The constructor builds and prefills the view,
 * and execute then attaches the listeners and shows it, so execute must follow construction.
 * Closing copies both trimmed fields into the public emailAddress and gameCode, and the dismiss
 * listener given to the constructor reads them. Only the OK button sets boolDismissedWithOK, so
 * the listener can tell a confirmed export from a keyboard action or cancel.
 */
package rendaza.com.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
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

public class ExportDialog extends AlertDialog{
	public String emailAddress;
	public String gameCode;
	private EditText emailet, gamecodeet;
	private Context context;
	private ModeState modeState;
	private LinearLayout layout;
	/**
	 * Set to true only by the OK button; the cancel button, back key and keyboard editor action
	 * leave it false.
	 */
	public boolean boolDismissedWithOK = false;
	
	public ExportDialog(Context _context, ModeState _modeState, DialogInterface.OnDismissListener _onDismissListener){
		super(_context);
		setIcon(0);
		context = _context;
		modeState = _modeState;
		setOnDismissListener(_onDismissListener);
		
		emailAddress = null;
		gameCode = null;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    
		layout =    (LinearLayout)inflater.inflate(R.layout.textinputdialog, new LinearLayout(BrianActivity.activity), false);
		emailet =   (EditText)layout.findViewById(R.id.tiet);
		gamecodeet = (EditText)layout.findViewById(R.id.tiet2);
		// Starts disabled, so an empty or unset email can never be confirmed with OK.
		layout.findViewById(R.id.tiokbut).setEnabled(false);
		
		if(BrianActivity.activity.brianDefaultEmail != null && ! "".equals(BrianActivity.activity.brianDefaultEmail)){ 
			emailet.setText(BrianActivity.activity.brianDefaultEmail);
			emailet.selectAll();
			layout.findViewById(R.id.tiokbut).setEnabled(isValidEmail(BrianActivity.activity.brianDefaultEmail.trim()));
		}
		gamecodeet.setVisibility(View.VISIBLE);
		gamecodeet.setHint(R.string.Gamecodeproptional);
		emailet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// This input type shows the characters as typed and turns off suggestions, so the keyboard
		// does not autocorrect the code.
		gamecodeet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		setView(layout);
		
		// bring up the soft keyboard once the dialog is on screen
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		},200);
	}

	public void execute(){
		setTitle(context.getResources().getText(R.string.Emailforexportcol).toString());

		for(View v : BrianActivity.getViewNodes(layout)){
			if(v instanceof TextView){
				BrianActivity.scaleTextView((TextView)v);
			}
		}
		
		emailet.selectAll();
		
		BrianActivity.addInputFilterToEditText(gamecodeet,new FileNameInputFilter());
		emailet.addTextChangedListener(new TextWatcher() {
		    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override public void afterTextChanged(Editable s) {
		    	layout.findViewById(R.id.tiokbut).setEnabled(isValidEmail(s.toString().trim()));
		    }
		});
		TextView.OnEditorActionListener etoal =  new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Either field's editor action, for example Done, stores the values and closes the
				// dialog but leaves boolDismissedWithOK false. Returning false does not consume
				// the action.
				emailAddress = new String(emailet.getText().toString().trim());
				gameCode = new String(gamecodeet.getText().toString().trim());
				cancel();
				return false;
			}
		};
		emailet.setOnEditorActionListener(etoal);
		gamecodeet.setOnEditorActionListener(etoal);
		
		layout.findViewById(R.id.tiokbut).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				emailAddress = new String(emailet.getText().toString().trim());
				gameCode = new String(gamecodeet.getText().toString().trim());
				boolDismissedWithOK = true;
				// cancel() leads to dismissal, so the dismiss listener runs after emailAddress,
				// gameCode and the flag are already set.
				cancel();
			}    			
		});
		layout.findViewById(R.id.ticancelbut).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cancel();
			}    			
		});
		show();
	}
	
	public boolean isValidEmail(String emailAddress) {
		// A null address is rejected. Any other address must match Patterns.EMAIL_ADDRESS as a
		// whole string, not just contain a match.
		return emailAddress == null ? false : 
			Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}
}
