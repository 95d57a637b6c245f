/*
 * Holds a version number and a single ubs value, read from and written to a usesets element, with
 * "p" substituted whenever the value is missing or blank after a parse.
 */
package rendaza.com.Settings;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UseSets extends XMLSerializedObject 
{
	public int v;
	public String ubsVal;
	
	public UseSets(InputStream is) { super(is); }
	public UseSets(String passedString) { super(passedString); }
	public UseSets(Element passedElement) { super(passedElement); }
	
	@Override public String XMLName()					{ return "usesets"; }
	@Override public String XMLElementString() { 
		// Writes usesets as the root element; a null ubsVal is formatted as the text null.
		return String.format("<%s v=\"%d\">\n" +
							 " <ubs val=\"%s\"/>\n" +
							 "</%s>", 
						 XMLName(), v, ubsVal, 
						 XMLName()); }

	@Override
	public boolean populateWithXMLElement(Element passedElement) 
	{
		NodeList setNode = null;
		// The lookup is for a usesets child of passedElement, not passedElement itself; anything
		// other than exactly one match returns false without touching the fields.
		try { setNode = (NodeList) factory.newXPath().evaluate("./" + XMLName(), passedElement, XPathConstants.NODESET); }
		catch (XPathException e) {e.printStackTrace(); return false; }
		
		if (setNode != null)
			if (setNode.getLength() == 1)
			{
				Element usesetsElement = (Element) setNode.item(0);
				Attr version = usesetsElement.getAttributeNode("v");

				// A v that is not an integer is ignored silently, leaving v unchanged.
				if (version != null)
					try { v = Integer.valueOf(version.getValue()); } catch (Exception e) { }
				
				NodeList ubsel = null;
				try {
					ubsel = (NodeList) factory.newXPath().evaluate("./ubs", usesetsElement, XPathConstants.NODESET);
				} catch (XPathException e) { e.printStackTrace(); }
				
				// A missing or repeated ubs element, or an XPath failure above, leaves ubsVal as
				// it was before this call.
				if (ubsel != null)
					if (ubsel.getLength() == 1)
					{
						Element ubsElement = (Element) ubsel.item(0);
						Attr val = ubsElement.getAttributeNode("val");
						
						if (val != null)
							ubsVal = val.getValue();
					}
				
				// Runs even when ubs was absent, so a successful parse never leaves ubsVal null or
				// blank.
				if (ubsVal == null || ubsVal.trim().equals(""))
					ubsVal = "p";
				
				return true;
			}

		return false;
	}
}
