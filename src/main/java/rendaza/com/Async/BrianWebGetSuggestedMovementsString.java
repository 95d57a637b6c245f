/*
 * Posts a version-wrapped movements request to the movement search script and keeps the answer in
 * responseText. A reply starting with "success" is cut to what follows its first eight characters,
 * trimmed; any other reply sets exception and leaves responseText as received. No resolve method
 * runs, so the outcome stays in responseText or exception.
 */
package rendaza.com.Async;

import android.util.Log;

import rendaza.com.BrianWeb;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class BrianWebGetSuggestedMovementsString extends ThreadedHttpPost {
	
	///////////////////////// PUBLIC METHODS /////////////////////
	
	public void getSuggestedMovementsString(String movementsRequestInfo) {
		HttpPost httppost = new HttpPost(BrianWeb.getServer() + "cgi-bin/briansrchmov.cgi");
		String nvpData = new String(BrianWeb.wrapWithVersion(movementsRequestInfo));
		StringEntity se = null;
		try {
			se = new StringEntity(nvpData);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		httppost.setEntity(se);
        BrianWebGetSuggestedMovementsString.this.execute(httppost);
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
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
	    Log.i("L", responseText);
		// A success reply such as "success\nA B C" leaves responseText as "A B C".
		if (!responseText.startsWith("success")) {
			// The second line of a rejection, when present, becomes the error text.
			String[] lines = responseText.split("\n");
			// For example "failure\nnone found" gives "rejectednone found"; a one-line reply is
			// appended whole.
			exception = new Exception("rejected" + (lines.length > 1 ? lines[1] : responseText));
			return;
		}
		else
            responseText = responseText.substring(8).trim();
	}
}
