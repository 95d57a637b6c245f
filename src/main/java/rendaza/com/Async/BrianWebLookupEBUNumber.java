/*
 * Looks up a member number with the EBU members API and parses the XML reply into a Response
 * holding forenames and surname. The number goes zero-padded to eight digits in the query string
 * and the body is empty. boolPinwheel is cleared before sending, and originalEBUNumber keeps the
 * requested number alongside the reply. A failure leaves exception set and responsexml as it was.
 */
package rendaza.com.Async;

import android.util.Log;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrianWebLookupEBUNumber extends ThreadedHttpPost {
	
	///////////////////////// PUBLIC PROPERTIES /////////////////////
	
	public int originalEBUNumber;
	public Response responsexml;
	
	///////////////////////// PUBLIC METHODS /////////////////////
	
	public void lookUpEBUNumber(int number) {
		boolPinwheel = false;
		originalEBUNumber = number;
		// %08d pads the number, e.g. 12345 is sent as "00012345".
		HttpPost httppost = new HttpPost(String.format("https://www.ebu.co.uk/members/api/api.php?uid=YOUR_UID&pw=YOUR_PASSWORD&rm=%08d", number));
		// The request URL carries credentials, so only the looked-up number is logged.
		Log.i("P", "posting " + String.format("%08d", number));
		String nvpData = new String("");
		StringEntity se = null;
		try {
			se = new StringEntity(nvpData);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		httppost.setEntity(se);
        this.execute(httppost);
	}

	@Override protected void onPostExecute(HttpResponse response) {
		super.onPostExecute(response);
		// Nothing is parsed when an exception is already present, so responsexml keeps any earlier
		// value.
		if (exception != null) {
			return;
		}
		if(response.getStatusLine().getStatusCode() != 200) {
			exception = new Exception("resperrCode " + String.valueOf(response.getStatusLine().getStatusCode()) + ": " + response.getStatusLine().getReasonPhrase());
			return;
		}
	    HttpEntity resEntity = response.getEntity();
	    if (resEntity != null) {
		    try {
				// The whole body goes to the Response string constructor; a response with no
				// entity leaves responsexml unchanged.
				responsexml = new Response(EntityUtils.toString(resEntity));
			}
		    catch (IOException e) {
				exception = e;
				return;
			}
	    }
	}

	///////////////////////// RESPONSE TYPES /////////////////////
	
		public class Response extends XMLSerializedObject {
			
			///////////////////////// PROPERTIES /////////////////////
			
			public String forenames;
			public String surname;
			public boolean boolSuccess;
			
			///////////////////////// CONSTRUCTORS /////////////////////
			
			public Response(InputStream sourceXML) {
				super(sourceXML);
			}
			
			public Response(Element sourceElement) {
				super(sourceElement);
			}
			
			public Response(String sourceXMLString) {
				super(sourceXMLString);
			}
			
			///////////////////////// PUBLIC METHODS /////////////////////
			
			@Override public String XMLElementString() { return null; } // Always returns null because we only parse.
	
			@Override public String XMLName() { return "response"; }
	
			/**
			 * Needs exactly one Forenames and one Surname child directly under the element; an
			 * XPath error, no match or several matches return false. Each value is the first child
			 * node's text, e.g. <Surname>X</Surname> gives "X".
			 */
			@Override public boolean populateWithXMLElement(Element XMLElement) {
				
				NodeList nodes = null;
				try {
					nodes = (NodeList) factory.newXPath().evaluate("./Forenames", XMLElement, XPathConstants.NODESET);
				}
				catch (XPathException e) {
					e.printStackTrace();
					return false;
				}
				if (nodes == null || nodes.getLength() != 1)
					return false;
				Element forenamesElem = (Element) nodes.item(0);
				forenames =	new String(forenamesElem.getFirstChild().getNodeValue());
				
				try {
					nodes = (NodeList) factory.newXPath().evaluate("./Surname", XMLElement, XPathConstants.NODESET);
				}
				catch (XPathException e) {
					e.printStackTrace();
					return false;
				}
				// forenames is already filled in by now, so a false return here leaves it set.
				if (nodes == null || nodes.getLength() != 1)
					return false;
				Element surnameElem = (Element) nodes.item(0);
				surname = new String(surnameElem.getFirstChild().getNodeValue());
				
				return true;
			}
	
	
		}
}
