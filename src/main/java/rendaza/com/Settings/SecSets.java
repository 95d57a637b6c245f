/*
 * Holds a third settings group stored as a "secsets" element with a v attribute and three
 * children: mlpc with a val attribute, pin with on, len, type and case, and spec with web and app.
 * XMLElementString writes the fields out in that layout. populateWithXMLElement reads them back
 * from the single secsets child of the given element. Each child must appear exactly once with all
 * its attributes non-blank; only v is optional, and the first violation returns false.
 */
package rendaza.com.Settings;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecSets extends XMLSerializedObject {

    public int v;

    public String mlpcVal;

    public String pinOn;
    /**
     * Kept as text; nothing here checks that the length is numeric.
     */
    public String pinLen;
    public String pinType;
    public String pinCase;

    public String specWeb;
    public String specApp;

    public SecSets(InputStream xmlStream) {super(xmlStream);}
    public SecSets(String xmlString) {
        super(xmlString);
    }
    public SecSets(Element xmlElement) { super(xmlElement); }

    @Override
    public String XMLName() {
        return "secsets";
    }

    @Override
    public String XMLElementString() {
        String xml = String.format("<%s v=\"%d\">\n",XMLName(),v);
        xml += String.format(" <mlpc val=\"%s\"/>\n",mlpcVal);
        xml += String.format(" <pin on=\"%s\" len=\"%s\" type=\"%s\" case=\"%s\"/>\n",pinOn,pinLen,pinType,pinCase);
        xml += String.format(" <spec web=\"%s\" app=\"%s\"/>\n",specWeb,specApp);
        xml += String.format("</%s>",XMLName());
        return xml;
    }

    @Override
    public boolean populateWithXMLElement(Element xe) {
        XPath xp;
        NodeList nl,nlctch;
        Element xthis;

        xp = factory.newXPath();
        try {
            // The path is relative, so xe must be the parent of the secsets element. No match, or
            // more than one, fails the parse.
            nl = (NodeList)xp.evaluate("./" + XMLName(), xe, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if (nl == null || nl.getLength() != 1)
            return false;

        xthis = (Element)nl.item(0);
        Attr attrval = xthis.getAttributeNode("v");
        if (attrval != null) {
            try {
               // A non-integer v is ignored and the earlier value remains, while "2" sets v to 2.
               v = Integer.valueOf(attrval.getValue());
            } catch (Exception e) {}

        }

        try {
            nlctch = (NodeList)xp.evaluate("./mlpc", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if ((nlctch!=null) && (nlctch.getLength() == 1)) {
            Element x_t = (Element) nlctch.item(0);
            attrval = x_t.getAttributeNode("val");
            if (attrval != null) {
                mlpcVal = attrval.getValue();
                // A value that is empty after trim counts as missing.
                if (mlpcVal.trim().equals("")) return false;
            }
            else return false;
        }
        else return false;


        try {
            nlctch = (NodeList)xp.evaluate("./pin", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        Attr attron, attrlen, attrtype, attrcase;

        // Fields are stored before the blank checks, and sections are not rolled back. mlpcVal
        // stays updated even when the pin section fails.
        if ((nlctch!=null) && (nlctch.getLength() == 1)) {
            Element x_t = (Element) nlctch.item(0);
            attron = x_t.getAttributeNode("on");
            attrlen = x_t.getAttributeNode("len");
            attrtype = x_t.getAttributeNode("type");
            attrcase = x_t.getAttributeNode("case");

            if (attron != null) {
                pinOn = attron.getValue();
                if (attrlen != null){
                    pinLen = attrlen.getValue();
                    if (attrtype != null){
                        pinType = attrtype.getValue();
                        if (attrcase != null){
                            pinCase = attrcase.getValue();

                            // All four pin attributes must be present before any of them is
                            // checked for blanks.
                            if (pinOn.trim().equals("")) return false;
                            if (pinLen.trim().equals("")) return false;
                            if (pinType.trim().equals("")) return false;
                            if (pinCase.trim().equals("")) return false;
                        }
                        else return false;
                    }
                    else return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;


        try {
            nlctch = (NodeList)xp.evaluate("./spec", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        // spec needs both web and app, and both must be non-blank.
        if ((nlctch!=null) && (nlctch.getLength() == 1)) {
            Element x_t = (Element) nlctch.item(0);
            Attr attrWeb = x_t.getAttributeNode("web");
            Attr attrApp = x_t.getAttributeNode("app");

            if (attrWeb != null){
                specWeb = attrWeb.getValue();
                if (attrApp != null){
                    specApp = attrApp.getValue();

                    if (specWeb.trim().equals("")) return false;
                    if (specApp.trim().equals("")) return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;
        // Reached only when all three sections passed.
        return true;
    }
}
