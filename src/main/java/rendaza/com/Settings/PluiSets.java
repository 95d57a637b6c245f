/*
 * Holds one settings group that is read from and written to a "pluisets" XML element. The element
 * has a numeric v attribute and eight children: pcsee, pcchg, pci and warn each carry several
 * named attributes, and flash, tos, qaba and scov each carry one val attribute. XMLElementString
 * builds the element text from the public fields in a fixed order. populateWithXMLElement does the
 * reverse: it finds the element as the single direct child of the given element and fills the
 * fields one section at a time. Parsing returns false at the first missing or repeated child,
 * missing attribute or blank value, except that v is optional and warn's nn defaults to "n".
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

public class PluiSets extends XMLSerializedObject {

    /**
     * Version number taken from the v attribute. It keeps its earlier value when that attribute is
     * absent or is not an integer.
     */
    public int v;

    /**
     * These four fields map one-to-one onto the hands, results, rankings and asd attributes of the
     * pcsee child. A successful parse leaves none of them blank.
     */
    public String pcseeHands;
    public String pcseeResults;
    public String pcseeRankings;
    public String pcseeAsd;

    /**
     * These fields map onto the dan, pn and tsn attributes of the pcchg child, with the same
     * non-blank rule.
     */
    public String pcchgDan;
    public String pcchgPn;
    public String pcchgTsn;

    /**
     * These fields map onto the leads, auctions, deals and notes attributes of the pci child.
     */
    public String pciLeads;
    public String pciAuctions;
    public String pciDeals;
    public String pciNotes;

    /**
     * These fields map onto the sw, sh, oo, un and nn attributes of the warn child. Only wNn may
     * be absent from the XML.
     */
    public String wSw;
    public String wSh;
    public String wOo;
    public String wUn;
    public String wNn;

    /**
     * Each of flashVal, tosVal, qabaVal and scovVal comes from the val attribute of the child with
     * the matching name, and each must be non-blank after a successful parse.
     */
    public String flashVal;

    public String tosVal;

    public String qabaVal;

    public String scovVal;

    public PluiSets(InputStream xmlStream) { super(xmlStream); }
    public PluiSets(String xmlString) {
        super(xmlString);
    }
    public PluiSets(Element xmlElement) { super(xmlElement); }

    @Override
    public String XMLName() { return "pluisets"; }

    @Override
    public String XMLElementString() {
        // Values go in unchanged through %s. A null field is written as the text null, which
        // populateWithXMLElement would later accept as a non-blank value.
        String xml = String.format("<%s v=\"%d\">\n",XMLName(),v);
        xml += String.format(" <pcsee hands=\"%s\" results=\"%s\" rankings=\"%s\" asd=\"%s\"/>\n",pcseeHands,pcseeResults,pcseeRankings,pcseeAsd);
        xml += String.format(" <pcchg dan=\"%s\" pn=\"%s\" tsn=\"%s\"/>\n",pcchgDan,pcchgPn,pcchgTsn);
        xml += String.format(" <pci leads=\"%s\" auctions=\"%s\" deals=\"%s\" notes=\"%s\"/>\n",pciLeads,pciAuctions,pciDeals,pciNotes);
        xml += String.format(" <warn sw=\"%s\" sh=\"%s\" oo=\"%s\" un=\"%s\" nn=\"%s\"/>\n",wSw,wSh,wOo,wUn,wNn);
        xml += String.format(" <flash val=\"%s\"/>\n",flashVal);
        xml += String.format(" <tos val=\"%s\"/>\n",tosVal);
        xml += String.format(" <qaba val=\"%s\"/>\n",qabaVal);
        xml += String.format(" <scov val=\"%s\"/>\n", scovVal);
        xml += String.format("</%s>",XMLName());
        return xml;
    }

    @Override
    public boolean populateWithXMLElement(Element xe) {
        XPath xp;
        NodeList nl,nlctch;
        Element xthis;
        Attr attrval;

        xp = factory.newXPath();
        try {
            // The path is relative to xe, so xe must be the parent of the pluisets element, not
            // that element itself. Zero or several matches make the parse fail.
            nl = (NodeList)xp.evaluate("./" + XMLName(), xe, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }
        if (nl==null || nl.getLength() != 1)
            return false;
        xthis = (Element)nl.item(0);

        attrval = xthis.getAttributeNode("v");
        if (attrval != null) {
            // A value of "3" sets v to 3. A value such as "1a" throws, the exception is swallowed,
            // and v keeps its earlier value.
            try {v = Integer.valueOf(attrval.getValue());} catch (Exception e) {}
        }

        try {
            nlctch = (NodeList)xp.evaluate("./pcsee", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        // Each section needs exactly one matching child. A second pcsee, or none at all, returns
        // false.
        if (nlctch!=null && nlctch.getLength() == 1){
            Element xe2 = (Element)nlctch.item(0);

            Attr attrpcseeHands = xe2.getAttributeNode("hands");
            Attr attrpcseeResults = xe2.getAttributeNode("results");
            Attr attrpcseeRankings = xe2.getAttributeNode("rankings");
            Attr attrpcseeasd = xe2.getAttributeNode("asd");

            // The nested checks require all four attributes before any blank check runs. Fields
            // are assigned as they are found, so a false return can come after some pcsee fields
            // were already overwritten.
            if (attrpcseeHands != null) {
                pcseeHands = attrpcseeHands.getValue();

                if (attrpcseeResults != null) {
                    pcseeResults = attrpcseeResults.getValue();
                    if (attrpcseeRankings != null){
                        pcseeRankings = attrpcseeRankings.getValue();
                        if (attrpcseeasd != null){
                            pcseeAsd = attrpcseeasd.getValue();
                            // Blank means empty after trim, so a value made only of spaces also
                            // fails.
                            if (pcseeHands.trim().equals("")) return false;
                            if (pcseeResults.trim().equals("")) return false;
                            if (pcseeRankings.trim().equals("")) return false;
                            if (pcseeAsd.trim().equals("")) return false;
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
            nlctch = (NodeList)xp.evaluate("./pcchg", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        // Sections are filled in document order and earlier ones are not rolled back. A failure
        // here leaves the pcsee fields already updated.
        if (nlctch!=null && nlctch.getLength() == 1){
            Element xct = (Element)nlctch.item(0);

            Attr attrpcchgdan = xct.getAttributeNode("dan");

            Attr attrpcchgpn = xct.getAttributeNode("pn");

            Attr attrpcchgtsn = xct.getAttributeNode("tsn");

            if (attrpcchgdan != null){
                pcchgDan = attrpcchgdan.getValue();
                if (attrpcchgpn != null){
                    pcchgPn = attrpcchgpn.getValue();
                    if (attrpcchgtsn != null){
                        pcchgTsn = attrpcchgtsn.getValue();
                        if (pcchgDan.trim().equals("")) return false;
                        if (pcchgPn.trim().equals("")) return false;
                        if (pcchgTsn.trim().equals("")) return false;
                    }
                    else return false;
                }
                else return false;
            }
            else return false;
        }
        else return false;

        try {
            nlctch = (NodeList)xp.evaluate("./pci", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        // The same all-attributes-then-non-blank pattern applies to pci's four attributes.
        if (nlctch!=null && nlctch.getLength() == 1){
            Element xci = (Element)nlctch.item(0);

            Attr attrpcileads = xci.getAttributeNode("leads");
            Attr attrpciauctions = xci.getAttributeNode("auctions");
            Attr attrpcideals = xci.getAttributeNode("deals");
            Attr attrpcinotes = xci.getAttributeNode("notes");

            if (attrpcileads != null){
                pciLeads = attrpcileads.getValue();
                if (attrpciauctions != null){
                    pciAuctions = attrpciauctions.getValue();
                    if (attrpcideals != null){
                        pciDeals = attrpcideals.getValue();
                        if (attrpcinotes != null){
                            pciNotes = attrpcinotes.getValue();
                            if (pciLeads.trim().equals("")) return false;
                            if (pciAuctions.trim().equals("")) return false;
                            if (pciDeals.trim().equals("")) return false;
                            if (pciNotes.trim().equals("")) return false;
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
            nlctch = (NodeList)xp.evaluate("./warn", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        // sw, sh, oo and un are required, while nn is handled separately below.
        if (nlctch!=null && nlctch.getLength() == 1){
            Element xwarn = (Element)nlctch.item(0);

            Attr attrsw = xwarn.getAttributeNode("sw");
            Attr attrsh = xwarn.getAttributeNode("sh");
            Attr attroo = xwarn.getAttributeNode("oo");
            Attr attrun = xwarn.getAttributeNode("un");
            Attr attrnn = xwarn.getAttributeNode("nn");

            if (attrsw != null){
                wSw = attrsw.getValue();
                if (attrsh != null){
                    wSh = attrsh.getValue();
                    if (attroo != null){
                        wOo = attroo.getValue();
                        if (attrun != null){
                            wUn = attrun.getValue();
                            if (attrnn != null){
                                wNn = attrnn.getValue();
                            }
                            else wNn = "n"; // "nn" is optional, defaults to "n"

                            if(wSw.trim().equals("")) return false;
                            if(wSh.trim().equals("")) return false;
                            if(wOo.trim().equals("")) return false;
                            if(wUn.trim().equals("")) return false;
                            // A whitespace-only nn is replaced by "n" rather than rejected. The
                            // four other warn attributes fail in that case.
                            if(wNn.trim().equals("")) wNn = "n";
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
            nlctch = (NodeList)xp.evaluate("./flash", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if (nlctch!=null && nlctch.getLength() == 1){
            Element xt = (Element)nlctch.item(0);

            // attrval is reused from the v lookup. It is reassigned here only when exactly one
            // flash child exists; otherwise the method has already returned false.
            attrval = xt.getAttributeNode("val");
        }
        else return false;

        if (attrval != null) {
            flashVal = attrval.getValue();
            if (flashVal.trim().equals("")) return false;
        }
        else return false;

        try {
            nlctch = (NodeList)xp.evaluate("./tos", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if (nlctch!=null && nlctch.getLength() == 1){
            Element xt = (Element)nlctch.item(0);

            // As with flash, a tos element without a val attribute fails the check below.
            attrval = xt.getAttributeNode("val");
        }
        else return false;

        if (attrval != null) {
            tosVal = attrval.getValue();
            if (tosVal.trim().equals("")) return false;
        }
        else return false;


        try {
            nlctch = (NodeList)xp.evaluate("./qaba", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if (nlctch!=null && nlctch.getLength() == 1){
            Element xt = (Element)nlctch.item(0);

            attrval = xt.getAttributeNode("val");
        }
        else return false;

        if (attrval != null) {
            qabaVal = attrval.getValue();
            if (qabaVal.trim().equals("")) return false;
        }
        else return false;


        try {
            nlctch = (NodeList)xp.evaluate("./scov", xthis, XPathConstants.NODESET);
        }
        catch (XPathException e) {
            e.printStackTrace();
            return false;
        }

        if (nlctch!=null && nlctch.getLength() == 1){
            Element xt = (Element)nlctch.item(0);

            attrval = xt.getAttributeNode("val");
        }
        else return false;

        if (attrval != null) {
            scovVal = attrval.getValue();
            // The blank check on scov is the method's result. This is the only place that can
            // return true, so true means every section passed.
            return !scovVal.trim().equals("");
        }
        else return false;

    }

}
