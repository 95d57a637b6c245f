/*
 * Holds settings that decide which named slots are eligible in two separate groups, n2 and db,
 * plus named groups of comma-separated acts, and moves them to and from a softupdate XML element.
 * populateWithXMLElement fills the public fields from XML, and XMLElementString writes them back
 * in the same attribute shapes. isN2Slot and isDbSlot answer membership queries from those fields,
 * and getDefault builds an instance from a fixed XML literal.
 */
package rendaza.com.Settings;

import com.synetro.core.xml.XMLSerializedObject;

import rendaza.com.Utils.NSDictionary;

import java.io.InputStream;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SoftUpdate extends XMLSerializedObject 
{
	/**
	 * Version number from the v attribute; left unchanged if the attribute is missing or fails to
	 * parse.
	 */
	public int v;
	/**
	 * Slot name lists from the include and exclude attributes, split on commas with no trimming,
	 * so "a, b" yields "a" and " b"; they stay null while the attribute has never been present.
	 */
	public String[] n2slotsinclude;
	public String[] n2slotsexclude;
	public String[] dbslotsinclude;
	public String[] dbslotsexclude;
	/**
	 * When true, the matching isN2Slot or isDbSlot accepts every slot without consulting the
	 * lists; set to true only when the all attribute is exactly "y".
	 */
	public boolean booln2slotsall;
	public boolean booldbslotsall;
	/**
	 * Maps a group name to its acts; replaced whenever parsing reaches the group step, so it is
	 * empty rather than null when no actgrp elements exist.
	 */
	public NSDictionary<String, String[]> actgrps;
	
	public SoftUpdate(InputStream is)								{ super(is); } 
	public SoftUpdate(String passedString)							{ super(passedString); }
	public SoftUpdate(Element passedElement)						{ super(passedElement); }

	@Override public String XMLName() { return "softupdate"; }
	
	@Override public String XMLElementString() 
	{
		String xmlString = "";
		
		String n2includes = "";
		// Each name gets a leading comma and the first comma is dropped afterwards, e.g. {"a","b"}
		// gives ",a,b" and then include="a,b"; a null or empty array writes no attribute at all.
		if (n2slotsinclude != null) { for (String s : n2slotsinclude) n2includes += String.format(",%s", s); }
		if (!n2includes.equals("")) n2includes = String.format(" include=\"%s\"", n2includes.substring(1, n2includes.length()));

		String n2excludes = "";
		if (n2slotsexclude != null) { for (String s : n2slotsexclude) n2excludes += String.format(",%s", s); }
		if (!n2excludes.equals("")) n2excludes = String.format(" exclude=\"%s\"", n2excludes.substring(1, n2excludes.length()));

		String dbincludes = "";
		if (dbslotsinclude != null) { for (String s : dbslotsinclude) dbincludes += String.format(",%s", s); }
		if (!dbincludes.equals("")) dbincludes = String.format(" include=\"%s\"", dbincludes.substring(1, dbincludes.length()));

		String dbexcludes = "";
		if (dbslotsexclude != null) { for (String s : dbslotsexclude) dbexcludes += String.format(",%s", s); }
		if (!dbexcludes.equals("")) dbexcludes = String.format(" exclude=\"%s\"", dbexcludes.substring(1, dbexcludes.length()));

		// Null or empty groups are written as a self-closing element; otherwise each entry becomes
		// one actgrp line with its acts joined by commas.
		String groupsString = " <actgrps />";
		if (actgrps != null)
		{
			if (actgrps.size() > 0)
			{
				groupsString = " <actgrps>\n";
				for (Map.Entry<String, String[]> e : actgrps.entrySet())
				{
					String actstring = "";
					if (e.getValue().length > 0)
					{
						actstring += e.getValue()[0];
						for (int i = 1; i < e.getValue().length; i++) actstring += String.format(",%s", e.getValue()[i]);
					}
					
					groupsString += String.format("  <actgrp name=\"%s\" acts=\"%s\" />\n", e.getKey(), actstring);
				}
				groupsString += " </actgrps>";
			}
		}
		
		// n2slots and dbslots are always written, with all set to y or n, so the output holds the
		// single n2slots element that populateWithXMLElement requires.
		xmlString += String.format("<%s v=\"%d\">\n <n2slots all=\"%s\"%s%s/>\n <dbslots all=\"%s\"%s%s/>\n%s\n</%s>", XMLName(), v, (booln2slotsall ? "y" : "n"), n2includes, n2excludes, (booldbslotsall ? "y" : "n"), dbincludes, dbexcludes, groupsString, XMLName());
		
		return xmlString;
	}

	@Override public boolean populateWithXMLElement(Element passedElement) 
	{
		Attr attr = passedElement.getAttributeNode("v");
		if (attr != null)
			try {  v = Integer.valueOf(attr.getValue()); } catch (Exception e) { e.printStackTrace(); }
		
		NodeList n2node = null;
		try { n2node = (NodeList) factory.newXPath().evaluate("./n2slots", passedElement, XPathConstants.NODESET); } 
		catch (XPathException e) { e.printStackTrace(); return false; }

		// Exactly one n2slots child is required; zero or several makes the whole parse fail,
		// though v may already have been set.
		if (n2node != null && n2node.getLength() == 1)
		{
			Element contentElement = (Element) n2node.item(0);
			Attr allattr = contentElement.getAttributeNode("all");
			Attr inludeattr = contentElement.getAttributeNode("include");
			Attr excludeattr = contentElement.getAttributeNode("exclude");
			
			if (allattr != null)
				try { booln2slotsall = allattr.getValue().equals("y"); } catch (Exception e) { e.printStackTrace(); }
			if (inludeattr != null)
				try { n2slotsinclude = inludeattr.getValue().split(","); } catch (Exception e) { e.printStackTrace(); }
			if (excludeattr != null)
				try { n2slotsexclude = excludeattr.getValue().split(","); } catch (Exception e) { e.printStackTrace(); }
		}
		else 
			return false;
			
		NodeList dbnode = null;
		try { dbnode = (NodeList) factory.newXPath().evaluate("./dbslots", passedElement, XPathConstants.NODESET); } 
		catch (XPathException e) { e.printStackTrace(); return false; }

		// Unlike n2slots, dbslots is optional: if absent or repeated, the db fields keep their
		// previous values and parsing continues.
		if (dbnode != null)
			if (dbnode.getLength() == 1)
			{
				Element contentElement = (Element) dbnode.item(0);
				Attr allattr = contentElement.getAttributeNode("all");
				Attr inludeattr = contentElement.getAttributeNode("include");
				Attr excludeattr = contentElement.getAttributeNode("exclude");
				
				if (allattr != null)
					try { booldbslotsall = allattr.getValue().equals("y"); } catch (Exception e) { e.printStackTrace(); }
				if (excludeattr != null)
					try { dbslotsexclude = excludeattr.getValue().split(","); } catch (Exception e) { e.printStackTrace(); }
				if (inludeattr != null)
					try { dbslotsinclude = inludeattr.getValue().split(","); } catch (Exception e) { e.printStackTrace(); }
			}
		
		NodeList grpnodes = null;
		try { grpnodes = (NodeList) factory.newXPath().evaluate("./actgrps/actgrp", passedElement,	XPathConstants.NODESET); } 
		catch (XPathException e) { e.printStackTrace(); return false; }
		
		// Groups are gathered in a fresh dictionary and assigned only at the end, so an XPath
		// failure above leaves the previous actgrps in place.
		NSDictionary<String, String[]> grps = new NSDictionary<String, String[]>();
		if (grpnodes != null)
			if (grpnodes.getLength() > 0)
			{
				for (int i = 0; i < grpnodes.getLength(); i++)
				{
					String name = null;
					String[] acts = null;
					Element grpelement = (Element)grpnodes.item(i);
					Attr namea = grpelement.getAttributeNode("name");
					Attr memberactsa = grpelement.getAttributeNode("acts");

					if (namea != null)
						try { name = namea.getValue().trim(); } catch (Exception e) { e.printStackTrace(); }
					if (memberactsa != null)
						try { acts = memberactsa.getValue().trim().split(","); } catch (Exception e) { e.printStackTrace(); }
					
					// A group is kept only with a non-blank trimmed name and an acts attribute;
					// acts="" still gives a one-element array holding an empty string.
					if (name != null && !name.equals(""))
						if (acts != null)
							grps.put(name, acts);
				}
			}
		actgrps = grps;
		
		return true;
	}
	
	/**
	 * Parses a fixed XML literal through the String constructor and returns null if the inherited
	 * boolValid flag is false after that parse.
	 */
	public static SoftUpdate getDefault()
	{
		SoftUpdate s = new SoftUpdate(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<softupdate v=\"1\">\n"
						+ " <n2slots all=\"n\" include=\"vil,pairdum,teamdum,kit,ned,montemp,scroy,Pecten,Pec2,Xtrouble,OUCBA,memberA,rwgc,Fairway,sixp,newark,newark2,BMA,swifty,MildenhallBC,LHC,memberB,bover,scroydon,tryst2,memberC,loddon1,Loddon1,sdale,mansfield,ccast,EHBC,Kilmalcolm,trumpet,SandyP,IC,Oroy,memberD,Birdham,memberE,memberF,WesTrial,Ibissunday,HeritageTL_CypressTX,Largs,memberG,nye2018,bushey,memberH,memberI,WGC\"/>\n"
						+ " <dbslots all=\"n\" include=\"vil,pairdum,teamdum,DHRF,sixp,Pec2\"/>\n"
						+ "</softupdate>"
						);
		return s.boolValid ? s : null;
	}
	
	// A non-empty exclude list admits every slot not listed in it; otherwise only included slots qualify.
	public boolean isN2Slot(String slotname)
	{
		if (booln2slotsall) return true;
		
		// This name is rejected even if it is on the include list, unless all is set.
		if (slotname.equals("noAffiliation")) return false;
		
		// For example, exclude {"x"} admits "y" here; "x" falls through to the include check, so a
		// name both excluded and included still returns true.
		if (n2slotsexclude != null)
			if (n2slotsexclude.length != 0)
			{
				boolean booln2n2excluded = false;
				for (String s : n2slotsexclude)
					if (s.equals(slotname))
					{
						booln2n2excluded = true;
						break;
					}
				if (!booln2n2excluded)
					return true;
			}
		
		if (n2slotsinclude != null)
			if (n2slotsinclude.length != 0)
			{
				boolean booln2n2included = false;
				for (String s : n2slotsinclude)
					if (s.equals(slotname))
					{
						booln2n2included = true;
						break;
					}
				if (booln2n2included)
					return true;
			}
		// Reached when neither list admits the name, including when both lists are null or empty.
		return false;
	}

	
	
	/**
	 * Same rules as isN2Slot applied to the db fields; slotname must be non-null since equals is
	 * called on it.
	 */
	public boolean isDbSlot(String slotname)
	{
		
		if (booldbslotsall) return true;
		
		if (slotname.equals("noAffiliation")) return false;
		
		if (dbslotsexclude != null)
			if (dbslotsexclude.length != 0)
			{
				boolean booldbn2excluded = false;
				for (String s : dbslotsexclude)
					if (s.equals(slotname))
					{
						booldbn2excluded = true;
						break;
					}
				if (!booldbn2excluded)
					return true;
			}
		
		if (dbslotsinclude != null)
			if (dbslotsinclude.length != 0)
			{
				boolean booldbn2included = false;
				for (String s : dbslotsinclude)
					if (s.equals(slotname))
					{
						booldbn2included = true;
						break;
					}
				if (booldbn2included)
					return true;
			}
		return false;
	}
}
