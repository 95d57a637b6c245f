/*
 * Reads and writes a namsets element carrying four required text settings, mn, stn, sh and dpn,
 * plus an optional version attribute. Parsing finds exactly one namsets child of the given element
 * and then checks each setting in turn. The first setting that is missing, repeated, lacks val or
 * is blank after trimming makes parsing return false. True is returned only once dpn passes.
 */
package rendaza.com.Settings;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NamSets extends XMLSerializedObject {

    /**
     * This value keeps its earlier content when v is absent or not an integer, since the parse
     * error is swallowed.
     */
    public int v; // Version.


    @Override
    public String XMLName() {
        
        return "namsets";
    }
    

    @Override
    public String XMLElementString() {
        
        // The four values are written in the same order they are read, each as a val attribute on
        // its own line.
        return String.format("<%s v=\"%d\">\n <mn val=\"%s\"/>\n <stn val=\"%s\"/>\n"
                +" <sh val=\"%s\"/>\n <dpn val=\"%s\"/>\n</%s>", XMLName(), v,
                mnVal, stnVal, shVal, dpnVal,
                XMLName());

    }
    
    /**
     * After a successful parse each field holds its untrimmed val text; on failure, the fields
     * read before the failing one stay set.
     */
    public String mnVal, stnVal, shVal, dpnVal;
    
    @Override
    public boolean populateWithXMLElement(Element ipe) {

        NodeList nl;
        Element t;
        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./"+XMLName(), ipe, XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1) return false;
        // Later lookups are relative to this child, not to ipe.
        t = (Element)(nl.item(0));
        //This is guaranteed to be existent.
        
        Attr a = t.getAttributeNode("v");
        if (a != null) {
            try {
                v = Integer.valueOf(a.getValue());
            } catch (Exception e) { }
        }

        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./mn", t , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1 ) return false;
        
        Element t1 = (Element) nl.item(0);
        a = t1.getAttributeNode("val");
        if (a != null) {
            mnVal = a.getValue();
            // Blankness is judged after trimming, so a val of only spaces fails, but a stored
            // value keeps its spaces.
            if (mnVal.trim().equals("")) return false;
        } else return false;
        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./stn", t , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1 ) return false;
        
        t1 = (Element) nl.item(0);
        a = t1.getAttributeNode("val");
        if (a != null) {
            stnVal = a.getValue();
            if (stnVal.trim().equals("")) return false;
        } else return false;
        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./sh", t , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1 ) return false;
        
        t1 = (Element) nl.item(0);
        a = t1.getAttributeNode("val");
        if (a != null) {
            shVal = a.getValue();
            if (shVal.trim().equals("")) return false;
        } else return false;

        try{
            nl = (NodeList) factory.newXPath().evaluate("./dpn", t , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1 ) return false;
        
        t1 = (Element) nl.item(0);
        a = t1.getAttributeNode("val");
        if (a != null) {
            dpnVal = a.getValue();
            // This is the only true result, reached after all four settings have passed.
            if (dpnVal.trim().equals("")) return false;
            else return true;
        } else return false;
        
    }
    
    
    /**
     * Each constructor hands its source to the superclass unchanged.
     */
    public NamSets(InputStream xmlstream) {
        
        super(xmlstream);
    }
    public NamSets(String xmlstring) {

        super(xmlstring);
    }
    public NamSets(Element ipe) {

        super(ipe);
    }


}
