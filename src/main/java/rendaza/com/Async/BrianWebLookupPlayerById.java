/*
 * Asks the server's player lookup script for the name that belongs to a numeric id of a given id
 * type within a game, and parses the XML reply into a Response with one name. The body carries the
 * game code, id type and number on three lines, version-wrapped, and the request values are kept
 * in originalNumber and originalIdType. boolPinwheel is cleared before sending, and any failure
 * leaves exception set without parsing.
 */
package rendaza.com.Async;

import com.synetro.core.xml.XMLSerializedObject;

import rendaza.com.BrianWeb;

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

public class BrianWebLookupPlayerById extends ThreadedHttpPost {
	
	///////////////////////// PUBLIC PROPERTIES /////////////////////
	
	public int originalNumber;
	public String originalIdType;
	public Response responsexml;
	public String name;
	
	///////////////////////// PUBLIC METHODS /////////////////////
	
	public void lookUpPlayerById(int number, String idType, String gameCode) {
		boolPinwheel = false;
		originalNumber = number;
		originalIdType = new String(idType);
		HttpPost httppost = new HttpPost(BrianWeb.getServer() + "cgi-bin/brianlookupplayerbyid.cgi");
		// For example game code G, type T and number 42 give "G\nT\n42" before version wrapping.
		String nvpData = new String(BrianWeb.wrapWithVersion(String.format("%s\n%s\n%d", gameCode, idType, number)));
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
			
			public String name;
			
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
			 * Succeeds only when exactly one name child sits directly under the element, and its
			 * first child node's value becomes name, so <name>X</name> gives "X". An XPath error,
			 * no match or several matches return false and leave name as it was.
			 */
			@Override public boolean populateWithXMLElement(Element XMLElement) {
				
				NodeList nodes = null;
				try {
					nodes = (NodeList) factory.newXPath().evaluate("./name", XMLElement, XPathConstants.NODESET);
				}
				catch (XPathException e) {
					e.printStackTrace();
					return false;
				}
				if (nodes == null || nodes.getLength() != 1)
					return false;
				Element forenamesElem = (Element) nodes.item(0);
				name = new String(forenamesElem.getFirstChild().getNodeValue());
				return true;
			}
	
	
		}


}
