/*
 * Holds one account's settings and converts them to and from an XML acctsets element on top of
 * XMLSerializedObject. populateWithXMLElement takes a parent element and finds its single acctsets
 * child with XPath. It then copies child elements, attributes and CDATA text into the public
 * fields, gives encoding a default and rebuilds the ids list from IdSet entries. XMLElementString
 * goes the other way with one large String.format and writes optional parts only when their fields
 * are set. idForAssociation and defaultCountryId look up ids by type through country, so they
 * expect a completed parse or fields set by hand.
 */
package rendaza.com.Settings;

import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.core.xml.XMLSerializedObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are public and filled directly by the parser; a field whose element the XML lacks keeps
 * the value it held before, so a reused instance can carry over earlier values.
 */
public class AcctSets extends XMLSerializedObject {
	public int v; // file settings version
	public String accountName;
	public String principalName;
	public String principalPhone;
	public String principalEmail;
	public BridgeCountry country;
	public String encoding;
	public String actGrp;
	public String acctType;
	public String payExtButLbl;
	public String showIpt;
	public Date startDate;
	public Date paidTillDate;
	public String upToDateCol;
	public boolean boolExpired;
	public int credits;
	public int creditMultiplier;
	/**
	 * Replaced by a new list each time parsing reaches the ids step; it must be non-null before
	 * XMLElementString or idForAssociation is called.
	 */
	public ArrayList<IdSet> idsets;
	public String bwacct;
	public String bwpass;
	/**
	 * A consistent pair has stratbdries.length == stratbands - 1. The writer drops the strat
	 * element when this does not hold or when stratbands is outside 2 to 4.
	 */
	public int stratbands;
	public float[] stratbdries;
	public boolean maspyn;
	public String director;
	public String scorer;
	public String county;
	public String fax;
	public String town;
	public String diremail;
	public String ebuccode;
	public String ebumptype;
	public String ebumpsc;
	public String sbucode;
	public String sbumptype;
	public String sbumpsc;
	public String ebupass;
	
	/**
	 * The stream, string and element constructors hand their input unchanged to the
	 * XMLSerializedObject constructor.
	 */
	public AcctSets(InputStream is) {
		super(is);
	}

	public AcctSets(String passedString) {
		super(passedString);
	}

	public AcctSets(Element passedElement) {
		super(passedElement);
	}
	
	/**
	 * Scans the list in order and returns the value of the first IdSet whose type equals assoc, so
	 * with duplicate types the earliest entry wins; returns null when none match. IdSets added by
	 * the parser always carry a type, because an id missing either attribute is rejected. A null
	 * idsets list throws NullPointerException.
	 */
	public String idForAssociation(String assoc) {
		for (IdSet idset : idsets) {
			if (idset.type.equals(assoc)) {
				return idset.value;
			}
		}
		
		return null;
	}
	
	/**
	 * country must be set. When the country gives no federation abbreviation the lookup is skipped
	 * and null is returned; otherwise the result is idForAssociation for that abbreviation.
	 */
	public String defaultCountryId() {
		String assoc = country.nationalFederationAbbreviation();
		return assoc != null ? idForAssociation(assoc) : null;
	}
	
	@Override
	public String XMLName() {
		return "acctsets";
	}

	/**
	 * Inner, non-static class, so every IdSet needs an enclosing AcctSets; the parser creates them
	 * with new IdSet(idElement) inside its own instance. It reads and writes the single element
	 * <id type=... val=.../>.
	 */
	public class IdSet extends XMLSerializedObject {
		public String type;
		public String value;
		
		public IdSet(Element passedElement) {
			super(passedElement);
		}

		public IdSet(InputStream is) {
			super(is);
		}

		public IdSet(String passedString) {
			super(passedString);
		}

		@Override
		public String XMLElementString() {
			// Attribute values are inserted as they are; a null type or value is written as the
			// text null by String.format.
			return String.format("<%s type=\"%s\" val=\"%s\"/>", XMLName(), type, value);
		}

		@Override
		public boolean populateWithXMLElement(Element passedElement) {
			if (passedElement == null) {
				return false;
			}

			// Succeeds only when both type and val are present. If type exists but val does not,
			// type is still assigned before false is returned, and the parser then discards the
			// whole IdSet.
			Attr t = passedElement.getAttributeNode("type");
			Attr v = passedElement.getAttributeNode("val");
			if (t != null) {
				type = t.getValue();
				if (v != null) {
					value = v.getValue();
					return true;
				}
			}

			// should have both attributes
			return false;
		}

		@Override
		public String XMLName() {
			return "id";
		}
	}
	
	@Override
	public String XMLElementString() {
		// Builds the ids block first: one id line per entry, indented two spaces, in list order.
		// An empty list still yields an empty <ids> pair.
		Iterator<IdSet> idsetsIter = idsets.iterator();
		String idsetsString = "";
		idsetsString += " <ids>\n";
		while (idsetsIter.hasNext()) {
			idsetsString += "  " + idsetsIter.next().XMLElementString() + "\n";
		}
		idsetsString += " </ids>";
		
		String stratbandsString = null;
		// Example: stratbands 3 with stratbdries {1.5f, 2.75f} passes both checks, and case 3
		// writes bdries="1.50,2.75". Stratbands 3 with a one-element array, or stratbands 1 or 5,
		// leaves stratbandsString null, so no strat element is written.
		if (stratbands > 1 && stratbands <= 4) {
			if (stratbdries != null && stratbdries.length == stratbands - 1) {
				switch (stratbands) {
				case 2:
					stratbandsString = String.format("<strat bands=\"%d\" bdries=\"%2.2f\" />", stratbands, (stratbdries[0]));
					break;
				case 3:
					stratbandsString = String.format("<strat bands=\"%d\" bdries=\"%2.2f,%2.2f\" />", stratbands, (stratbdries[0]), (stratbdries[1]));
					break;
				case 4:
					stratbandsString = String.format("<strat bands=\"%d\" bdries=\"%2.2f,%2.2f,%2.2f\" />", stratbands, (stratbdries[0]), (stratbdries[1]), (stratbdries[2]));
					break;
				}
			}
		}
		// Each %s or %d matches the argument in the same position, ending with the closing tag
		// name, so a new field needs both inserted at the same place. Null plain fields such as
		// accountName are written as the text null, while country, startDate and paidTillDate must
		// be non-null. Optional elements appear only when their field is non-null; encoding and
		// actGrp also need non-blank text. The ebu and sbu val elements carry no trailing newline.
		return String.format("<%s v=\"%d\">\n <name><![CDATA[%s]]></name>\n <pname><![CDATA[%s]]></pname>\n <email><![CDATA[%s]]></email>\n<phone><![CDATA[%s]]></phone>\n <ctry><![CDATA[%s]]></ctry>\n%s%s <showipt val=\"%s\"/>\n <startdt val=\"%s\"/>\n <paidtilldt val=\"%s\"/>\n <acttype val=\"%s\"/>\n<payextbutlbl val=\"%s\"/>\n <uptodatecol val=\"%s\"/>\n <boolexpi val=\"%s\"/>\n <creds val=\"%d\"/>\n <cmult val=\"%d\"/>\n%s\n%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s</%s>",
				XMLName(), // element name
				v, // file settings version
				accountName, // account name
				principalName, // account principal name
				principalEmail, // account principal email
				principalPhone, // account principal phone
				country.toString(), // bridge country
				encoding != null && !encoding.trim().equals("") ? " <enc><![CDATA[" + encoding + "]]></enc>\n" : "", // encoding
				actGrp != null && !actGrp.trim().equals("") ? " <actgrp><![CDATA[" + actGrp + "]]></actgrp>\n" : "", // actgrp
				showIpt, // show info pt window
				new SimpleDateFormat("dd/MM/yy").format(startDate), // start date
				new SimpleDateFormat("dd/MM/yy").format(paidTillDate), // paid til date
				acctType, // acct type
				payExtButLbl, // pay ext butt lbl
				upToDateCol, // upToDateCol
				boolExpired ? "y" : "n", // whether account has expired
				credits, // credits
				creditMultiplier, // credit multiplier
				idsetsString, // ids
				bwacct != null ? " <bwacct><![CDATA[" + bwacct + "]]></bwacct>\n" : "", // bw acct
				bwpass != null ? " <bwpass><![CDATA[" + bwpass + "]]></bwpass>\n" : "", // bw pass
				stratbandsString == null ? "" : stratbandsString + "\n", // strat bands
				" <maspyn val=\"" + (maspyn ? "Y" : "N") + "\"/>\n", // maspyn
				director != null ? " <director><![CDATA[" + director + "]]></director>\n" : "", // director
				scorer != null ? " <scorer><![CDATA[" + scorer + "]]></scorer>\n" : "", // scorer
				county != null ? " <county><![CDATA[" + county + "]]></county>\n" : "", // county
				town != null ? " <town><![CDATA[" + town + "]]></town>\n" : "", // town
				fax != null ? " <fax><![CDATA[" + fax + "]]></fax>\n" : "", // fax
				diremail != null ? " <diremail><![CDATA[" + diremail + "]]></diremail>\n" : "", // diremail
				ebuccode != null ? " <ebuccode val=\"" + ebuccode + "\"/>" : "", // ebu
				ebumptype != null ? " <ebumptype val=\"" + ebumptype + "\"/>" : "", // ebu
				ebumpsc != null ? " <ebumpsc val=\"" + ebumpsc + "\"/>" : "", // ebu
				sbucode != null ? " <sbucode val=\"" + sbucode + "\"/>" : "", // sbu
				sbumptype != null ? " <sbumptype val=\"" + sbumptype + "\"/>" : "", // sbu
				sbumpsc != null ? " <sbumpsc val=\"" + sbumpsc + "\"/>" : "", // sbu
				ebupass != null ? " <ebupass   ><![CDATA[" + ebupass + "]]></ebupass>\n" : "", // ebu pass
				XMLName());
	}

	/**
	 * Expects the parent of the acctsets element, not the element itself, and returns false unless
	 * exactly one acctsets child exists. Each later step is independent and assigns its field only
	 * when its element occurs exactly once. Returns true after the last step. An invalid id
	 * returns false midway, leaving the fields read so far assigned and the later ones untouched.
	 */
	@Override
	public boolean populateWithXMLElement(Element itemElement) {
		NodeList matchingElements = null;
		
		try {
			Node n;
			// factory, inherited from the base class, supplies a new XPath for every query in this
			// method.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./" + XMLName(), itemElement, XPathConstants.NODESET)) == null || matchingElements.getLength() != 1) {
				return false; // should be 1 here
			}
			Element acctSetsElement = (Element)matchingElements.item(0);
			
			// A missing or non-numeric v attribute leaves this.v unchanged, because the empty
			// catch swallows the parse failure.
			Attr v = acctSetsElement.getAttributeNode("v");
			if (v != null) {
				try {
					this.v = Integer.valueOf(v.getValue());
				}
				catch (Exception ex) {
					
				}
			}
			
			// Text fields take the element's first child node, which in the written form is the
			// CDATA section holding the value. An empty element has no child and leaves the field
			// unchanged. Text split across several nodes keeps only its first part.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./name", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				accountName = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./pname", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				principalName = new String(n.getNodeValue());
			}

			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./email", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				principalEmail = new String(n.getNodeValue());
			}

			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./phone", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				principalPhone = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ctry", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				// The writer stores country.toString(), so fromString must accept that text for a
				// round trip.
				country = BridgeCountry.fromString(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./enc", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				encoding = new String(n.getNodeValue());
			}
			// Runs even when enc was absent, so after this step encoding is never null or blank.
			// The writer skips blank encodings, so a file without enc gets ISO-8859-1 again on
			// every read.
			if (encoding == null || encoding.trim().equals("")) {
				// make the encoding default ISO-8859-1
				encoding = "ISO-8859-1";
			}

			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./actgrp", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				actGrp = new String(n.getNodeValue());
			}
			
			// showIpt, acctType, payExtButLbl and upToDateCol are copied verbatim from their val
			// attributes; an element without val leaves the field unchanged.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./showipt", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element showiptElement = (Element)matchingElements.item(0);
				Attr showipt;
				if ((showipt = showiptElement.getAttributeNode("val")) != null) {
					this.showIpt = showipt.getValue();

				}
				
			}
			
			// Needs both bands and bdries. Example: bands="3" bdries="1.50,2.75" splits into two
			// strings, 2 + 1 == 3, so stratbdries becomes {1.5, 2.75}. If the counts differ,
			// stratbands keeps the parsed value and the array keeps its default 0.0 entries.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./strat", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element stratBandsElement = (Element)matchingElements.item(0);
				Attr stratBands = stratBandsElement.getAttributeNode("bands");
				Attr stratBandsDries = stratBandsElement.getAttributeNode("bdries");
				String stratBandsStringVal = null, stratBandsDriesStringVal = null;
				if (stratBands != null){
					stratBandsStringVal = stratBands.getValue();
				}
				if (stratBandsDries != null){
					stratBandsDriesStringVal = stratBandsDries.getValue();
				}
				if (stratBandsStringVal != null && stratBandsDriesStringVal != null) {
					try {
						this.stratbands = Integer.valueOf(stratBandsStringVal);
						this.stratbdries = new float[this.stratbands - 1];
						String[] stratBandsDriesStringValArr = stratBandsDriesStringVal.split(",");
						if (stratBandsDriesStringValArr.length + 1 == this.stratbands) {
							for (int i = 0; i < this.stratbands - 1; i++) {
								this.stratbdries[i] = Float.valueOf(stratBandsDriesStringValArr[i]);
							}
						}
					}
					catch (Exception ex) {
						this.stratbands = 0;
						this.stratbdries = new float[0];
						ex.printStackTrace();
					}
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./startdt", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element startDtLitElement = (Element)matchingElements.item(0);
				Attr startdt;
				if ((startdt = startDtLitElement.getAttributeNode("val")) != null) {
					try {
						// Uses the same dd/MM/yy pattern as the writer, so values round-trip to
						// the day with a two-digit year. Unparseable text leaves startDate
						// unchanged, and paidtilldt below works the same way.
						this.startDate = new SimpleDateFormat("dd/MM/yy").parse(startdt.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./paidtilldt", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element paidTillDtLitElement = (Element)matchingElements.item(0);
				Attr paidtilldt;
				if ((paidtilldt = paidTillDtLitElement.getAttributeNode("val")) != null) {
					try {
						this.paidTillDate = new SimpleDateFormat("dd/MM/yy").parse(paidtilldt.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}

			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./acttype", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acttypeElement = (Element)matchingElements.item(0);
				Attr acttype;
				if ((acttype = acttypeElement.getAttributeNode("val")) != null) {
					this.acctType = acttype.getValue();

				}
				
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./payextbutlbl", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element payextbutlblElement = (Element)matchingElements.item(0);
				Attr payextbutlbl;
				if ((payextbutlbl = payextbutlblElement.getAttributeNode("val")) != null) {
					this.payExtButLbl = payextbutlbl.getValue();

				}
				
			}

			// The union accepts either uptodtcol or uptodatecol, while the writer emits
			// uptodatecol. If both are present the node set has two entries and nothing is read.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./uptodtcol|./uptodatecol", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element uptodtcloElement = (Element)matchingElements.item(0);
				Attr uptodtcol;
				if ((uptodtcol = uptodtcloElement.getAttributeNode("val")) != null) {
					this.upToDateCol = uptodtcol.getValue();

				}
				
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./boolexpi", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element boolexpiElement = (Element)matchingElements.item(0);
				Attr boolexpi;
				// Only the exact lowercase y, as the writer produces, sets true. A present element
				// with any other val, or none, sets false; an absent element leaves boolExpired
				// unchanged.
				if ((boolexpi = boolexpiElement.getAttributeNode("val")) != null && boolexpi.getValue().equals("y")) {
					this.boolExpired = true;
				}
				else {
					this.boolExpired = false;
				}
				
			}
			
			// A non-integer val leaves credits unchanged, and cmult below follows the same rule.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./creds", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element credsElement = (Element)matchingElements.item(0);
				Attr creds;
				if ((creds = credsElement.getAttributeNode("val")) != null) {
					try {
						credits = Integer.valueOf(creds.getValue());
					}
					catch (Exception ex) {
						// not an integer
					}
				}
				
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./cmult", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element cmultElement = (Element)matchingElements.item(0);
				Attr cmult;
				if ((cmult = cmultElement.getAttributeNode("val")) != null) {
					try {
						creditMultiplier = Integer.valueOf(cmult.getValue());
					}
					catch (Exception ex) {
						// not an integer
					}
				}
				
			}
			
			// A new list is created before the ids are read, so earlier entries are discarded and
			// the list is empty rather than null when there are no ids. Ids come only from
			// <ids>/<id>, in document order.
			this.idsets = new ArrayList<IdSet>();
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ids/id", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() > 0) {
				for (int i = 0; i < matchingElements.getLength(); i++) {
					Element idElement = (Element)matchingElements.item(i);
					
					IdSet idSet = new IdSet(idElement);
					// boolValid, inherited from the base class, is checked right after
					// construction. One invalid id makes the whole parse return false and skips
					// every element after ids.
					if (!idSet.boolValid) {
						return false; // should be valid, if exists
					}
					
					this.idsets.add(idSet);
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./bwacct", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				bwacct = new String(n.getNodeValue());
			}
			

			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./bwpass", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				bwpass = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./maspyn", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsTenByAddElement = (Element)matchingElements.item(0);
				Attr matchestenbyadd;
				// Uppercase Y, matching the writer, gives true and a missing val gives false; a
				// missing element leaves maspyn unchanged.
				maspyn = (matchestenbyadd = acctSetsTenByAddElement.getAttributeNode("val")) != null ? matchestenbyadd.getValue().equals("Y") : false;
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./director", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				director = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./scorer", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				scorer = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./county", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				county = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./fax", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				fax = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./town", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				town = new String(n.getNodeValue());
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./diremail", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				diremail = new String(n.getNodeValue());
			}
			
			// The ebu and sbu values are val attributes. Each XPath query stands alone, so the
			// read order need not match the order the writer uses.
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ebuccode", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					ebuccode = ebuAttr.getValue();
					
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ebumpsc", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					ebumpsc = ebuAttr.getValue();
					
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ebumptype", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					ebumptype = ebuAttr.getValue();
					
				}
			}
			
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./sbucode", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					sbucode = ebuAttr.getValue();
					
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./sbumpsc", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					sbumpsc = ebuAttr.getValue();
					
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./sbumptype", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1) {
				Element acctSetsEbuElement = (Element)matchingElements.item(0);
				Attr ebuAttr;
				if ((ebuAttr = acctSetsEbuElement.getAttributeNode("val")) != null) {
					sbumptype = ebuAttr.getValue();
					
				}
			}
			
			if ((matchingElements = (NodeList)factory.newXPath().evaluate("./ebupass", acctSetsElement, XPathConstants.NODESET)) != null && matchingElements.getLength() == 1 && (n = ((Element)matchingElements.item(0)).getFirstChild()) != null) {
				ebupass = new String(n.getNodeValue());
			}

			return true;
		}
		catch (XPathException xEx) {
			xEx.printStackTrace();
		}

		return false;
	}

}
