/*
 * Holds a second settings group stored as a "scosets" element. The element has a v attribute; pet,
 * pnt and neu children that each carry a val attribute; and a scms list of scm entries parsed into
 * SmSet objects. populateWithXMLElement finds the single scosets child of the given element, reads
 * pet and pnt leniently, requires a neu element, then rebuilds scms from each scm under scms and
 * fails if any entry is invalid. XMLElementString writes the same layout back. getSmSetFor looks
 * entries up by their for attribute, so scms must have been filled first.
 */
package rendaza.com.Settings;

import android.util.Log;

import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScoSets extends XMLSerializedObject {

    public int v;

    public String petVal;

    public String pntVal;

    /**
     * Replaced with a new list on each parse and filled in the document order of the scm elements.
     */
    public ArrayList<SmSet> scms;

    public String neuVal;

    public ScoSets(InputStream xmlStream) { super(xmlStream); }
    public ScoSets(String xmlString) {
        super(xmlString);
    }
    public ScoSets(Element xmlElement) { super(xmlElement); }

    @Override
    public String XMLName() { return "scosets"; }

    @Override
    public String XMLElementString() {
        String xml = String.format("<%s v=\"%d\">\n", XMLName(), v);
        xml += String.format(" <pet val=\"%s\"/>\n",petVal);
        xml += String.format(" <pnt val=\"%s\"/>\n",pntVal);
        String insides = " <scms>\n";
        // Each entry is indented two spaces and written by SmSet's own XMLElementString. An empty
        // list yields a scms element with nothing inside.
        for (SmSet scm : scms
             ) {
            insides += "  " +scm.XMLElementString() + "\n";
        }
        insides += " </scms>";
        xml += insides + "\n";
        xml += String.format(" <neu val=\"%s\"/>\n",neuVal);
        xml += String.format("</%s>", XMLName());
        return xml;
    }

   @Override
    public boolean populateWithXMLElement(Element xe) {
        XPath xp;
        NodeList nl,nlctch;
        Element xthis;

        xp = factory.newXPath();
        try {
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
            try {v = Integer.valueOf(attrval.getValue());} catch (Exception e) {}
        }

       try {
           nlctch = (NodeList)xp.evaluate("./pet", xthis, XPathConstants.NODESET);
       }
       catch (XPathException e) {
           e.printStackTrace();
           return false;
       }

       // A missing or repeated pet element is treated like a missing attribute rather than as an
       // error.
       if (nlctch != null && nlctch.getLength() == 1){
           Element xt = (Element)nlctch.item(0);
           attrval = xt.getAttributeNode("val");
       }
       else attrval = null;
       if (attrval != null) {
           petVal = attrval.getValue();
       }
       // When no val is read, petVal keeps any value it already had. Only a null value becomes the
       // empty string.
       if (petVal == null) petVal = "";

       // Non essential data

       try {
           nlctch = (NodeList)xp.evaluate("./pnt", xthis, XPathConstants.NODESET);
       }
       catch (XPathException e) {
           e.printStackTrace();
           return false;
       }

       if (nlctch != null && nlctch.getLength() == 1){
           Element xt = (Element)nlctch.item(0);
           attrval = xt.getAttributeNode("val");
       }
       else attrval = null;
       // pnt follows the same lenient rule as pet.
       if (attrval != null) {
           pntVal = attrval.getValue();
       }
       if (pntVal == null) pntVal = "";

       try {
           nlctch = (NodeList)xp.evaluate("./neu", xthis, XPathConstants.NODESET);
       }
       catch (XPathException e) {
           e.printStackTrace();
           return false;
       }

       // Unlike pet and pnt, neu must occur exactly once or the parse fails. A missing val
       // attribute still passes and leaves neuVal unchanged, possibly null.
       if (nlctch != null && nlctch.getLength() == 1){
           Element xt = (Element)nlctch.item(0);
           attrval = xt.getAttributeNode("val");
       }
       else return false;
       if (attrval != null) {
           neuVal = attrval.getValue();
       }
       // The list is replaced before the scm lookup, so an error in a later entry leaves only the
       // entries added before it.
       scms = new ArrayList<>();
       try {
           // The path reaches only scm elements directly inside a scms child. Finding none leaves
           // an empty list, and the parse still succeeds.
           nlctch = (NodeList)xp.evaluate("./scms/scm", xthis, XPathConstants.NODESET);
       }
       catch (XPathException e) {
           e.printStackTrace();
           return false;
       }

       if (nlctch != null && nlctch.getLength() > 0){
           for (int i=0; i < nlctch.getLength(); i++){
               Element xsm = (Element)nlctch.item(i);
               SmSet sms = new SmSet(xsm);
               // An SmSet whose inherited boolValid flag is false ends the whole parse with false.
               if (sms.boolValid == false) return false;
               scms.add(sms);
           }
       }

        // Logs the re-serialized settings at info level under tag X on each successful parse.
        Log.i("X","P" + this.XMLElementString());
       return true;
    }

    /**
     * Returns the first entry whose for value equals xcls exactly, or null when none does. xcls
     * must not be null, because equals is called on it.
     */
    public SmSet getSmSetFor(String xcls) {
        SmSet smset = null;
        for (SmSet sms : scms) {
            if (xcls.equals(sms.forx)) {
                smset = sms;
                break;
            }
        }
        return smset;
    }

    /**
     * One scm entry. As a non-static inner class, each instance belongs to an enclosing ScoSets,
     * which the parse loop above supplies implicitly.
     */
    public class SmSet extends XMLSerializedObject {

        public String forx;
        public String type;
        public String bds;

        // Parses "bds" of the form "<int>x<int>"; -1 where not available
        public int[] getBdInts() {
            int[] bds = {-1,-1};
            if (this.bds != null){
                String[] szbds = this.bds.split("x");
                if (szbds.length >= 2) {
                    // "3x4" gives {3, 4}. "3xb" stores 3 before the second value fails, giving {3,
                    // -1}. Extra parts, as in "3x4x5", are ignored.
                    try {
                        bds[0] = Integer.valueOf(szbds[0]);
                        bds[1] = Integer.valueOf(szbds[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bds;
        }

        public SmSet(InputStream xmlStream) { super(xmlStream); }
        public SmSet(String xmlString) {
            super(xmlString);
        }
        public SmSet(Element xmlElement) { super(xmlElement); }

        @Override
        public String XMLName() { return "scm"; }

        @Override
        public String XMLElementString() {
            return String.format("<%s for=\"%s\" type=\"%s\" bds=\"%s\"/>", XMLName(), forx, type, bds);
        }

        @Override
        public boolean populateWithXMLElement(Element xthis) {
            // All three attributes are required but may be empty strings. The first missing one
            // returns false, after any earlier ones have been stored.
            if (xthis == null) return false;
            Attr forattr = xthis.getAttributeNode("for");
            Attr typeattr = xthis.getAttributeNode("type");
            Attr bdsattr = xthis.getAttributeNode("bds");
            if (forattr != null){
                forx = forattr.getValue();
                if (typeattr != null){
                    type = typeattr.getValue();
                    if (bdsattr != null){
                        bds = bdsattr.getValue();
                    }
                    else return false;
                }
                else return false;
            }
            else return false;
            return true;
        }
    }
}
