/*
 * Base for objects that build themselves from XML and write themselves back as XML text.
 * Constructors parse a string, element or stream and store the reader's result in boolValid.
 * populateWithXMLString and populateFromXMLInputStream do the same on an existing object but
 * return the result instead. Helper methods add the XML header, a key attribute, an enclosing
 * element or a CDATA section around what a subclass writes.
 */
package com.synetro.core.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class XMLSerializedObject {

	static public final String xmlHeader = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	
	/** Requires XMLName, XMLElementString, and populateWithXMLElement methods. */
	
	static public final XPathFactory factory = XPathFactory.newInstance();
	/**
	 * Used by the constructors; the populate methods build a new factory on each call.
	 */
	static public final DocumentBuilderFactory dbf = newDocumentBuilderFactory();

	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Turns off external entities and external DTD loading; any feature the parser rejects
		// keeps its default.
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

	public abstract String XMLName();
	abstract public String XMLElementString();
	abstract public boolean populateWithXMLElement(Element e);

	/**
	 * False until a constructor's populate call returns true; the populate methods do not change
	 * it.
	 */
	public boolean boolValid = false;

	/**
	 * populateWithXMLElement runs inside this superclass constructor, before subclass field
	 * initializers run, so overrides must not rely on those fields.
	 */
	public XMLSerializedObject(String elementString) {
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
	
	public boolean populateWithXMLString(String xmlString) {
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));
			doc = db.parse(is);
			
		} catch (ParserConfigurationException e) {
			return false;
			
		} catch (SAXException e) {
			return false;
			
		} catch (IOException e) {
			return false;
		}
		
		// A failed parse has already returned false above, so doc is non-null here.
		if (doc.getDocumentElement() == null) {
			return false;
		}

		return populateWithXMLElement(doc.getDocumentElement());
	}
	
	public XMLSerializedObject(Element element) {
		if (element == null) {
			return;
		}
		boolValid = populateWithXMLElement(element);
	}
	
	public XMLSerializedObject(InputStream inputStream) {
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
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
	
	public boolean populateFromXMLInputStream(InputStream inputStream) {
		// A null stream returns false before it reaches the parser.
		if (inputStream == null) {
			return false;
		}
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(inputStream);
			
		} catch (ParserConfigurationException e) {
			return false;
			
		} catch (SAXException e) {
			return false;
			
		} catch (IOException e) {
			return false;
		}
		
		if (doc == null) {
			return false;
		}
		
		return populateWithXMLElement(doc.getDocumentElement());
	}

	public String XMLElementStringWithKey(String key) {
		if (key == null) {
			return XMLElementString();
		}

		String elementString = XMLElementString();
		// Cuts after "<" plus the name and inserts the key: with XMLName "item" and key "k7",
		// "<item>" becomes "<item key="k7">".
		String subString = elementString.substring(0, XMLName().length() + 1);
		String insertString = String.format("key=\"%s\"", key);
		String openingTagWithKey = String.format("%s %s%s", subString, insertString, elementString.substring(XMLName().length() + 1));
		return openingTagWithKey;
	}

	public String XMLString() {
		// Puts the UTF-8 XML declaration on its own line before the element.
		return String.format("%s\n%s", xmlHeader, XMLElementString());
	}
	
	/**
	 * Gives the element form without the header.
	 */
	public String toString() {
		return XMLElementString();
	}
	
	public String enclose(String string) {
		// The string goes in as it is; enclose("3") with XMLName "n" gives <n>3</n>.
		return String.format("<%s>%s</%s>", XMLName(), string, XMLName());
	}
	
	public String CDATA(String string) {
		// For example, CDATA("a<b") gives <![CDATA[a<b]]>.
		return String.format("<![CDATA[%s]]>", string);
	}
	
	public String enclosedCDATA(String string, String elementName) {
		// The element name is passed in and does not depend on XMLName.
		return String.format("<%s><![CDATA[%s]]></%s>", elementName, string, elementName);
	}
	
}
