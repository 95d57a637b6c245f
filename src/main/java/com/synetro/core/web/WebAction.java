/*
 * Posts a request body to a script under the server's CGI prefix, then sorts the reply. After
 * onPostExecute, exception is set for an unreachable server, a non-200 status or a body not
 * starting with success. Otherwise a text/xml reply keeps its whole body, and any other reply
 * keeps only the text after the success line, or null if nothing follows.
 */
package com.synetro.core.web;

import com.synetro.core.CoreBaseActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class WebAction extends ThreadedHttpPost {
	
	public void webAction(String webActionRequestBody, String cgi) {
    	String cgiName = cgi; 
    	// For example, cgi "report" becomes "report.cgi", and "report.cgi" is kept as it is.
    	if (!cgiName.endsWith(".cgi")) {
        	cgiName += ".cgi";
    	}
    	
    	HttpPost post = new HttpPost(CoreBaseActivity.activity.getServerCGIPrefix() + cgiName);
    	StringEntity entity = null;
    	String requestBody = new String(webActionRequestBody);
    	
    	try {
    	    entity = new StringEntity(requestBody);  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If the StringEntity constructor throws, a null entity is set.
		post.setEntity(entity);
		this.execute(post);
	}

    @Override
	protected void onPostExecute(HttpResponse httpResponse) {
    	super.onPostExecute(httpResponse);
    	
    	if (exception != null) {
    		return;
    		
    	} else if (httpResponse.getStatusLine().getStatusCode() != 200) {
    		exception = new Exception("resperr" + "Code " + String.valueOf(httpResponse.getStatusLine().getStatusCode()) + ": " + httpResponse.getStatusLine().getReasonPhrase());
    		return;
    		
    	} else {
    		String contentType = httpResponse.getFirstHeader("Content-type").getValue();
    		if (contentType.trim().toLowerCase().equals("text/xml")) {
        		return;
        		
        	} else if (!responseText.startsWith("success")) {
        		String[] lines = responseText.split("\n");
        		// The second line becomes the message, so "fail\nbad id" gives "rejectedbad id"; a
        		// one-line body is used whole.
        		exception = new Exception("rejected" + (lines.length > 1 ? lines[1] : responseText));
        		return;
        		
        	} else {
        		// success
        		if (responseText.length() > "success\n".length()) {
        			// For example, "success\n42" leaves "42".
        			responseText = responseText.substring("success\n".length());
        			
        		} else {
        			responseText = null;
        		}
        	}
    	}
    }
}
