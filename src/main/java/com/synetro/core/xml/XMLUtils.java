/*
 * Holds shared XML tools: a header string, an XPathFactory, a DocumentBuilderFactory with external
 * entities and DTD loading turned off, and readDictionary, which turns a node list into a string
 * map.
 */
package com.synetro.core.xml;

import com.synetro.core.ns.NSDictionary;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLUtils {

	static public final String xmlHeader = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	
	static public final XPathFactory factory = XPathFactory.newInstance();
	static public final DocumentBuilderFactory dbf = newDocumentBuilderFactory();

	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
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

	/**
	 * Each element with a non-blank key attribute maps that key to its text content, so <e
	 * key="a">x</e> gives a→x; other elements are skipped. A null list returns null, and an empty
	 * list returns an empty dictionary.
	 */
	static public NSDictionary<String, String> readDictionary(NodeList list) {
		if (list == null) {
			return null;
		}

		NSDictionary<String, String> dictionary = new NSDictionary<String, String>();

		for (int i = 0; i < list.getLength(); i++) {
			// Each node must be an Element, or this cast throws.
			Element node = (Element)list.item(i);
			Attr attr = node.getAttributeNode("key");
			if (attr != null && !attr.getValue().trim().equals("")) {
				dictionary.setObjectForKey(attr.getValue(), node.getTextContent());
			}
		}

		return dictionary;
	}
	
}
