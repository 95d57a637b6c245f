/*
 * Holds start-up settings read from a single initsets child of a given XML element, and writes
 * them back in the same layout. Each setting is looked up with a relative XPath under that child.
 * The popup element must appear exactly once, while ttid, prenam and nidscr are optional with
 * defaults. Every im under ims becomes an inner ImSet. An XPath failure, a missing or repeated
 * popup, or one invalid im makes parsing return false.
 */
package rendaza.com.Settings;

import android.util.Log;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InitSets extends XMLSerializedObject {

    /**
     * This value stays unchanged when the attribute is absent or is not an integer, because the
     * parse error is swallowed.
     */
    public int v; // Version.

    @Override
    public String XMLName() {
        
        return "initsets";
    }

    
    @Override
    public String XMLElementString() {
        String imset = " <ims>\n";
        for (Iterator<ImSet> ims = this.ims.iterator(); ims.hasNext();)
            imset += "  " + ims.next().XMLElementString() + "\n";
        imset += " </ims>";

        // The nidscr entry is written as y or n from the boolean; the string fields are written as
        // held, so a null field appears as the text null.
        return String.format("<%s v=\"%d\">\n<nidscr val=\"%s\"/>\n%s\n"
                + " <prenam val=\"%s\"/>\n <popup val=\"%s\"/>\n <ttid val=\"%s\"/>\n</%s>",
                XMLName(), v, boolNewIdScreen ? "y": "n", imset, prenamVal,
                                        popupVal, ttidVal, XMLName());

    }

    public boolean boolNewIdScreen;
    public ArrayList<ImSet> ims;
    public String prenamVal;
    public String popupVal, ttidVal;

    public InitSets(String xmlstring) {
        super(xmlstring);
    }
    
    @Override
    public boolean populateWithXMLElement(Element ipe) {

        NodeList nl;

        try{
            // Exactly one initsets child is required; ipe is then rebound to that child, so every
            // later ./ path resolves inside it rather than in the outer element.
            nl = (NodeList) factory.newXPath().evaluate("./"+XMLName(), ipe, XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1) return false;
        ipe = (Element)(nl.item(0));
        //This is guaranteed to be existent.
        
        Attr a = ipe.getAttributeNode("v");
        if (a != null) {
            try {
                v = Integer.valueOf(a.getValue());
            } catch (Exception e) { }
        }

        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./popup", ipe , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        if(nl == null) return false;
        if (nl.getLength() != 1 ) return false;
        
        // A popup element without a val attribute leaves popupVal as it was.
        Element t = (Element) nl.item(0);
        a = t.getAttributeNode("val");
        if (a != null)
            popupVal = a.getValue();
        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./ttid", ipe , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        // Zero or several ttid elements fall back to y; a single ttid without val keeps the
        // earlier ttidVal.
        if(nl == null) {
            ttidVal = "y";
        } else
        {
            if (nl.getLength() == 1) {
                t = (Element) nl.item(0);
                a = t.getAttributeNode("val");
                if (a != null)
                    ttidVal = a.getValue();
            }
            else
                ttidVal = "y"; //default
        }

        prenamVal = "n";  //Default.
        try{
            nl = (NodeList) factory.newXPath().evaluate("./prenam", ipe , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        // Only y and f are kept; any other value, or no prenam at all, leaves the default n.
        if (nl != null && nl.getLength() == 1) {
            t = (Element) nl.item(0);
            a = t.getAttributeNode("val");
            if (a != null) {
                if (a.getValue().equals("y"))
                    prenamVal = "y";
                else if (a.getValue().equals("f"))
                    prenamVal = "f";
            }
        }
        
        
        try{
            nl = (NodeList) factory.newXPath().evaluate("./nidscr", ipe , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        // The flag is only ever set to true here, so an nidscr of n, or no nidscr at all, leaves
        // whatever value it held.
        if (nl != null && nl.getLength() == 1) {
            t = (Element) nl.item(0);
            a = t.getAttributeNode("val");
            if (a != null) {
                if (a.getValue().equals("y"))
                    boolNewIdScreen = true;
            }
        }
        
        
        // The list is rebuilt on every parse, so entries from an earlier call are discarded.
        ims = new ArrayList<ImSet>();
        try{
            nl = (NodeList) factory.newXPath().evaluate("./ims/im", ipe , XPathConstants.NODESET);
        } catch (XPathException pe) {
            pe.printStackTrace();
            return false;
        }
        // The first invalid im aborts with false, leaving the entries already added in ims.
        if (nl != null && nl.getLength() > 0 ) {                    // Will work with zero also.
            for (int ix =0; ix<nl.getLength(); ix++) {
                t = (Element) nl.item(ix);
                // Each entry is built as an inner instance through its Element constructor, and
                // the inherited boolValid flag decides whether it is kept.
                ImSet ims = this.new ImSet(t);
                if (ims.boolValid)
                    this.ims.add(ims);
                else
                    return false;
            }
        }
        

        Log.i("Initsets:", XMLString());
        return true;
    }
    
    /**
     * Only y counts as pre-entered; f, n and null all give false.
     */
    public boolean areNamesPreEntered() {
        
        if (prenamVal == null) return false;
        else if (prenamVal.equals("y")) return true;
        else return false;

    }
    
    /**
     * One im entry with a required type, an optional pref, and an fid that is required only when
     * type is id.
     */
    public class ImSet extends XMLSerializedObject {
        
        @Override
        public String XMLName() {
            return "im";
        }
        
        @Override
        public String XMLElementString() {
            // Optional attributes appear only when meaningful; for example, type id, fid 7 and
            // pref n give <im type="id" fid="7"/>.
            return String.format("<%s type=\"%s\"%s%s/>",
                    XMLName(), type,
                    (pref != null && pref.equals("y")) ? " pref=\"y\"" : "",
                    (fid != null && !fid.equals("")) ? " fid=\"" + fid + "\"" : "");
        }
        
        public ImSet(Element ome) {
            
            super(ome);
        }
        public ImSet(InputStream xmlstream) {
            super(xmlstream);
        }
        public ImSet(String xmlstring) {
            super(xmlstring);
        }

        

        @Override
        public boolean populateWithXMLElement(Element ome) {
            
            if (ome == null) return false;
            Attr a = ome.getAttributeNode("type");
            Attr ap = ome.getAttributeNode("pref");
            Attr af = ome.getAttributeNode("fid");
            
            // An entry without a type is invalid; pref and fid are read before the id check so
            // that check can test fid.
            if (a != null) {
                type = a.getValue();
            } else return false;
            if (ap != null)
                pref = ap.getValue();
            if (af != null)
                fid = af.getValue();
            
            // An "id" entry needs a non-empty fid.
            if (type.equals("id")) {
                if (fid == null || fid.equals(""))
                    return false;
            }
            
            return true;
        }

        public boolean isPreferred() {
            if (pref == null) return false;
            if(pref.equals("y")) return true;
            else return false;
        }
        
        public String type;
        public String pref;
        public String fid;
    }

}
