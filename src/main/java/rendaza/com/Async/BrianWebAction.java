/*
 * Sends a game message to a server CGI script as a UTF-8 text POST, then turns the plain or XML
 * reply into either a trimmed responseText or a set exception before calling the subclass's
 * resolveResponse. Callers use one of the webAction overloads: the shorter ones fill in the
 * default script and a null query string, and only the two-argument one records actionGameCode.
 * When the reply carries the lock marker, boolLockFlag is set and the marker is rewritten to
 * success or failure. After a successful resolveResponse, resolveLockStatus copies the game code
 * into the activity, writes preferences and enforces the lock.
 */
package rendaza.com.Async;

import android.util.Log;
import android.util.Xml;

import com.synetro.bridgecore.Exceptions.GameSupersededException;

import rendaza.com.BrianActivity;
import rendaza.com.BrianPreferences;
import rendaza.com.BrianWeb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BrianWebAction extends ThreadedHttpPost {
	
	///////////////////////// PROPERTIES /////////////////////

	public boolean boolLockFlag = true;
	
	///////////////////////// PRIVATE/PUBLIC METHODS /////////////////////
	
	public String actionGameCode;
	
	/**
	 * Only this overload sets actionGameCode, which resolveLockStatus later copies into the
	 * activity; the other overloads leave it as it was.
	 */
	public void webAction(String gameCode, String mess) {
		actionGameCode = gameCode;
		webAction(gameCode, mess, "briansrv.cgi");
	}
	
	public void webAction(String gameCode, String mess, String cgi_script) {
		webAction(gameCode, mess, cgi_script, null);
	}
	
	public void webAction(String gameCode, String mess, String cgi_script, String queryString) {
		// A script name without the .cgi suffix gets one, so "briansrv" and "briansrv.cgi" reach
		// the same URL, e.g. server + "cgi-bin/briansrv.cgi?x=1" for queryString "x=1".
		if (!cgi_script.endsWith(".cgi"))
			cgi_script = cgi_script + ".cgi";
		HttpPost httppost = new HttpPost(
				BrianWeb.getServer() + "cgi-bin/" + cgi_script + (queryString == null? "" : ("?" + queryString)));
		Log.i("B", BrianWeb.getServer() + "cgi-bin/" + cgi_script + ((queryString == null)? "" : ("?" + queryString)));
		// The body is the version-wrapped game code, one space, then the message.
		String nvpData = new String(BrianWeb.wrapWithVersion(gameCode) + " " + mess);
		ByteArrayEntity se = null;
		try {
			se = new ByteArrayEntity(nvpData.getBytes("UTF8"));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		se.setContentEncoding("UTF-8");
		httppost.setEntity(se);
		httppost.setHeader("Content-Type", "text/plain;charset=UTF-8;");
		BrianWebAction.this.execute(httppost);
	}
	
	@Override
	protected final void onPostExecute(HttpResponse response) {
		super.onPostExecute(response);
		// An exception already present after the superclass call still reaches resolveResponse,
		// whereas a non-200 status or an unreadable body below returns without calling it.
		if (exception != null) {
			resolveResponse();
			return;
		}
		Log.i("RH", Arrays.toString(response.getAllHeaders()));
		if(response.getStatusLine().getStatusCode()!=200){
			exception = new Exception("resperrCode " + String.valueOf(response.getStatusLine().getStatusCode()) + ": " + response.getStatusLine().getReasonPhrase());
			return;
		}
		HttpEntity resEntity = response.getEntity();
		if (resEntity != null)
		{    
			try {
				responseText = EntityUtils.toString(resEntity);
			}
			catch (IOException e) {
				exception = e;
				return;
			}
		}
		else
			responseText = new String("noentity");
		// Characters 3 to 6 hold the lock marker, so both "suclock..." and "failock..." give
		// "lock"; replies under 7 characters never count as locked.
		boolLockFlag = (responseText.length() >= 7)? (responseText.substring(3,7).equals("lock")) : false;
		if (boolLockFlag) {
			if (responseText.startsWith("suclock"))
				responseText = responseText.replaceFirst("lock", "cess");  // now becomes "success"
			else if (responseText.startsWith("failock"))
				responseText = responseText.replaceFirst("lock", "lure"); // now becomes "failure"
		}
		String error = null;
		// An XML reply is scanned for the first start tag's sf attribute: "s" stops the scan as a
		// success; otherwise the first text node after it becomes the error text.
		if (responseText.startsWith("<?xml version")) {
			ByteArrayInputStream bis = new ByteArrayInputStream(responseText.getBytes());
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(bis, null);
				
				String successFailure = null;
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						successFailure = parser.getAttributeValue(null, "sf");
						if (successFailure.equals("s"))
							break;
					}
					if (parser.getEventType() == XmlPullParser.TEXT) {
						if (successFailure != null)
							error = parser.getText();
						break;
					}
				}
				// A reply with no sf value ends in the generic catch below, which sets the
				// not-found error text.
				if (successFailure == null)
					throw new Exception("Success failure status not found");
			}
			catch (XmlPullParserException e) {
				// A parser error only prints a trace and leaves error as it was.
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
				error = "Success failure status not found";
			}
			finally {
				try {
					bis.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else if (responseText.startsWith("success"))
			{} // do nothing, error = null.
		else {
			// The second line of a rejection reply, if present, is appended to
			// "rejected".
			error = "rejected" + (responseText.contains("\n")? responseText.split("\n", -1)[1] : "");
			// A reply whose trimmed text ends in "gamesuperseded" gets GameSupersededException
			// instead of a plain Exception, e.g. "failure\ngamesuperseded" with message
			// "rejectedgamesuperseded".
			if (responseText.trim().endsWith("gamesuperseded"))
				exception = new GameSupersededException(error);
			else
				exception = new Exception(error);
		}
		if (error == null) {
			// Plain replies lose their first eight characters, the word "success" and the
			// separator after it, e.g. "success\n42" becomes "42" and a bare "success" becomes
			// null; XML replies stay whole.
			responseText = responseText.startsWith("<?xml version")? responseText : ((responseText.length() >= 9)? responseText.substring(8) : null);
			resolveResponse();
			// The lock is enforced only after resolveResponse has run, and only on a successful
			// reply.
			if (boolLockFlag)
				resolveLockStatus();
		}
		else {
			// An error found on the XML path has no exception yet, so one is built from its text
			// before resolveResponse runs.
			if (exception == null)
				exception = new Exception(error);
			resolveResponse();
		}
	}
	
	/**
	 * Runs only on success with the lock flag set, and reads actionGameCode, which only the
	 * two-argument webAction assigns.
	 */
	protected void resolveLockStatus() {
		BrianActivity.activity.brianGameCode = actionGameCode;
		BrianPreferences.write();
		BrianActivity.activity.enforceLock();
	}
	
	///////////////////////// PROTECTED METHODS TO OVERRIDE /////////////////////
	
	protected abstract void resolveResponse();

	
}
