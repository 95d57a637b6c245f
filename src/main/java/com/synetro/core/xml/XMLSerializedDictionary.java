/*
 * Maps string keys to XMLSerializedObject values read from XML, and writes them back out. Each
 * constructor gets a root element from a string, element or stream and passes it to
 * populateWithXMLElement; the result becomes boolValid, and a parse error leaves it false.
 * Subclasses supply XMLName for the container element and newObject to build a value from each
 * keyed child. Writing walks allKeys and emits each value either with a key attribute on its own
 * tag or inside an item element.
 */
package com.synetro.core.xml;

import com.synetro.core.ns.NSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class XMLSerializedDictionary<B extends XMLSerializedObject> extends NSDictionary<String, B> {

	static public final String xmlHeader = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

	static public final XPathFactory factory = XPathFactory.newInstance();

	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Turns off external general and parameter entities and external DTD loading; if the
		// parser rejects a feature, that feature keeps its default.
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				f.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
			}
		}
		return f;
	}
	
	public boolean boolValid = false;

	/**
	 * Stays -1 unless the selected element has a numeric v attribute.
	 */
	public int version = -1;

	/**
	 * Chooses the output form used by XMLObjectElementsString.
	 */
	public boolean boolWrapObjects = false;

	public abstract String XMLName();
	
	abstract protected XMLSerializedObject newObject(Element element);

	public XMLSerializedDictionary(String elementString) {
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(elementString));
			doc = db.parse(is);
			
		} catch (ParserConfigurationException e) {
			boolValid = false;
			
		} catch (SAXException e) {
			boolValid = false;
			
		} catch (IOException e) {
			boolValid = false;
		}
		
		if (doc != null && doc.getDocumentElement() != null) {
			boolValid = populateWithXMLElement(doc.getDocumentElement());
		}
	}
	
	public XMLSerializedDictionary(Element element) {
		if (element == null) {
			return;
		}
		boolValid = populateWithXMLElement(element);
	}
	
	/**
	 * skip overrides getDepth and sets how deep the container element lies below element.
	 */
	public XMLSerializedDictionary(Element element, int skip) {
		if (element == null) {
			return;
		}
		boolValid = populateWithXMLElement(element, skip);
	}
	
	public XMLSerializedDictionary(InputStream inputStream) {
		Document doc = null;
		try {
			// Uses the shared factory in XMLUtils instead of building a new one.
			DocumentBuilder db = XMLUtils.dbf.newDocumentBuilder();
			doc = db.parse(inputStream);
			
		} catch (ParserConfigurationException e) {
			boolValid = false;
			
		} catch (SAXException e) {
			boolValid = false;
			
		} catch (IOException e) {
			boolValid = false;
		}
		
		if (doc != null && doc.getDocumentElement() != null) {
			boolValid = populateWithXMLElement(doc.getDocumentElement());
		}
	}

	/**
	 * Subclasses override this to give how many levels below the passed element the container
	 * lies; 0 means the element itself.
	 */
	public int getDepth() {
		return 0;
	}
	
	boolean populateWithXMLElement(Element element) {
		return populateWithXMLElement(element, getDepth());
	}
	
	boolean populateWithXMLElement(Element element, int skip) {
		String xpath;
		NodeList nodeList;
		if (skip == 0) {
			xpath = ".";
		} else {
			xpath = "./";
			for (int i = 1; i < skip; i++) {
				xpath += "*/";
			}
			xpath += XMLName();
		}

		try {
			nodeList = (NodeList)factory.newXPath().evaluate(xpath, element, XPathConstants.NODESET);
		} catch (XPathExpressionException e1) {
			return false;
		}
		if (nodeList == null || nodeList.getLength() < 1) {
			return false;
		}
		element = (Element)nodeList.item(0);

		Attr attr = element.getAttributeNode("v");
		if (attr != null) {
			try {
				// A non-numeric v leaves version unchanged.
				version = Integer.valueOf(attr.getValue());
			} catch (NumberFormatException e) {
			}
		}

		try {
			// Only direct children with a key attribute become entries; other children are
			// ignored.
			nodeList = (NodeList)factory.newXPath().evaluate("./*[@key]", element, XPathConstants.NODESET);
			if (nodeList == null) {
				return false;
			}

		} catch (XPathExpressionException e) {
			return false;
		}

		// Populate temp NSDictionary before adding to instance of NSDictionary, to be sure
		// populations succeeds before modifying instance.
        NSDictionary<String, B> tempXMLDictionary = new NSDictionary<String, B>();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Element xmlValueElement = (Element)nodeList.item(i);
			Attr keyAttr = (Attr)xmlValueElement.getAttributeNode("key");
			// A null or invalid value returns false before putAll, so nothing from this element is
			// added.
			B xmlValue = (B)newObject(xmlValueElement);
			if (xmlValue == null) {
				return false;
			} else if (xmlValue.boolValid == false) {
				return false;
			}
            tempXMLDictionary.setObjectForKey(keyAttr.getValue(), xmlValue);
		}

        this.putAll(tempXMLDictionary);
		
		return true;
	}

	public String XMLElementString() {
		// Entries are indented by one space; for XMLName "list" the output is "<list>\n
		// ...</list>".
		String elementString = String.format("<%s>\n %s</%s>", XMLName(), XMLObjectElementsString(), XMLName());
		return elementString;
	}

	public String XMLElementStringWithKey(String key) {
		if (key == null) {
			return XMLElementString();
		}

		String elementString = XMLElementString();
		// Puts the key right after the tag name: "<list>" with key "a" becomes "<list key="a">".
		// This assumes the element text starts with "<" plus XMLName.
		String subString = elementString.substring(0, XMLName().length() + 1);
		String insertString = String.format("key=\"%s\"", key);
		String openingTagWithKey = String.format("%s %s%s", subString, insertString, elementString.substring(XMLName().length() + 1));
		return openingTagWithKey;
	}

	public String XMLString() {
		return String.format("%s\n%s", xmlHeader, XMLElementString());
	}

	public String XMLObjectElementsString() {
		String elementString = "";
		for (String keyString : this.allKeys()) {
			XMLSerializedObject xmlValue = this.objectForKey(keyString);
			
			if (boolWrapObjects) {
				// In the wrapped form the key goes on an item element and the value is written
				// without a key.
				elementString += "<item key=\"" + keyString + "\">" + "\n" + xmlValue.XMLElementString() + "\n</item>";
				
			} else {
				elementString += String.format(" %s\n", xmlValue.XMLElementStringWithKey(keyString));
			}
		}
		return elementString;
	}

}
