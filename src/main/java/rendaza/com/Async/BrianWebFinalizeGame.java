/*
 * Tells the finalisation script that a game is over by posting only its version-wrapped game code,
 * then checks that the reply reports success. No resolve callback runs: a failed request, a
 * non-200 status or a non-success reply leaves its cause in exception, and success leaves the
 * possibly rewritten reply in responseText.
 */
package rendaza.com.Async;

import rendaza.com.BrianWeb;
import rendaza.com.Tournament;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class BrianWebFinalizeGame extends ThreadedHttpPost {
	
	///////////////////////// PUBLIC METHODS /////////////////////
	
	public void finalizeGame(String gameCode, Tournament tournament) {
		String nvpData = new String(BrianWeb.wrapWithVersion(gameCode));
		HttpPost httppost = new HttpPost(BrianWeb.getServer() + "cgi-bin/brianfin.cgi");
		StringEntity se = null;
		try {
			se = new StringEntity(nvpData);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		httppost.setEntity(se);
       	BrianWebFinalizeGame.this.execute(httppost);
	}

	@Override protected void onPostExecute(HttpResponse response) {
		super.onPostExecute(response);
		if (exception != null) {
			// We do not call resolveResponse() so nothing should be done, nothing needed.
			return;
		}
		if(response.getStatusLine().getStatusCode() != 200) {
			exception = new Exception("resperrCode " + String.valueOf(response.getStatusLine().getStatusCode()) + ": " + response.getStatusLine().getReasonPhrase());
			return;
		}
	    HttpEntity resEntity = response.getEntity();
	    if (resEntity != null) {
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
		// The lock flag is local here; it only rewrites "suclock" or "failock" so that the test
		// below sees "success" or "failure".
		boolean boolLockFlag = (responseText.length() >= 7)? (responseText.substring(3,7).equals("lock")) : false;
		if (boolLockFlag) {
			if (responseText.startsWith("suclock"))
				responseText = responseText.replaceFirst("lock", "cess");  // now becomes "success"
			else if (responseText.startsWith("failock"))
				responseText = responseText.replaceFirst("lock", "lure"); // now becomes "failure"
		}
		// A reply shorter than 7 characters is treated as an error.
		if (responseText.startsWith("success")) {
			// Success returns with no further parsing; for any other reply, the text past its
			// first eight characters, trimmed, becomes the message, e.g. "failure\nno game" gives
			// "no game", and shorter replies are used whole.
			return;
		}
		else
			exception = new Exception((responseText.length() >= 8) ? responseText.substring(8).trim() : responseText);
	}
}
