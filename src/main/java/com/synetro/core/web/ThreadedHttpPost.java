/*
 * Sends one HTTP POST off the main thread through AsyncTask and shows the shared activity's
 * pinwheel while it runs if boolPinwheel is set. The background step reads the body into
 * responseText and returns the response. onPostExecute turns a null result into an exception, so
 * subclasses can check exception and responseText after calling super.
 */
package com.synetro.core.web;

import android.os.AsyncTask;

import com.synetro.core.CoreBaseActivity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ThreadedHttpPost extends AsyncTask<HttpPost, Integer, HttpResponse> {

	public Exception exception = null;
	public String responseText = null;
	public boolean boolPinwheel = true;

    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
        if (boolPinwheel) {
        	CoreBaseActivity.activity.showPinwheel();
        }
    }

    @Override
	protected HttpResponse doInBackground(HttpPost... post) {
    	
		HttpClient client = new DefaultHttpClient();

		HttpResponse response = null;
		try {
			// Only the first request is sent; an IOException leaves response null, which
			// onPostExecute reports as serverunreachable.
			response = client.execute(post[0]);
		} catch (IOException e) {
		}
		
		if (response == null) {
			return null;
		}
		
		HttpEntity responseEntity = response.getEntity();
		  
		if (responseEntity != null) {
			try {
				responseText = EntityUtils.toString(responseEntity);
				
			} catch (IOException e) {
				// A body that cannot be read is reported the same way as an unreachable server.
				return null;
			}
		} else {
			// A response without an entity gets the text noentity instead of leaving responseText
			// null.
			responseText = new String("noentity");
		}
		
		return response;
	}
    
    @Override
    protected void onPostExecute(HttpResponse result) {
    	// The pinwheel is hidden whether or not onPreExecute showed it.
    	CoreBaseActivity.activity.hidePinwheel();
    	if (result == null) {
			exception = new Exception("serverunreachable");
			return;
			
    	} else {
    		super.onPostExecute(result);
    	}
    }
    
}
