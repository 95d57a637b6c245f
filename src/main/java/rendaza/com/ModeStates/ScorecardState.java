/*
 * Holds the settings and names for a scorecard session in scoresheet mode and turns them into an
 * XML export. reset() restores the base state, takes the scoring type and player name from the
 * running activity's preferences, and fills any missing names and event with random picks from the
 * activity's preset lists. getExportDataXMLString() writes the date, the names and a block of
 * localized labels, then appends the hand records from handInfosXML(). Both methods read the
 * static BrianActivity.activity, so it must be set before either is called.
 */
package rendaza.com.ModeStates;

import android.util.Log;

import com.synetro.bridgecore.Enum.Axis;
import com.synetro.bridgecore.Enum.MajorMode;
import com.synetro.bridgecore.Enum.Vulnerability;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.BrianActivity;
import rendaza.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ScorecardState extends ModeState {
	/**
	 * A fixed serialVersionUID keeps saved states readable as long as the class stays
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = 1496737298510496633L;
	
	// These fields get overwritten every time the app is run. They should not be saved in bundles.
	transient public int scrollPosition = 0;
		
	// These can be retrieved from or stored in saved instances
	public int scorecardBoardCount = 60;
	/**
	 * Defaults to north-south until the user picks another axis.
	 */
	public Axis scorecardAxis = Axis.NORTHSOUTH;
	/**
	 * Null means no name is chosen yet; the export writes an empty string for a null name.
	 */
	public String myName = null;
	public String partnerName = null;
	
	/**
	 * Sets the mode here so a new instance is already in scoresheet mode before reset() is ever
	 * called.
	 */
	public ScorecardState() {
		super();
		mode = MajorMode.SCORESHEETMODE;
	}
	
	@Override
	public void reset() {
		super.reset();
		scoringType = BrianActivity.activity.brianScorecardHandScoringTypePreference;
		// Set again after super.reset() so the mode stays scoresheet whatever the base reset
		// leaves in it.
		mode = MajorMode.SCORESHEETMODE;
		
		long nowTime = (new Date()).getTime();
		// Seeded from the current time in milliseconds, so each reset usually picks different
		// entries; two resets in the same millisecond get the same picks.
		Random rng = new Random(nowTime);
		// Both indices come from one generator but are drawn separately, so the partnership and
		// the event are chosen independently; nextInt throws if either list is empty.
		int randomIndex = rng.nextInt(BrianActivity.funnyPartnerships.length);
		int randomEventIndex = rng.nextInt(BrianActivity.funnyEvents.length);
		
		// Partnership entries are split at '&' into my name and the partner's name
		String setMyName = BrianActivity.activity.brianMyName;
		// A null or empty preference name falls back to the left side of the chosen partnership,
		// cut one character before '&' and trimmed, e.g. "Ann & Bob" has '&' at 4, giving
		// substring(0, 3) = "Ann"; each entry must contain '&' with at least one character before
		// it, or substring throws.
		if (setMyName == null || setMyName.equals("")) {
			myName = new String(BrianActivity.funnyPartnerships[randomIndex].substring(0, BrianActivity.funnyPartnerships[randomIndex].indexOf('&') - 1).trim());
		} else {
			myName = setMyName;
		}

		// Only a null partner name is replaced, so a partner already set survives the reset; it
		// takes the trimmed text after '&', e.g. "Bob" from "Ann & Bob".
		if (partnerName == null) {
			partnerName = new String(BrianActivity.funnyPartnerships[randomIndex].substring(BrianActivity.funnyPartnerships[randomIndex].indexOf('&') + 1).trim());
		}

		// Like the partner, an event name already present is kept and only a null one gets a
		// random preset event.
		if (eventName == null) {
			eventName = new String(BrianActivity.funnyEvents[randomEventIndex]);
		}
	}

	@Override
	public String getExportDataXMLString() {
		String retval = "";
		retval += "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		retval += "<crsexportdata t=\"s\">\n";
		// Uses the stored date when there is one and otherwise the moment of export, written as
		// year, month and day with no separators.
		retval += String.format(" <date><![CDATA[%s]]></date>\n", new SimpleDateFormat("yyyyMMdd").format((date != null)? date : new Date()));
		retval += " <trs>\n";
		// Each value is wrapped in CDATA so names holding characters like '<' or '&' don't break
		// the XML.
		retval += String.format("  <myname><![CDATA[%s]]></myname>\n", (myName != null)? myName: "");
		retval += String.format("  <pname><![CDATA[%s]]></pname>\n", (partnerName == null)? "" : partnerName);		
		retval += String.format("  <ename><![CDATA[%s]]></ename>\n", (eventName == null)? "" : eventName);		
		// The trs block carries the labels from the app's string resources, so the export uses the
		// words of the current locale.
		retval += String.format("  <nametr><![CDATA[%s]]></nametr>\n", BrianActivity.activity.getString(R.string.Name));
		retval += String.format("  <parttr><![CDATA[%s]]></parttr>\n", BrianActivity.activity.getString(R.string.Partner));
		retval += String.format("  <evtr><![CDATA[%s]]></evtr>\n", BrianActivity.activity.getString(R.string.Event));
		retval += String.format("  <nttr><![CDATA[%s]]></nttr>\n", BrianActivity.activity.getString(R.string.NT));
		retval += String.format("  <ntr><![CDATA[%s]]></ntr>\n", BrianActivity.activity.getString(R.string.N));
		retval += String.format("  <str><![CDATA[%s]]></str>\n", BrianActivity.activity.getString(R.string.S));
		retval += String.format("  <etr><![CDATA[%s]]></etr>\n", BrianActivity.activity.getString(R.string.E));
		retval += String.format("  <wtr><![CDATA[%s]]></wtr>\n", BrianActivity.activity.getString(R.string.W));
		retval += String.format("  <scmtr><![CDATA[%s]]></scmtr>\n", BrianActivity.activity.getString(R.string.Hereisyourscorecard));
		retval += String.format("  <scftr><![CDATA[%s]]></scftr>\n", BrianActivity.activity.getString(R.string.Scorecardfor));
		retval += String.format("  <pagetr><![CDATA[%s]]></pagetr>\n", BrianActivity.activity.getString(R.string.Page));
		retval += String.format("  <restr><![CDATA[%s]]></restr>\n", BrianActivity.activity.getString(R.string.Result));
		retval += String.format("  <bdtr><![CDATA[%s]]></bdtr>\n", BrianActivity.activity.getString(R.string.Board));
		retval += String.format("  <vultr><![CDATA[%s]]></vultr>\n", BrianActivity.activity.getString(R.string.Vulnerable));
		retval += String.format("  <ldtr><![CDATA[%s]]></ldtr>\n", BrianActivity.activity.getString(R.string.Lead));
		retval += String.format("  <auctr><![CDATA[%s]]></auctr>\n", BrianActivity.activity.getString(R.string.Auction));
		retval += String.format("  <dlrtr><![CDATA[%s]]></dlrtr>\n", BrianActivity.activity.getString(R.string.Dealer));
		retval += String.format("  <wptr><![CDATA[%s]]></wptr>\n", BrianActivity.activity.getString(R.string.Weplayed));
		retval += String.format("  <notestr><![CDATA[%s]]></notestr>\n", BrianActivity.activity.getString(R.string.Notes));
		retval += String.format("  <cdatr><![CDATA[%s]]></cdatr>\n", BrianActivity.activity.getString(R.string.Aceabbrev));
		retval += String.format("  <cdktr><![CDATA[%s]]></cdktr>\n", BrianActivity.activity.getString(R.string.Kingabbrev));
		retval += String.format("  <cdqtr><![CDATA[%s]]></cdqtr>\n", BrianActivity.activity.getString(R.string.Queenabbrev));
		retval += String.format("  <cdjtr><![CDATA[%s]]></cdjtr>\n", BrianActivity.activity.getString(R.string.Jackabbrev));
		retval += String.format("  <cdttr><![CDATA[%s]]></cdttr>\n", BrianActivity.activity.getString(R.string.Tenabbrev));
		retval += String.format("  <hcptr><![CDATA[%s]]></hcptr>\n", BrianActivity.activity.getString(R.string.Highcardpointsabbrev));
		retval += String.format("  <availtr><![CDATA[%s]]></availtr>\n", BrianActivity.activity.getString(R.string.Availabletricks));
		retval += String.format("  <makctr><![CDATA[%s]]></makctr>\n", BrianActivity.activity.getString(R.string.Makingcontracts));
		retval += String.format("  <sumtr><![CDATA[%s]]></sumtr>\n", BrianActivity.activity.getString(R.string.Summary));
		retval += String.format("  <scotr><![CDATA[%s]]></scotr>\n", BrianActivity.activity.getString(R.string.Score));
		retval += String.format("  <bdatr><![CDATA[%s]]></bdatr>\n", BrianActivity.activity.getString(R.string.Boardabbrev));
		retval += String.format("  <vulatr><![CDATA[%s]]></vulatr>\n", BrianActivity.activity.getString(R.string.Vulnerabilityabbrev));
		retval += String.format("  <dlatr><![CDATA[%s]]></dlatr>\n", BrianActivity.activity.getString(R.string.Dealerabbrev));
		retval += String.format("  <oratr><![CDATA[%s]]></oratr>\n", BrianActivity.activity.getString(R.string.Orientationabbrev));
		retval += String.format("  <opatr><![CDATA[%s]]></opatr>\n", BrianActivity.activity.getString(R.string.Opponentsabbrev));
		retval += String.format("  <ldatr><![CDATA[%s]]></ldatr>\n", BrianActivity.activity.getString(R.string.Leadabbrev));
		
		retval += " </trs>\n";
		
		// Hand records go after the labels and before the closing root tag.
		retval += handInfosXML();
		
		retval += "</crsexportdata>";
		return retval;
	}
	
}
