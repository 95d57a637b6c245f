/*
 * Posts a user name and password, and optionally a new password, to the authentication script and
 * interprets the reply. A lock marker in the reply is rewritten as in the game actions and also
 * marks any current or offered tournament as locked. A reply that is not a success vibrates the
 * device, shows a matching error and calls cleanupAfterException. A success reply is parsed by
 * resolveAccountState and, unless the account is blocked, passed to
 * resolveSuccessfulAuthentication, which subclasses supply along with optional overrides of
 * parsing and cleanup.
 */
package rendaza.com.Async;

import android.content.Context;
import android.os.Vibrator;

import com.synetro.bridgecore.Enum.SlotPayState;

import rendaza.com.Account.AccountState;
import rendaza.com.BrianActivity;
import rendaza.com.BrianWeb;
import rendaza.com.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public abstract class BrianWebAuthenticate extends ThreadedHttpPost {
	
	///////////////////////// PUBLIC PROPERTIES /////////////////////
	
	public AccountState accountState;
	public boolean boolLockFlag = false;

	///////////////////////// CONSTRUCTOR /////////////////////
	
	public BrianWebAuthenticate() {
		super();
		accountState = null;
	}
	
	///////////////////////// PRIVATE/PUBLIC METHODS /////////////////////
	
	public void authenticate(String name, String password) throws Exception {
		// Plain authentication is a password update with no new password, so both share one
		// request format.
		updatePassword(name, password, null);
	}
	
	/**
	 * accountState is cleared first, and an empty new password is refused before any request while
	 * null means no change. The body lines are the version-wrapped name, "DIRPASS", the password
	 * and, if given, the new password.
	 */
	public void updatePassword(String name, String password, String newPassword) throws Exception {
		accountState = null;
		if (newPassword != null) {
			if (newPassword.equals(""))
				throw new Exception("emptynewpass");
		}
		HttpPost httppost = new HttpPost(BrianWeb.getServer() + "cgi-bin/brianauth.cgi");
		String nvpData = new String(BrianWeb.wrapWithVersion(name) + "\nDIRPASS\n" + password);
		if (newPassword != null)
			nvpData += "\n" + newPassword;
		StringEntity se = null;
		try {
			se = new StringEntity(nvpData);
		}
		catch(Exception e) { e.printStackTrace(); }
		httppost.setEntity(se);
       	BrianWebAuthenticate.this.execute(httppost);
	}
	
	@Override 
	protected final void onPostExecute(HttpResponse response) {
		super.onPostExecute(response);
		// An exception already present returns at once, without the vibration, error message or
		// cleanup below.
		if (exception != null)
			return;
		if(response.getStatusLine().getStatusCode() != 200){
			exception = new Exception("resperrCode " + String.valueOf(response.getStatusLine().getStatusCode()) + ": " + response.getStatusLine().getReasonPhrase());
			return;
		}
	    HttpEntity resEntity = response.getEntity();
	    if (resEntity != null)
	    {    
		    try {
				responseText = EntityUtils.toString(resEntity);
			} catch (IOException e) {
				exception = e;
				return;
			}
	    }
		else
			responseText = new String("noentity");
		// Same marker test as in the game actions: characters 3 to 6 must read "lock".
		boolLockFlag = (responseText.length() >= 7)? (responseText.substring(3,7).equals("lock")) : false;
		if (boolLockFlag) {
			if (responseText.startsWith("suclock"))
				responseText = responseText.replaceFirst("lock", "cess");  // now becomes "success"
			else if (responseText.startsWith("failock"))
				responseText = responseText.replaceFirst("lock", "lure"); // now becomes "failure"
			if (BrianActivity.activity.tournament != null)
				BrianActivity.activity.tournament.boolEventLocked = true;
			if (BrianActivity.activity.offeredTournament != null)
				BrianActivity.activity.offeredTournament.boolEventLocked = true;
		}
		// Every non-success reply, including a "failure" rewritten from "failock", is reported as
		// a wrong password.
		if (!responseText.startsWith("success"))
			exception = new Exception("wrongpass");
		if (exception != null) {
			((Vibrator) (BrianActivity.activity.getSystemService(Context.VIBRATOR_SERVICE))).vibrate((long) 300);
			exception.printStackTrace();
			// The messages "wrongpass" and "serverunreachable" get their own error strings; other
			// non-null messages show nothing before cleanupAfterException.
			if (exception.getMessage().equals("wrongpass"))
				BrianActivity.showErrorResId(R.string.Wrongpass); 
			else if (exception.getMessage().equals("serverunreachable"))
				BrianActivity.showErrorResId(R.string.Checkweberr);
			else if(exception.getMessage() == null)
				BrianActivity.showErrorResId(R.string.Unkerr);
			cleanupAfterException();
			return;
		}
		resolveAccountState();
		// A blocked account never reaches resolveSuccessfulAuthentication; it only gets a
		// "blocked" exception, with no message or cleanup call.
		if (!accountState.boolBlocked)
			resolveSuccessfulAuthentication();
		else
			exception = new Exception("blocked");
	}
	
	///////////////////////// PROTECTED METHODS TO OVERRIDE /////////////////////
	
	protected void resolveAccountState() { // can be overridden to cater to new situations.
		// The second reply line holds the account status as "+"-separated fields: a slot pay
		// state, then optionally an expiry date written as day, short English month and year.
		String[] rows = responseText.trim().split("\n");
		// A one-line reply carries no status and leaves accountState null.
		if (rows.length == 1)
			return;
		String[] fields = rows[1].split("\\+");
		SlotPayState state = null;
		if (fields.length > 0)
			state = SlotPayState.parse(fields[0]);
		Date date = null;
		if (fields.length > 1) {
			try {
				date = new SimpleDateFormat("dd MMM yyy", Locale.UK).parse(fields[1]);
			}
			catch (Exception e) { exception = e; return; }
			// With a date, an expired state warns with that date and a first field containing
			// "soon" warns of near expiry; without a date only the suspended state warns.
			if (state.isExpired())
				BrianActivity.showMessage(R.string.Warning, BrianActivity.activity.getString(R.string.Acexped).replace("xxx", DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)));
			else if (fields[0].contains("soon"))
				BrianActivity.showMessage(R.string.Warning, BrianActivity.activity.getString(R.string.Acexpsoon).replace("xxx", DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)));
		}
		else if (state == SlotPayState.SUSPENDEDSTATE)
			BrianActivity.showMessage(R.string.Warning, BrianActivity.activity.getString(R.string.Acsusp));
		accountState = new AccountState(state, date);
	}
	
	protected abstract void resolveSuccessfulAuthentication();
	
	/**
	 * Empty by default; onPostExecute calls it after each failure it reports.
	 */
	protected void cleanupAfterException() {
		return;
	}
	
	
}
