/*
 * Builds a password or PIN prompt on one shared layout for several flows: unlocking a director
 * layout, entering a locked event, confirming a player or director for duplicate play, and
 * collecting a password before publishing results. Each prompt method sets the content view, wires
 * the buttons and the text field, then calls show(). The authenticate methods read the trimmed
 * field text and check it through BrianWebAuthenticate or BrianWeb. On success they store the
 * password on BrianActivity.activity, write preferences, copy the returned account state into
 * duplicateState and move the activity to the next layout. The upload prompts leave the check to
 * the caller's listener, which reads the field through getCurrentPassword().
 */
package rendaza.com.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.BrianWebAuthenticate;
import rendaza.com.BrianActivity;
import rendaza.com.BrianPreferences;
import rendaza.com.BrianWeb;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.R;

public class LoginDialog extends Dialog {
	
	/**
	 * Context the dialog was built with; the duplicate and upload prompts use it for resource text
	 * and toasts, while the other paths go through BrianActivity.activity.
	 */
	Context context;
	
	public LoginDialog(Context _context) {
		super(_context);
		context=_context;
	}
	
	/**
	 * Prompts for the director password before entering finalLayout. OK and the keyboard's editor
	 * action both lead to authenticateForLayout; Cancel only closes the dialog and leaves the
	 * current layout as it is.
	 */
	public void showAuthenticationDialogForLayout(final int finalLayout, String gameCode){
		// Final copy so the listeners below can capture it; a null gameCode throws
		// NullPointerException here, before anything is shown.
		final String finalGameCode=new String(gameCode);		
		// Android accepts window features only before content is added, so this must come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.directorpassdialog);		
		
		LinearLayout layout=(LinearLayout) findViewById(R.id.dirpasslinlay);		
		TextView passtv=(TextView)findViewById(R.id.dirpasstv);
		Button okbut=(Button)findViewById(R.id.dirpassokbut);
		Button cancelbut=(Button)findViewById(R.id.dirpasscancelbut);
		final EditText pa=(EditText)findViewById(R.id.dirpasset);

		BrianActivity.scaleTextView(passtv);
		BrianActivity.scaleTextView(pa);
		BrianActivity.scaleTextView(okbut);
		BrianActivity.scaleTextView(cancelbut);
	    
		okbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// On API 28 and above the focus listener opened the keyboard with toggleSoftInput,
				// so it is toggled again here to close it before the dialog goes away.
				if (Build.VERSION.SDK_INT>=28){
					InputMethodManager imm = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,0);
				}
				authenticateForLayout(finalLayout, finalGameCode);			
			}
		});		
		cancelbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (Build.VERSION.SDK_INT>=28){
					InputMethodManager imm = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,0);
				}
				cancel();
			}
		});
		// The keyboard request is posted rather than made at once, so it runs after the current
		// message, by which time show() has attached the dialog window; the API 28 split matches
		// the close calls on the buttons.
		pa.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus){
					new Handler().post(new Runnable() {
						public void run() {
							InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
							if (Build.VERSION.SDK_INT>=28){
								mgr.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
							}else{
								mgr.showSoftInput(pa, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
						}
					});
					
				}
			}
		});		
		// Any editor action, such as Done or Enter, submits; returning false leaves the default
		// handling of the action in place.
		pa.setOnEditorActionListener(new TextView.OnEditorActionListener(){					
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				authenticateForLayout(finalLayout, finalGameCode);
				return false;
			}
		});
		// Focusing before show() fires the focus listener above, which queues the keyboard
		// request.
		pa.requestFocus();
		show();		
	}
	
	/**
	 * Checks the typed password for gameCode and, if it is accepted, reopens finalLayout. The
	 * result arrives through the two callbacks of BrianWebAuthenticate rather than through a
	 * return value.
	 */
	public void authenticateForLayout(final int finalLayout, final String finalGameCode){
		// Surrounding spaces are dropped, so " abc " is sent as "abc".
		final String trialPass=((EditText)findViewById(R.id.dirpasset)).getText().toString().trim();
		// Only exceptions thrown out of authenticate() itself reach the catch below, which
		// vibrates for 300 ms and closes; failures reported through cleanupAfterException close
		// without vibrating.
		try{
			new BrianWebAuthenticate() {				
				// Runs when the password is accepted. accountState is inherited from
				// BrianWebAuthenticate, and duplicateState must already exist on this path;
				// authenticateForLock is the method that creates it when it is missing.
				@Override	
				protected void resolveSuccessfulAuthentication() {
			    	Toast.makeText(BrianActivity.activity, BrianActivity.activity.getResources().getText(R.string.Passok).toString(), Toast.LENGTH_SHORT).show();
					LoginDialog.this.cancel();
					BrianActivity.activity.brianPassword=trialPass;
					BrianPreferences.write();
					BrianActivity.activity.duplicateState.accountState=accountState;
					// Called last, so reenterLayout runs only after the password and account state
					// have been set on the activity.
					BrianActivity.activity.reenterLayout(finalLayout);
				}
				// Failure path reported by BrianWebAuthenticate: the prompt closes and the current
				// layout stays.
				@Override
				protected void cleanupAfterException() {
					LoginDialog.this.cancel();
				}
			}.authenticate(finalGameCode, trialPass);
		}catch(Exception e){
			 ((Vibrator)BrianActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
			 e.printStackTrace();
			 this.cancel();
		}
	}

	/**
	 * Two-stage prompt for a locked event. While the password label is visible, OK authenticates
	 * and Cancel leaves to initial configuration; while it is hidden, OK leaves and Cancel reveals
	 * the password field. The stage the dialog starts in comes from the visibility passtv has in
	 * the layout.
	 */
	public void showAuthenticationDialogForLock(String gameCode){
		final String finalGameCode=new String(gameCode);		
		// Unlike the other prompts, this one keeps a window title, so no FEATURE_NO_TITLE request
		// is made.
		setTitle(BrianActivity.activity.getString(R.string.Eventlocked));
		setContentView(R.layout.directorpasslockdialog);		
		
		final TextView passmesstv=(TextView)findViewById(R.id.dirpassmesstv);
		LinearLayout layout=(LinearLayout) findViewById(R.id.dirpasslinlay);		
		final TextView passtv=(TextView)findViewById(R.id.dirpasstv);
		Button okbut=(Button)findViewById(R.id.dirpassokbut);
		final Button cancelbut=(Button)findViewById(R.id.dirpasscancelbut);
		final EditText pa=(EditText)findViewById(R.id.dirpasset);

		BrianActivity.scaleTextView(passtv);
		BrianActivity.scaleTextView(pa);
		
		okbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (passtv.getVisibility()==View.VISIBLE){
					authenticateForLock(finalGameCode);
				}else{
					cancel();
					// Leaving to initial configuration is skipped when the top of layoutStack is
					// initialconfig or ident; the Cancel branch below checks only initialconfig.
					if (BrianActivity.activity.layoutStack.lastElement()!=R.layout.initialconfig
						 && BrianActivity.activity.layoutStack.lastElement()!=R.layout.ident){
						BrianActivity.activity.enterInitialConfig();
					}
				}
			}
		});		
		cancelbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (passtv.getVisibility()==View.VISIBLE){
					cancel();
					if (BrianActivity.activity.layoutStack.lastElement()!=R.layout.initialconfig){
						BrianActivity.activity.enterInitialConfig();
					}
				}else{
					// Switches to the password stage: the button is relabelled Cancel, the message
					// hides, and the label and field appear, so the next OK or Cancel takes the
					// visible branch.
					cancelbut.setText(BrianActivity.activity.getString(R.string.Cancel));
					passmesstv.setVisibility(View.GONE);
					passtv.setVisibility(View.VISIBLE);
					pa.setVisibility(View.VISIBLE);
					pa.requestFocus();
				}
			}
		});
		pa.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus){
					new Handler().post(new Runnable() {
						public void run() {
							InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
							if (Build.VERSION.SDK_INT>=28){
								mgr.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
							}else{
								mgr.showSoftInput(pa, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
						}
					});
					
				}
			}
		});		
		pa.setOnEditorActionListener(new TextView.OnEditorActionListener(){					
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				authenticateForLock(finalGameCode);
				return false;
			}
		});
		show();		
	}
	/**
	 * Checks the password for a locked event and, when it is accepted, opens the director layout
	 * for it. Unlike authenticateForLayout, it creates duplicateState if it is missing, resetting
	 * modeState and clearing resultsLayoutState, before accountState is copied in.
	 */
	public void authenticateForLock(final String finalGameCode){
		final String trialPass=((EditText)findViewById(R.id.dirpasset)).getText().toString().trim();
		try{
			new BrianWebAuthenticate() {				
				@Override	
				protected void resolveSuccessfulAuthentication() {
			    	Toast.makeText(BrianActivity.activity, BrianActivity.activity.getResources().getText(R.string.Passok).toString(), Toast.LENGTH_SHORT).show();
					LoginDialog.this.cancel();
					BrianActivity.activity.brianPassword=trialPass;
					BrianPreferences.write();
					if (BrianActivity.activity.duplicateState==null){
						BrianActivity.activity.duplicateState=new DuplicateState();
						BrianActivity.activity.modeState.reset();
						BrianActivity.activity.duplicateState.resultsLayoutState=null;
					}
					BrianActivity.activity.duplicateState.accountState=accountState;
					BrianActivity.activity.enterDirectorLayoutInLockedGame();
				}
				// On a reported failure the prompt closes, and the activity falls back to initial
				// configuration unless that is already the top layout.
				@Override
				protected void cleanupAfterException() {
					LoginDialog.this.cancel();
					if (BrianActivity.activity.layoutStack.lastElement()!=R.layout.initialconfig){
						BrianActivity.activity.enterInitialConfig();
					}
				}
			}.authenticate(finalGameCode, trialPass);
		}catch(Exception e){
			 ((Vibrator)BrianActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
			 // A synchronous exception only vibrates; the dialog is not cancelled, so it stays
			 // open with the typed text for another try.
			 e.printStackTrace();
		}
	}
	/**
	 * Blocking variant: BrianWeb.authenticate returns the AccountState directly, so the whole
	 * check runs on the calling thread. Success handling matches the callback in
	 * authenticateForLayout.
	 */
	public void oldauthenticateForLayout(int finalLayout, String finalGameCode){
		final String trialPass=((EditText)findViewById(R.id.dirpasset)).getText().toString().trim();
		AccountState accountState;
		try{
			accountState=BrianWeb.authenticate(finalGameCode, trialPass);
		}catch(Exception e){
			 ((Vibrator)BrianActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
			 e.printStackTrace();
			 this.cancel();
			 // Error text is picked from the exception message: "wrongpass" shows Wrongpass,
			 // "serverunreachable" shows Checkweberr and a null message shows Unkerr. Any other
			 // message gives only the vibration.
			 if ("wrongpass".equals(e.getMessage())){
				BrianActivity.showErrorResId(R.string.Wrongpass);
			}else if ("serverunreachable".equals(e.getMessage())) {
				BrianActivity.showErrorResId(R.string.Checkweberr);
			}else if (e.getMessage()==null){
				BrianActivity.showErrorResId(R.string.Unkerr);
			}
			return;
		}
    	Toast.makeText(BrianActivity.activity, BrianActivity.activity.getResources().getText(R.string.Passok).toString(), Toast.LENGTH_SHORT).show();
		this.cancel();
		BrianActivity.activity.brianPassword=trialPass;
		BrianPreferences.write();
		BrianActivity.activity.duplicateState.accountState=accountState;
		BrianActivity.activity.reenterLayout(finalLayout);
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * PIN prompt for joining duplicate play. The entry is first sent as a PINAUTH action; if that
	 * throws, the same entry is tried as a director password, so one field accepts either. Cancel
	 * and the final failure both return to initial configuration.
	 */
	public void authenticatePlayerOrDirectorForDuplicate(String gameCode){
		final String fgnmc=new String(gameCode);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.directorpassdialog);
		
		TextView passtv=(TextView)findViewById(R.id.dirpasstv);
		passtv.setText(context.getResources().getText(R.string.Pinreq).toString());
		Button okbut=(Button)findViewById(R.id.dirpassokbut);
		Button cancelbut=(Button)findViewById(R.id.dirpasscancelbut);
		final EditText et=(EditText)findViewById(R.id.dirpasset);
	    
		okbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				final String entry=((EditText) findViewById(R.id.dirpasset)).getText().toString().trim();
				// Created on the UI thread during the click, so the runnables posted to it run
				// there; the worker thread below does not touch views itself.
				final Handler handler=new Handler();
				new Thread(new Runnable(){
					public void run(){
						try{
							// For the entry "1234" the action text sent is "PINAUTH 1234". Any
							// exception, not only a rejected PIN, falls through to the password
							// attempt.
							BrianWeb.action(fgnmc, new String("PINAUTH " + entry));
						} catch (Exception e) {
							e.printStackTrace();
							try{
								// The AccountState returned here is not kept and brianPassword is
								// not updated; acceptance only leads to duplicateAuthenticated.
								BrianWeb.authenticate(fgnmc, entry);
							} catch (final Exception ee) {
								ee.printStackTrace();
								handler.post(new Runnable(){
									public void run(){
										((Vibrator)BrianActivity.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
										// Messages map as in the other prompts, except that
										// "wrongpass" shows Wrongpin, matching the PIN request in
										// the label.
										if ("wrongpass".equals(ee.getMessage())){
											BrianActivity.showErrorResId(R.string.Wrongpin);
										}else if ("serverunreachable".equals(ee.getMessage())) {
											BrianActivity.showErrorResId(R.string.Checkweberr);
										}else if (ee.getMessage()==null){
											BrianActivity.showErrorResId(R.string.Unkerr);
										}
										LoginDialog.this.cancel();
										BrianActivity.activity.enterInitialConfig();
									}
								});
								// Ends the worker so the password-success post below is not also
								// made.
								return;
							}
							handler.post(new Runnable(){
								public void run(){
									Toast.makeText(context, context.getResources().getText(R.string.Passok).toString(), Toast.LENGTH_SHORT).show();
									LoginDialog.this.cancel();
									BrianActivity.activity.duplicateAuthenticated();
								}
							});
							// Ends the worker before the PIN-success post, so only the Passok
							// toast appears.
							return;
						}
						handler.post(new Runnable(){
							public void run(){
								Toast.makeText(context, context.getResources().getText(R.string.Pinok).toString(), Toast.LENGTH_SHORT).show();
								LoginDialog.this.cancel();
								BrianActivity.activity.duplicateAuthenticated();
							}
						});
					}
				}).start();
			}
		});
		cancelbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				LoginDialog.this.cancel();
				BrianActivity.activity.enterInitialConfig();
			}
		});
		// The keyboard is requested before the dialog is shown, and the focus listener repeats the
		// request. That listener has no hasFocus check, so losing focus also triggers it.
		InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
		mgr.showSoftInput(et, 0);
		et.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(final View v, boolean hasFocus) {
				new Handler().post(new Runnable() {
					public void run() {
						InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
						if (Build.VERSION.SDK_INT>=28){
							mgr.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
						}else{
							mgr.showSoftInput(et, InputMethodManager.HIDE_IMPLICIT_ONLY);
						}
					}
				});
			}
		});
		show();		
	}
	
	/**
	 * Password prompt before publishing to the service named by the Bridgewebs string, for the
	 * slot in gls. OK and the editor action both call the caller's listener, which reads
	 * getCurrentPassword() and decides when to close; Cancel only closes.
	 */
	public void showBridgeWebsUpload(PublishLayoutState gls, final android.view.View.OnClickListener listener){
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.directorpassdialog);		
		
		TextView passtv=(TextView)findViewById(R.id.dirpasstv);
		Button okbut=(Button)findViewById(R.id.dirpassokbut);
		Button cancelbut=(Button)findViewById(R.id.dirpasscancelbut);
		final EditText et=(EditText)findViewById(R.id.dirpasset);
		
		BrianActivity.scaleTextView(passtv);
		BrianActivity.scaleTextView(et);
		BrianActivity.scaleTextView(okbut);
		BrianActivity.scaleTextView(cancelbut);
		
	    // Fills the xxxpassforyyy template: with a template "xxx password for yyy", service text S
	    // and slot "Monday", the label reads "S password for Monday".
	    passtv.setText(context.getResources().getText(R.string.xxxpassforyyy).toString()
	    	.replace("xxx",BrianActivity.activity.getString(R.string.Bridgewebs))
	    	.replace("yyy",gls.bridgewebsSlotName));
		okbut.setText(BrianActivity.activity.getString(R.string.Publish));
		okbut.setOnClickListener(listener);		
		cancelbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (Build.VERSION.SDK_INT>=28){
					InputMethodManager imm = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,0);
				}
				cancel();
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus){
					new Handler().post(new Runnable() {
						public void run() {
							InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
							if (Build.VERSION.SDK_INT>=28){
								mgr.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
							}else{
								mgr.showSoftInput(et, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
						}
					});
					
				}
			}
		});		
		et.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The view argument is null here, so the listener must not rely on it.
				listener.onClick(null);
				return false;
			}
		});
		et.requestFocus();
		show();		
	}
	
	/**
	 * Same prompt as showBridgeWebsUpload for the EBU string, with the club shown in place of a
	 * slot.
	 */
	public void showEBUUpload(PublishLayoutState gls, final android.view.View.OnClickListener listener){
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.directorpassdialog);		
		
		TextView passtv=(TextView)findViewById(R.id.dirpasstv);
		Button okbut=(Button)findViewById(R.id.dirpassokbut);
		Button cancelbut=(Button)findViewById(R.id.dirpasscancelbut);
		final EditText et=(EditText)findViewById(R.id.dirpasset);
		
		BrianActivity.scaleTextView(passtv);
		BrianActivity.scaleTextView(et);
		BrianActivity.scaleTextView(okbut);
		BrianActivity.scaleTextView(cancelbut);
		
	    // yyy becomes the club name and id, so clubName "North" with clubId 42 gives "North (42)".
	    passtv.setText(context.getResources().getText(R.string.xxxpassforyyy).toString()
	    	.replace("xxx",BrianActivity.activity.getString(R.string.EBU))
	    	.replace("yyy",gls.clubName+" ("+gls.clubId+")"));
		okbut.setText(BrianActivity.activity.getString(R.string.Publish));
		okbut.setOnClickListener(listener);		
		cancelbut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (Build.VERSION.SDK_INT>=28){
					InputMethodManager imm = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,0);
				}
				cancel();
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus){
					new Handler().post(new Runnable() {
						public void run() {
							InputMethodManager mgr = (InputMethodManager) BrianActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);	
							if (Build.VERSION.SDK_INT>=28){
								mgr.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
							}else{
								mgr.showSoftInput(et, InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
						}
					});
					
				}
			}
		});		
		et.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				listener.onClick(null);
				return false;
			}
		});
		et.requestFocus();
		show();		
	}
	
	/**
	 * Returns the raw field text without trimming, unlike the authenticate methods; it relies on a
	 * prompt method having set the content view first.
	 */
	public String getCurrentPassword(){
		return ((EditText)findViewById(R.id.dirpasset)).getText().toString();
	}

}
