/*
 * Shows and edits the settings used to publish results to five destinations: the bw, bc, ebu, sbu
 * and ecats sections. All values live in one PublishLayoutState object held on the activity, so
 * they survive this view. initialize() binds the views, attaches the tap listeners and then calls
 * refreshViews(). Every edit path (row taps, spinner choices, heading taps and dialog callbacks)
 * changes that state and then calls refreshViews(). refreshViews() rebuilds all texts, row and
 * section visibility, warning bars and the publish button's enabled state from the state. The
 * publish button hands the state to the activity method for the open section.
 */
package rendaza.com.Layouts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetro.bridgecore.Enum.BridgeCountry;
import com.synetro.bridgecore.Enum.EBUMPScale;
import com.synetro.bridgecore.Enum.SBUMPScale;
import com.synetro.core.utils.CoreUtils;

import rendaza.com.BrianActivity;
import rendaza.com.Customisation;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Dialogs.EditTextDialog;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.R;
import rendaza.com.Session;
import rendaza.com.Widgets.ClearSpinnerAdapter;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Extends BrianLayout, which supplies the find* view lookups, the delegate used to reach the
 * activity and the context field. The AlphaSpinnerDialog.Delegate methods at the end are empty,
 * because spinner results arrive through the listeners that optionTapHandler sets on each dialog.
 */
public class PublishLayout extends BrianLayout implements AlphaSpinnerDialog.Delegate
{
	ScrollView              pubsv;
	
		/**
		 * Fields are indented by grouping. Each row container (…rellay) holds a label (…tv), a
		 * value view (…extv) that refreshViews fills from state, and sometimes a warning bar
		 * (…warnhr) that refreshViews shows when the row's value fails its check. Every one of
		 * these is null until initialize() runs.
		 */
		RelativeLayout      pubopsrellay;
	    RelativeLayout        pubbwsecrellay;
	    RelativeLayout        pubbcsecrellay;
	    RelativeLayout        pubebusecrellay;
	    RelativeLayout        pubsbusecrellay;
	    RelativeLayout        pubecatssecrellay;
	      RelativeLayout        pubbwbodyrellay;
	        RelativeLayout        pubbwslotrellay;
	          TextView              pubbwslottv;
	          TextView              pubbwslotextv;
	          /**
	           * Made visible when bridgewebsSlotName is blank or, after trimming, still contains a
	           * space.
	           */
	          View                  pubbwslotwarnhr;
	        RelativeLayout        pubbwdirrellay;
	          TextView              pubbwdirtv;
	          TextView              pubbwdirextv;
	        RelativeLayout        pubbwscorellay;
	          TextView              pubbwscotv;
	          TextView              pubbwscoextv;
	        RelativeLayout        pubbwmprellay;
	          TextView              pubbwmptv;
	          TextView              pubbwmpextv;
	        RelativeLayout        pubbwmppmrellay;
	          TextView              pubbwmppmtv;
	          TextView              pubbwmppmextv;
	      RelativeLayout        pubbcbodyrellay;
	        RelativeLayout        pubbcslotrellay;
	          TextView              pubbcslottv;
	          TextView              pubbcslotextv;
	          View                  pubbcslotwarnhr;
	        RelativeLayout        pubbcdirrellay;
	          TextView              pubbcdirtv;
	          TextView              pubbcdirextv;
	        RelativeLayout        pubbcscorellay;
	          TextView              pubbcscotv;
	          TextView              pubbcscoextv;
	        RelativeLayout        pubbcmprellay;
	          TextView              pubbcmptv;
	          TextView              pubbcmpextv;
	        RelativeLayout        pubbcmppmrellay;
	          TextView              pubbcmppmtv;
	          TextView              pubbcmppmextv;
	      RelativeLayout        pubsbubodyrellay;
	        RelativeLayout        pubsbuslotnamerellay;
	          TextView              pubsbuslotnametv;
	          TextView              pubsbuslotnameextv;
	          View                  pubsbuslotnamewarnhr;
	        RelativeLayout        pubsbuslotidrellay;
	          TextView              pubsbuslotidtv;
	          TextView              pubsbuslotidextv;
	          /**
	           * Made visible when clubId does not match the letter/slash/three-letter pattern
	           * checked in refreshViews.
	           */
	          View                  pubsbuslotidwarnhr;
	        RelativeLayout        pubsbudirrellay;
	          TextView              pubsbudirtv;
	          TextView              pubsbudirextv;
	        RelativeLayout        pubsbudiremrellay;
	          TextView              pubsbudiremtv;
	          TextView              pubsbudiremextv;
	          View                  pubsbudiremwarnhr;
	        RelativeLayout        pubsbueventcoderellay;
	          TextView              pubsbueventcodetv;
	          TextView              pubsbueventcodeextv;
	          View                  pubsbueventcodewarnhr;
	        RelativeLayout        pubsbumprellay;
	          TextView              pubsbumptv;
	          TextView              pubsbumpextv;
	          /**
	           * Made visible whenever master points are switched off, since the sbu section cannot
	           * publish without them.
	           */
	          View                  pubsbumpwarnhr;
	        RelativeLayout        pubsbumppmrellay;
	          TextView              pubsbumppmtv;
	          TextView              pubsbumppmextv;
	        RelativeLayout        pubsbumptyperellay;
	          TextView              pubsbumptypetv;
	          TextView              pubsbumptypeextv;
	          View                  pubsbumptypewarnhr;
	        RelativeLayout        pubsbumpscalerellay;
	          TextView              pubsbumpscaletv;
	          TextView              pubsbumpscaleextv;
	          View                  pubsbumpscalewarnhr;
	      RelativeLayout        pubebubodyrellay;
	        RelativeLayout        pubebuslotnamerellay;
	          TextView              pubebuslotnametv;
	          TextView              pubebuslotnameextv;
	          View                  pubebuslotnamewarnhr;
	        RelativeLayout        pubebuslotidrellay;
	          TextView              pubebuslotidtv;
	          TextView              pubebuslotidextv;
	          /**
	           * Made visible when clubId is not an integer of at most eight characters.
	           */
	          View                  pubebuslotidwarnhr;
	        RelativeLayout        pubebudirrellay;
	          TextView              pubebudirtv;
	          TextView              pubebudirextv;
	        RelativeLayout        pubebudiremrellay;
	          TextView              pubebudiremtv;
	          TextView              pubebudiremextv;
	          View                  pubebudiremwarnhr;
	        RelativeLayout        pubebuchargecoderellay;
	          TextView              pubebuchargecodetv;
	          TextView              pubebuchargecodeextv;
	          View                  pubebuchargecodewarnhr;
	        RelativeLayout        pubebumprellay;
	          TextView              pubebumptv;
	          TextView              pubebumpextv;
	          View                  pubebumpwarnhr;
	        RelativeLayout        pubebumppmrellay;
	          TextView              pubebumppmtv;
	          TextView              pubebumppmextv;
	        RelativeLayout        pubebumptyperellay;
	          TextView              pubebumptypetv;
	          TextView              pubebumptypeextv;
	          View                  pubebumptypewarnhr;
	        RelativeLayout        pubebumpscalerellay;
	          TextView              pubebumpscaletv;
	          TextView              pubebumpscaleextv;
	          View                  pubebumpscalewarnhr;
	      RelativeLayout        pubecatsbodyrellay;
	        RelativeLayout        pubecatssessioncoderellay;
	          TextView              pubecatssessioncodetv;
	          TextView              pubecatssessioncodeextv;
	          /**
	           * Made visible unless ecatsSessionId parses as an integer and is exactly four
	           * characters long.
	           */
	          View                  pubecatssessioncodewarnhr;
	        RelativeLayout        pubecatsclubnamerellay;
	          TextView              pubecatsclubnametv;
	          TextView              pubecatsclubnameextv;
	          View                  pubecatsclubnamewarnhr;
	        RelativeLayout        pubecatsnfidrellay;
	          TextView              pubecatsnfidtv;
	          TextView              pubecatsnfidextv;
	        RelativeLayout        pubecatsdirrellay;
	          TextView              pubecatsdirtv;
	          TextView              pubecatsdirextv;
	        RelativeLayout        pubecatsdiremrellay;
	          TextView              pubecatsdiremtv;
	          TextView              pubecatsdiremextv;
	          View                  pubecatsdiremwarnhr;
	        RelativeLayout        pubecatscountryrellay;
	          TextView              pubecatscountrytv;
	          TextView              pubecatscountryextv;
	          View                  pubecatscountrywarnhr;
	        RelativeLayout        pubecatscountyrellay;
	          TextView              pubecatscountytv;
	          TextView              pubecatscountyextv;
	        RelativeLayout        pubecatstownrellay;
	          TextView              pubecatstowntv;
	          TextView              pubecatstownextv;
	        RelativeLayout        pubecatsphonerellay;
	          TextView              pubecatsphonetv;
	          TextView              pubecatsphoneextv;
	  Button                pubgobackbut;
	  /**
	   * refreshViews sets whether this button is enabled; a tap calls publishButtonHandler.
	   */
	  Button                pubpublishbut;
	
	//Constructors
	public PublishLayout(Context context)
	{
		super(context);
	}
	
	/**
	 * The (Context), (Context, AttributeSet) and (Context, AttributeSet, int) constructors are the
	 * standard view constructors and only forward to BrianLayout.
	 */
	public PublishLayout(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
	}

	public PublishLayout(Context _context, AttributeSet attrs, int defStyleAttr)
    {
        super(_context, attrs, defStyleAttr);
    }
	
	/**
	 * The generic bound requires the caller to be both a Context and a BrianLayout.Delegate. The
	 * layout resource id is passed to BrianLayout unchanged.
	 */
	public <A extends Context & BrianLayout.Delegate> PublishLayout(A _context, int _layoutId)
	{
		super(_context, _layoutId);
	}
	
	/**
	 * Must run before any other method here, because refreshViews and the handlers dereference the
	 * view fields that are assigned only in this method. The last step is a refreshViews() call,
	 * so the screen shows the current state as soon as binding ends.
	 */
	public void initialize()
	{
		pubsv = findScrollView(R.id.pubsv);
		pubopsrellay = findRelativeLayout(R.id.pubopsrellay);
		pubbwsecrellay = findRelativeLayout(R.id.pubbwsecrellay);
		
		pubbcsecrellay = findRelativeLayout(R.id.pubbcsecrellay);
		pubebusecrellay = findRelativeLayout(R.id.pubebusecrellay);
		pubsbusecrellay = findRelativeLayout(R.id.pubsbusecrellay);
		pubecatssecrellay = findRelativeLayout(R.id.pubecatssecrellay);
		
		pubbwbodyrellay = findRelativeLayout(R.id.pubbwbodyrellay);
		pubbcbodyrellay = findRelativeLayout(R.id.pubbcbodyrellay);
		pubebubodyrellay = findRelativeLayout(R.id.pubebubodyrellay);
		pubsbubodyrellay = findRelativeLayout(R.id.pubsbubodyrellay);
		pubecatsbodyrellay = findRelativeLayout(R.id.pubecatsbodyrellay);
		
		pubgobackbut = findButton(R.id.pubgobackbut);
		pubpublishbut = findButton(R.id.pubpublishbut);
		pubbwmppmrellay = findRelativeLayout(R.id.pubbwmppmrellay);
		pubbwslottv = findTextView(R.id.pubbwslottv);
		pubbwslotextv = findTextView(R.id.pubbwslotextv);
		pubbwdirtv = findTextView(R.id.pubbwdirtv);
		pubbwdirextv = findTextView(R.id.pubbwdirextv);
		pubbwscotv = findTextView(R.id.pubbwscotv);
		pubbwscoextv = findTextView(R.id.pubbwscoextv);
		pubbwmptv = findTextView(R.id.pubbwmptv);
		pubbwmpextv = findTextView(R.id.pubbwmpextv);
		pubbwmppmtv = findTextView(R.id.pubbwmppmtv);
		pubbwmppmextv = findTextView(R.id.pubbwmppmextv);
		pubbcmppmrellay = findRelativeLayout(R.id.pubbcmppmrellay);
		pubbcslottv = findTextView(R.id.pubbcslottv);
		pubbcslotextv = findTextView(R.id.pubbcslotextv);
		pubbcdirtv = findTextView(R.id.pubbcdirtv);
		pubbcdirextv = findTextView(R.id.pubbcdirextv);
		pubbcscotv = findTextView(R.id.pubbcscotv);
		pubbcscoextv = findTextView(R.id.pubbcscoextv);
		pubbcmptv = findTextView(R.id.pubbcmptv);
		pubbcmpextv = findTextView(R.id.pubbcmpextv);
		pubbcmppmtv = findTextView(R.id.pubbcmppmtv);
		pubbcmppmextv = findTextView(R.id.pubbcmppmextv);
		pubsbumptyperellay = findRelativeLayout(R.id.pubsbumptyperellay);
		pubsbumpscalerellay = findRelativeLayout(R.id.pubsbumpscalerellay);
		pubsbueventcoderellay = findRelativeLayout(R.id.pubsbueventcoderellay);
		pubsbumppmrellay = findRelativeLayout(R.id.pubsbumppmrellay);
		pubsbuslotnametv = findTextView(R.id.pubsbuslotnametv);
		pubsbuslotnameextv = findTextView(R.id.pubsbuslotnameextv);
		pubsbuslotidtv = findTextView(R.id.pubsbuslotidtv);
		pubsbuslotidextv = findTextView(R.id.pubsbuslotidextv);
		pubsbudirtv = findTextView(R.id.pubsbudirtv);
		pubsbudirextv = findTextView(R.id.pubsbudirextv);
		pubsbudiremtv = findTextView(R.id.pubsbudiremtv);
		pubsbudiremextv = findTextView(R.id.pubsbudiremextv);
		pubsbueventcodetv = findTextView(R.id.pubsbueventcodetv);
		pubsbueventcodeextv = findTextView(R.id.pubsbueventcodeextv);
		pubsbumptv = findTextView(R.id.pubsbumptv);
		pubsbumpextv = findTextView(R.id.pubsbumpextv);
		pubsbumptypetv = findTextView(R.id.pubsbumptypetv);
		pubsbumptypeextv = findTextView(R.id.pubsbumptypeextv);
		pubsbumppmtv = findTextView(R.id.pubsbumppmtv);
		pubsbumppmextv = findTextView(R.id.pubsbumppmextv);
		pubsbumpscaletv = findTextView(R.id.pubsbumpscaletv);
		pubsbumpscaleextv = findTextView(R.id.pubsbumpscaleextv);
		pubebumptyperellay = findRelativeLayout(R.id.pubebumptyperellay);
		pubebumpscalerellay = findRelativeLayout(R.id.pubebumpscalerellay);
		pubebuchargecoderellay = findRelativeLayout(R.id.pubebuchargecoderellay);
		pubebumppmrellay = findRelativeLayout(R.id.pubebumppmrellay);
		pubebuslotnametv = findTextView(R.id.pubebuslotnametv);
		pubebuslotnameextv = findTextView(R.id.pubebuslotnameextv);
		pubebuslotidtv = findTextView(R.id.pubebuslotidtv);
		pubebuslotidextv = findTextView(R.id.pubebuslotidextv);
		pubebudirtv = findTextView(R.id.pubebudirtv);
		pubebudirextv = findTextView(R.id.pubebudirextv);
		pubebudiremtv = findTextView(R.id.pubebudiremtv);
		pubebudiremextv = findTextView(R.id.pubebudiremextv);
		pubebuchargecodetv = findTextView(R.id.pubebuchargecodetv);
		pubebuchargecodeextv = findTextView(R.id.pubebuchargecodeextv);
		pubebumptv = findTextView(R.id.pubebumptv);
		pubebumpextv = findTextView(R.id.pubebumpextv);
		pubebumptypetv = findTextView(R.id.pubebumptypetv);
		pubebumptypeextv = findTextView(R.id.pubebumptypeextv);
		pubebumppmtv = findTextView(R.id.pubebumppmtv);
		pubebumppmextv = findTextView(R.id.pubebumppmextv);
		pubebumpscaletv = findTextView(R.id.pubebumpscaletv);
		pubebumpscaleextv = findTextView(R.id.pubebumpscaleextv);
		pubecatssessioncodetv = findTextView(R.id.pubecatssessioncodetv);
		pubecatssessioncodeextv = findTextView(R.id.pubecatssessioncodeextv);
		pubecatsclubnametv = findTextView(R.id.pubecatsclubnametv);
		pubecatsclubnameextv = findTextView(R.id.pubecatsclubnameextv);
		pubecatsnfidtv = findTextView(R.id.pubecatsnfidtv);
		pubecatsnfidextv = findTextView(R.id.pubecatsnfidextv);
		pubecatsdirtv = findTextView(R.id.pubecatsdirtv);
		pubecatsdirextv = findTextView(R.id.pubecatsdirextv);
		pubecatsdiremtv = findTextView(R.id.pubecatsdiremtv);
		pubecatsdiremextv = findTextView(R.id.pubecatsdiremextv);
		pubecatscountrytv = findTextView(R.id.pubecatscountrytv);
		pubecatscountryextv = findTextView(R.id.pubecatscountryextv);
		pubecatscountytv = findTextView(R.id.pubecatscountytv);
		pubecatscountyextv = findTextView(R.id.pubecatscountyextv);
		pubecatstowntv = findTextView(R.id.pubecatstowntv);
		pubecatstownextv = findTextView(R.id.pubecatstownextv);
		pubecatsphonetv = findTextView(R.id.pubecatsphonetv);
		pubecatsphoneextv = findTextView(R.id.pubecatsphoneextv);
		pubbwslotwarnhr = findView(R.id.pubbwslotwarnhr);
		pubbcslotwarnhr = findView(R.id.pubbcslotwarnhr);
		pubsbuslotnamewarnhr = findView(R.id.pubsbuslotnamewarnhr);
		pubsbuslotidwarnhr = findView(R.id.pubsbuslotidwarnhr);
		pubsbumpwarnhr = findView(R.id.pubsbumpwarnhr);
		pubsbudiremwarnhr = findView(R.id.pubsbudiremwarnhr);
		pubsbueventcodewarnhr = findView(R.id.pubsbueventcodewarnhr);
		pubsbumptypewarnhr = findView(R.id.pubsbumptypewarnhr);
		pubsbumpscalewarnhr = findView(R.id.pubsbumpscalewarnhr);
		pubebuslotnamewarnhr = findView(R.id.pubebuslotnamewarnhr);
		pubebuslotidwarnhr = findView(R.id.pubebuslotidwarnhr);
		pubebudiremwarnhr = findView(R.id.pubebudiremwarnhr);
		pubebuchargecodewarnhr = findView(R.id.pubebuchargecodewarnhr);
		pubebumptypewarnhr = findView(R.id.pubebumptypewarnhr);
		pubebumpscalewarnhr = findView(R.id.pubebumpscalewarnhr);
		pubecatssessioncodewarnhr = findView(R.id.pubecatssessioncodewarnhr);
		pubecatsdiremwarnhr = findView(R.id.pubecatsdiremwarnhr);
		pubecatscountrywarnhr = findView(R.id.pubecatscountrywarnhr);
		
		// With this customisation on, only the label of the ebu club id row changes; the value and
		// its validation stay the same.
		if (Customisation.UPLOADASSCORERCUSTOMISATION.isActive())
			pubebuslotidtv.setText(R.string.wmidscorerebuid);

		//Listeners
		OnClickListener optionTapListener = new OnClickListener()
		{
			public void onClick(View v)
			{
				// One shared listener sends every row tap to optionTapHandler by view id. A new
				// row therefore needs its id both in rellayIds below and in a branch there.
				// Otherwise a tap on it only refreshes.
				optionTapHandler(v.getId());
			}
		};
		
		OnClickListener sectionTapListener = new OnClickListener()
		{
			public void onClick(View v)
			{
				// Heading taps open or close section bodies through sectionHeadingTapHandler.
				sectionHeadingTapHandler(v.getId());
			}
		};
		
		// Every tappable row gets the shared listener. If an id appears more than once,
		// setOnClickListener just installs the same listener again.
		int[] rellayIds = new int[] {R.id.pubbwslotrellay, R.id.pubbwdirrellay, R.id.pubbwscorellay, R.id.pubbwmprellay,
									R.id.pubbcslotrellay, R.id.pubbcdirrellay, R.id.pubbcscorellay, R.id.pubbcmprellay,
									R.id.pubbwmppmrellay, R.id.pubbcmppmrellay, R.id.pubsbuslotnamerellay, R.id.pubsbuslotidrellay, R.id.pubsbudirrellay,
									R.id.pubsbuslotnamerellay, R.id.pubsbuslotidrellay, R.id.pubsbudirrellay, R.id.pubsbudiremrellay,
									R.id.pubsbumprellay, R.id.pubsbumppmrellay, R.id.pubsbumptyperellay, R.id.pubsbumpscalerellay,
									R.id.pubsbueventcoderellay, R.id.pubebuslotnamerellay, R.id.pubebuslotidrellay, R.id.pubebudirrellay,
								    R.id.pubebudiremrellay, R.id.pubebumprellay, R.id.pubebumppmrellay, R.id.pubebumptyperellay,
									R.id.pubebumpscalerellay, R.id.pubebuchargecoderellay, R.id.pubecatssessioncoderellay, R.id.pubecatsclubnamerellay,
									R.id.pubecatsnfidrellay, R.id.pubecatsdirrellay, R.id.pubecatsdiremrellay, R.id.pubecatscountryrellay,
									R.id.pubecatscountyrellay, R.id.pubecatstownrellay, R.id.pubecatsphonerellay};
		
		for (int _rellayId : rellayIds)
			findRelativeLayout(_rellayId).setOnClickListener(optionTapListener);
		
		// These are the five section heading labels. Their ids must match the ones compared in
		// sectionHeadingTapHandler.
		int[] sectionIds = new int[] {R.id.pubbwtv, R.id.pubbctv, R.id.pubsbutv, R.id.pubebutv, R.id.pubecatstv};
		
		for (int _sectionId : sectionIds)
			findTextView(_sectionId).setOnClickListener(sectionTapListener);
		
		pubpublishbut.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				publishButtonHandler();
			}
		});
		
		// Fills the freshly bound views from the current state.
		refreshViews();
	}
	
	/**
	 * Recomputes the whole screen from PublishLayoutState; it never reads the views back. It first
	 * sets section and body visibility, then copies state values into the value views, then
	 * validates the fields. Each failed check both shows a warning bar and clears the publish flag
	 * for the affected destination. Each call runs every step, so it can be called after any
	 * single change.
	 */
	public void refreshViews()
	{
		BrianActivity activity;
		Session session;
		PublishLayoutState state;
		
		// With no delegate, activity and state are both null, and the guard below leaves the views
		// untouched.
		activity = delegate != null ? delegate.getActivity() : null;
		
		state = delegate != null ? activity.publishLayoutState : null;
		session = delegate != null ? activity.tournament.session : null;
		
		// Returning early leaves every view as it was. This is what happens before a delegate is
		// attached.
		if (state == null)
			return;
		
		//Sections
			//Visibility
				pubbcsecrellay.setVisibility(state.bridgecloudSlotName != null ? View.VISIBLE : View.GONE);
				// The bc section appears only when a bridgecloudSlotName exists. The ebu and sbu
				// sections appear only for ENGLAND and SCOTLAND respectively, so changing country
				// in the ecats section swaps them. The bw and ecats section containers are not
				// changed here.
				pubebusecrellay.setVisibility(state.country == BridgeCountry.ENGLAND ? View.VISIBLE : View.GONE);
				pubsbusecrellay.setVisibility(state.country == BridgeCountry.SCOTLAND ? View.VISIBLE : View.GONE);
			
		//Bodies
			//Visibility
				RelativeLayout[] bodyRellays = new RelativeLayout[] {pubbwbodyrellay, pubbcbodyrellay, pubebubodyrellay, pubsbubodyrellay, pubecatsbodyrellay};
				// Index i of this array pairs with index i of bodyRellays (bw, bc, ebu, sbu,
				// ecats). A new section must be added to both arrays at the same position.
				boolean[] bodyVisibilities = new boolean[] {state.boolBwVisible, state.boolBcVisible, state.boolEBUVisible, state.boolSBUVisible, state.boolEcatsVisible};
				
				for (int i = 0; i < bodyRellays.length; i++)
					bodyRellays[i].setVisibility(bodyVisibilities[i] ? View.VISIBLE : View.GONE);
			
			//Bridgewebs
	            pubbwslotextv.setText(state.bridgewebsSlotName);
	            // The bw and bc sections both show the shared directorName and scorerName, so a
	            // choice made in one section also appears in the other.
	            pubbwdirextv.setText(state.directorName);
	            pubbwscoextv.setText(state.scorerName);
	            // The ternary picks a string resource id, so the int overload of setText shows the
	            // localized Yes or No.
	            pubbwmpextv.setText(state.boolMasterPoints ? R.string.Yes : R.string.No);
	            pubbwmppmextv.setText(state.boolMasterPointsPerMatchWon ? R.string.Yes : R.string.No);
	            
	            // The per-match-won row is hidden unless master points are on. For example,
	            // switching master points off hides it, but boolMasterPointsPerMatchWon keeps its
	            // value for when the rows return.
	            for (RelativeLayout _rellay : new RelativeLayout[] {pubbwmppmrellay})
	            	_rellay.setVisibility(state.boolMasterPoints ? View.VISIBLE : View.GONE);
            
            //Bridgecloud
                pubbcslotextv.setText(state.bridgecloudSlotName);
                pubbcdirextv.setText(state.directorName);
                pubbcscoextv.setText(state.scorerName);
                pubbcmpextv.setText(state.boolMasterPoints ? R.string.Yes : R.string.No);
                pubbcmppmextv.setText(state.boolMasterPointsPerMatchWon ? R.string.Yes : R.string.No);
                
                for (RelativeLayout _rellay : new RelativeLayout[] {pubbcmppmrellay})
	            	_rellay.setVisibility(state.boolMasterPoints ? View.VISIBLE : View.GONE);
            
	        //SBU
	            pubsbuslotnameextv.setText(state.clubName);
	            // clubName, clubId, directorName and directorEmail are shared with the ebu and
	            // ecats sections. The destinations check clubId in different ways, though. "12345"
	            // passes the ebu check but fails the sbu pattern, and "A/BCD" does the reverse.
	            pubsbuslotidextv.setText(state.clubId);
	            pubsbudirextv.setText(state.directorName);
	            pubsbudiremextv.setText(state.directorEmail);
	            pubsbueventcodeextv.setText(state.sbuEventCode);
	            pubsbumpextv.setText(state.boolMasterPoints ? R.string.Yes : R.string.No);
	            pubsbumptypeextv.setText(state.sbuMasterPointType);
	            // A scale that has not been chosen yet shows as an empty value; a chosen scale
	            // shows its abbreviation.
	            pubsbumpscaleextv.setText(state.sbuMasterPointScale == null ? "" : state.sbuMasterPointScale.getAbbrev());
	            pubsbumppmextv.setText(state.boolMasterPointsPerMatchWon ? R.string.Yes : R.string.No);
	            
	            // These four sbu rows are hidden while master points are off. The master points
	            // toggle row itself stays visible so the option can be switched back on.
	            for (RelativeLayout _rellay : new RelativeLayout[] {pubsbumptyperellay, pubsbumppmrellay, pubsbumpscalerellay, pubsbueventcoderellay})
	            	_rellay.setVisibility(state.boolMasterPoints ? View.VISIBLE : View.GONE);
	            
	        //England
	            pubebuslotnameextv.setText(state.clubName);
	            pubebuslotidextv.setText(state.clubId);
	            pubebudirextv.setText(state.directorName);
	            pubebudiremextv.setText(state.directorEmail);
	            pubebuchargecodeextv.setText(state.ebuChargeCode);
	            pubebumpextv.setText(state.boolMasterPoints ? R.string.Yes : R.string.No);
	            pubebumppmextv.setText(state.boolMasterPointsPerMatchWon ? R.string.Yes : R.string.No);
	            
	            // The charge code row is not in this list, so it stays visible whether master
	            // points are on or off.
	            for (RelativeLayout _rellay : new RelativeLayout[] {pubebumptyperellay, pubebumppmrellay, pubebumpscalerellay})
	            	_rellay.setVisibility(state.boolMasterPoints ? View.VISIBLE : View.GONE);
	            
	            pubebumptypeextv.setText(state.ebuMasterPointType);
	            pubebumpscaleextv.setText(state.ebuMasterPointScale == null ? "" : state.ebuMasterPointScale.getAbbrev());
	            
	        //ECATS    
	            pubecatssessioncodeextv.setText(state.ecatsSessionId);
	            pubecatsclubnameextv.setText(state.clubName);
	            pubecatsnfidextv.setText(state.clubId);
	            pubecatsdirextv.setText(state.directorName);
	            pubecatsdiremextv.setText(state.directorEmail);
	            // Shows the country's first local name with WordUtils.capitalizeFully, which
	            // lower-cases each word and then capitalizes its first letter. state.country must
	            // be non-null here, and localNames() must return at least one entry.
	            pubecatscountryextv.setText(WordUtils.capitalizeFully(state.country.localNames()[0]));
	            pubecatscountyextv.setText(state.county);
	            pubecatstownextv.setText(state.town);
	            pubecatsphoneextv.setText(state.phoneNumber);
	            
        // Each flag starts true and is cleared by any failed check for its destination. At the
        // end, the publish button is enabled if at least one body is open and its flag survived.
        // For example, an open bw body with a valid slot enables the button even if every ebu
        // check fails.
        boolean willPublishBridgewebs;
		boolean willPublishBridgecloud;
		boolean willPublishEbu;
		boolean willPublishSbu;
		boolean willPublishEcats;
		
        //Decide what to publish and what warnings to show / not show
        	//Bridgewebs slot
	            String bridgewebsSlotNameTrim = state.bridgewebsSlotName.trim();
	            willPublishBridgewebs = true;
	            
	            // A slot name passes only if it is non-empty and has no space after trimming. "
	            // club1 " becomes "club1" and passes; " club 1 " becomes "club 1" and fails
	            // because of the inner space.
	            if (bridgewebsSlotNameTrim.equals("") || bridgewebsSlotNameTrim.contains(" "))
	            {
	                willPublishBridgewebs = false;
	                pubbwslotwarnhr.setVisibility(View.VISIBLE);
	            }
	            else
	                pubbwslotwarnhr.setVisibility(View.GONE);
	            
	        //Bridgecloud slot
	            willPublishBridgecloud = true;
	            
	            // When there is no bc slot name, the bc flag stays true and its warning bar is
	            // left alone. The bc section is hidden in that case, so the flag has no effect.
	            if (state.bridgecloudSlotName != null)
	            {
	                String bridgecloudSlotNameTrim = state.bridgecloudSlotName.trim();
	                
	                if (bridgecloudSlotNameTrim.equals("") || bridgecloudSlotNameTrim.contains(" "))
	                {
	                    willPublishBridgecloud = false;
	                    pubbcslotwarnhr.setVisibility(View.VISIBLE);
	                }
	                else
	                	pubbcslotwarnhr.setVisibility(View.GONE);
	            }
	            
	        //Club name
	            willPublishEbu = true;
	            
	            // A blank club name clears only the ebu flag and shows only the ebu warning bar.
	            // The sbu and ecats club name rows show the same value but are not checked here.
	            if (state.clubName.toString().trim().equals(""))
	            {
	                willPublishEbu = false;
	                pubebuslotnamewarnhr.setVisibility(View.VISIBLE);
	            }
	            else
	                pubebuslotnamewarnhr.setVisibility(View.GONE);
    
	        //Club id
	        	willPublishSbu = true;
	        	
	            // Both the ebu and the sbu checks below read this one trimmed clubId.
	            String clubIdTrim = state.clubId.trim();
	            
	            try
	            {
	            	// The bar is hidden before parsing and shown again in the catch. This way the
	            	// bar ends in the right state whether the parse succeeds or throws.
	            	// Integer.valueOf throws on empty, non-numeric or out-of-range text, and the
	            	// length test throws on purpose, so both failures share one catch. "123456789"
	            	// parses but is nine characters long, so it fails.
	            	pubebuslotidwarnhr.setVisibility(View.GONE);
	            	Integer.valueOf(clubIdTrim);
	            	
	            	if (clubIdTrim.length() > 8)
	           	        throw new Exception();
	            }
	            catch (Exception e)
	            {
	                willPublishEbu = false;
	                pubebuslotidwarnhr.setVisibility(View.VISIBLE);
	            }
	            
	            // String.matches must match the whole string, and the match is case-sensitive.
	            // "A/BCD" passes; "a/bcd" and "AB/CDE" fail.
	            if (!clubIdTrim.matches("[A-Z]/[A-Z]{3}"))
	            {
	            	willPublishSbu = false;
	            	pubsbuslotidwarnhr.setVisibility(View.VISIBLE);
	            }
	            else
	            	pubsbuslotidwarnhr.setVisibility(View.GONE);
	            
	        //ECATS session code
	            willPublishEcats = true;
	            
	            // The value must parse as an integer and be exactly four characters long. "0123"
	            // passes because only the string's length is counted; "123" and "12345" both fail.
	            String ecatsSessionIdTrim = state.ecatsSessionId.trim();
	            
	            try
	            {
	            	pubecatssessioncodewarnhr.setVisibility(View.GONE);
	            	Integer.valueOf(ecatsSessionIdTrim);
	            	
	            	if (ecatsSessionIdTrim.length() != 4)
	            		throw new Exception();
	            }
	            catch (Exception e)
	            {
	            	willPublishEcats = false;
	            	pubecatssessioncodewarnhr.setVisibility(View.VISIBLE);
	            }
	            
	        //Director email
	            String directorEmailTrim = state.directorEmail.trim();
	            
	            // An empty email is accepted; any other value must pass CoreUtils.isValidEmail. A
	            // failure clears the ebu and ecats flags; the sbu flag is unaffected.
	            if (directorEmailTrim.equals("") || CoreUtils.isValidEmail(directorEmailTrim))
	            {
	            	pubebudiremwarnhr.setVisibility(View.GONE);
	            	pubecatsdiremwarnhr.setVisibility(View.GONE);
	            }
	            else
	            {
	                willPublishEbu = false;
	                willPublishEcats = false;
		            pubebudiremwarnhr.setVisibility(View.VISIBLE);
		            pubecatsdiremwarnhr.setVisibility(View.VISIBLE);
	            }
		            
 	        //Master points
 	            if (state.boolMasterPoints) 
 	            {
 	                // The ebu type, charge code and scale checks and the sbu type, event code and
 	                // scale checks run only while master points are on. When master points are
 	                // off, these fields do not affect the flags.
 	                String ebuMpTypeTrim = state.ebuMasterPointType.trim();
 	                
 	                // The comparison is exact and case-sensitive after trimming. "Blue" passes but
 	                // "blue" fails. These three strings are also the choices offered by the type
 	                // dialog in optionTapHandler.
 	                if (ebuMpTypeTrim.equals("Green") || ebuMpTypeTrim.equals("Blue") || ebuMpTypeTrim.equals("Black"))
 	                	pubebumptypewarnhr.setVisibility(View.GONE);
 	                else
 	                {
 	                    willPublishEbu = false;
 	                    pubebumptypewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                
 	                String ebuChargeCodeTrim = state.ebuChargeCode.trim();
 	                
 	                // The charge code must be an integer of at most two characters. "07" and "60"
 	                // pass; "100" fails on length, and an empty code fails in Integer.valueOf.
 	                try
 	                {
 	                	pubebuchargecodewarnhr.setVisibility(View.GONE);
 	                	Integer.valueOf(ebuChargeCodeTrim);
 	                	
		                if (ebuChargeCodeTrim.length() > 2)
		                	throw new Exception();
 	                }
 	                catch (Exception e)
 	                {
 	                    willPublishEbu = false;
 	                    pubebuchargecodewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                
 	                // A scale becomes non-null only after a pick from the scale dialog.
 	                if (state.ebuMasterPointScale == null)
 	                {
 	                    willPublishEbu = false;
 	                    pubebumpscalewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                else
 	                	pubebumpscalewarnhr.setVisibility(View.GONE);
 	                	
 	                String sbuMpTypeTrim = state.sbuMasterPointType.trim();
 	                
 	                // Only "Red" and "Black" pass. The sbu type row toggles between exactly these
 	                // two values, so one tap on it fixes any other value.
 	                if (sbuMpTypeTrim.equals("Red") || sbuMpTypeTrim.equals("Black"))
 	                	pubsbumptypewarnhr.setVisibility(View.GONE);
 	                else
 	                {
 	                    willPublishSbu = false;
 	                    pubsbumptypewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                
 	                // Any event code that is not blank passes; the value is not checked against
 	                // the event code list.
 	                if (state.sbuEventCode.trim().equals(""))
 	                {
 	                    willPublishSbu = false;
 	                    pubsbueventcodewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                else
 	                	pubsbueventcodewarnhr.setVisibility(View.GONE);
 	                
 	                if (state.sbuMasterPointScale == null)
 	                {
 	                    willPublishSbu = false;
 	                    pubsbumpscalewarnhr.setVisibility(View.VISIBLE);
 	                }
 	                else
 	                	pubsbumpscalewarnhr.setVisibility(View.GONE);
 	                
 	                pubsbumpwarnhr.setVisibility(View.GONE);
 	            }
 	            else 
 	            {
 	                // Publishing to sbu requires master points. With master points off, the sbu
 	                // flag is cleared and its master points warning bar is shown.
 	                willPublishSbu = false;
 	                pubsbumpwarnhr.setVisibility(View.VISIBLE);
 	            }
     
        //Enable / disable publish button
        	pubpublishbut.setEnabled((state.boolBwVisible && willPublishBridgewebs) || (state.boolBcVisible && willPublishBridgecloud) || (state.boolEBUVisible && willPublishEbu) || (state.boolSBUVisible && willPublishSbu) || (state.boolEcatsVisible && willPublishEcats));
	}
	
	/**
	 * Handles a tap on a row, chosen by view id. Toggle rows flip a boolean and refresh at once.
	 * The other rows open a dialog and return; the dialog's callback later writes state and calls
	 * refreshViews. Only the sbu type toggle and ids without a branch reach the final
	 * refreshViews() call.
	 */
	public void optionTapHandler(final int id)
	{
		BrianActivity activity;
		Session session;
		PublishLayoutState state;
		
		// Copied into a final local so the anonymous listeners below can capture it.
		final Context context = this.context;
		
		activity = delegate != null ? delegate.getActivity() : null;
		
		state = delegate != null ? activity.publishLayoutState : null;
		session = delegate != null ? activity.tournament.session : null;
		
		if (state == null)
			return;
		
		// A single boolMasterPoints flag backs the master points row in all four sections, so a
		// toggle in one section changes all of them.
		if (id == R.id.pubbwmprellay || id == R.id.pubebumprellay || id == R.id.pubsbumprellay || id == R.id.pubbcmprellay)
		{
			state.boolMasterPoints = !state.boolMasterPoints;
			refreshViews();
			return;
		}
		else if (id == R.id.pubbwmppmrellay || id == R.id.pubbcmppmrellay || id == R.id.pubebumppmrellay || id == R.id.pubsbumppmrellay)
		{	
			// Like master points, boolMasterPointsPerMatchWon is one flag shared by the four
			// per-match-won rows.
			state.boolMasterPointsPerMatchWon = !state.boolMasterPointsPerMatchWon;
			refreshViews();
			return;
		}
		else if (id == R.id.pubbwslotrellay)
		{
			// A new dialog is made on every tap and stored in state, because
			// spinnerSelectionHandler tells which field to set by comparing references against the
			// stored dialogs. A list tap, the enter key and the OK button all pass their text to
			// that handler.
			state.bridgewebsSlotAlphaSpinner = new AlphaSpinnerDialog(context);
			state.bridgewebsSlotAlphaSpinner.setInputType(InputType.TYPE_CLASS_TEXT);
			state.bridgewebsSlotAlphaSpinner.setItems(activity.databaseBridgewebsAccounts);
			state.bridgewebsSlotAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int which, long id)
				{
					spinnerSelectionHandler(state.bridgewebsSlotAlphaSpinner, parent.getItemAtPosition(which).toString());
				}
			});
			
			state.bridgewebsSlotAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					spinnerSelectionHandler(state.bridgewebsSlotAlphaSpinner, v.getText().toString());
					// Returning false leaves the editor action unconsumed, so normal handling of
					// the key continues after the value is taken.
					return false;
				}
			});
			
			state.bridgewebsSlotAlphaSpinner.setOkButListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					spinnerSelectionHandler(state.bridgewebsSlotAlphaSpinner, state.bridgewebsSlotAlphaSpinner.getCurrentText());
				}
			});
			
			state.bridgewebsSlotAlphaSpinner.setTitle(activity.getString(R.string.Sotbws));
			state.bridgewebsSlotAlphaSpinner.show();
			return;
		}
		else if (id == R.id.pubbcslotrellay)
		{
            state.bridgecloudSlotAlphaSpinner = new AlphaSpinnerDialog(context);
            state.bridgecloudSlotAlphaSpinner.setInputType(InputType.TYPE_CLASS_TEXT);
            // The only choice offered is the current bc slot name, or nothing when there is none;
            // the user can still type a value.
            state.bridgecloudSlotAlphaSpinner.setItems(state.bridgecloudSlotName != null ? new String[] {state.bridgecloudSlotName} : new String[] {});
			state.bridgecloudSlotAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int which, long id)
				{
					spinnerSelectionHandler(state.bridgecloudSlotAlphaSpinner, parent.getItemAtPosition(which).toString());
				}
			});
			
			state.bridgecloudSlotAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					spinnerSelectionHandler(state.bridgecloudSlotAlphaSpinner, v.getText().toString());
					return false;
				}
			});
			
			state.bridgecloudSlotAlphaSpinner.setOkButListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					spinnerSelectionHandler(state.bridgecloudSlotAlphaSpinner, state.bridgecloudSlotAlphaSpinner.getCurrentText());
				}
			});
			
			state.bridgecloudSlotAlphaSpinner.setTitle(activity.getString(R.string.Sotbcs));
			state.bridgecloudSlotAlphaSpinner.show();
			return;
		}
		else if (id == R.id.pubbwdirrellay || id == R.id.pubbcdirrellay || id == R.id.pubebudirrellay || id == R.id.pubsbudirrellay || id == R.id.pubecatsdirrellay)
		{
			// All five director rows share this one dialog field, whatever section they belong to.
			// The name list comes from activity.databaseNames.
			state.bridgewebsDirectorAlphaSpinner = new AlphaSpinnerDialog(context);
			state.bridgewebsDirectorAlphaSpinner.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			state.bridgewebsDirectorAlphaSpinner.setItems(activity.databaseNames);
			state.bridgewebsDirectorAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int which, long id)
				{
					spinnerSelectionHandler(state.bridgewebsDirectorAlphaSpinner, parent.getItemAtPosition(which).toString());
				}
			});
			
			state.bridgewebsDirectorAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					spinnerSelectionHandler(state.bridgewebsDirectorAlphaSpinner, v.getText().toString());
					return false;
				}
			});
			
			state.bridgewebsDirectorAlphaSpinner.setOkButListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					spinnerSelectionHandler(state.bridgewebsDirectorAlphaSpinner, state.bridgewebsDirectorAlphaSpinner.getCurrentText());
				}
			});
			
			state.bridgewebsDirectorAlphaSpinner.setTitle(activity.getString(R.string.Sotname));
			state.bridgewebsDirectorAlphaSpinner.show();
			return;
		}
		else if (id == R.id.pubbwscorellay || id == R.id.pubbcscorellay)
		{
			// Only the bw and bc sections have a scorer row. Picking a director can also fill the
			// scorer, as done in spinnerSelectionHandler.
			state.bridgewebsScorerAlphaSpinner = new AlphaSpinnerDialog(context);
			state.bridgewebsScorerAlphaSpinner.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			state.bridgewebsScorerAlphaSpinner.setItems(activity.databaseNames);
			state.bridgewebsScorerAlphaSpinner.setSpinnerListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int which, long id)
				{
					spinnerSelectionHandler(state.bridgewebsScorerAlphaSpinner, parent.getItemAtPosition(which).toString());
				}
			});
			
			state.bridgewebsScorerAlphaSpinner.setEnterListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					spinnerSelectionHandler(state.bridgewebsScorerAlphaSpinner, v.getText().toString());
					return false;
				}
			});
			
			state.bridgewebsScorerAlphaSpinner.setOkButListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					spinnerSelectionHandler(state.bridgewebsScorerAlphaSpinner, state.bridgewebsScorerAlphaSpinner.getCurrentText());
				}
			});
			
			state.bridgewebsScorerAlphaSpinner.setTitle(activity.getString(R.string.Sotname));
			state.bridgewebsScorerAlphaSpinner.show();
			return;
		}
		else if (id == R.id.pubebuchargecoderellay)
		{
			// Only the first two characters of the chosen entry are stored, so every entry must
			// begin with a two-digit code. For example, "06 - CiN sim pairs" stores "06". The list
			// is not sorted by code; the index which maps straight into this array.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            final String[] adapterStrings = new String[]
            {
                "10 - normal club session",
                "11 - supervised play",
                "12 - mentor session",
                "03 - allocated free",
                "04 - novice no mag",
                "06 - CiN sim pairs",
                "07 - non-affil. sims",
                "08 - UMS to NGS",
                "20 - county event",
                "21 - league/knockout",
                "22 - novice with mag",
                "30 - licensed affil.",
                "40 - licensed affil. charity",
                "50 - blue pointed",
                "60 - county green pointed",
                "70 - commercial in England",
                "71 - commercial abroad",
                "90 - EBU own event",
                "91 - EBU own event",
                "99 - EBU own event",
                "02 - null session",
            };
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.Maspcc));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											// The dialog is cancelled before state changes; the
											// refresh at the end of this callback redraws the
											// screen.
											state.ebuChargeCode = adapterStrings[which].substring(0, 2);
											
											// Some codes change other settings. "07" and "22"
											// switch master points off, "60" sets the type to
											// Green and "50" sets it to Blue. Any other code
											// leaves the type and the master points setting
											// unchanged.
											if (state.ebuChargeCode.equals("07") || state.ebuChargeCode.equals("22"))
												state.boolMasterPoints = false;
											else if (state.ebuChargeCode.equals("60"))
												state.ebuMasterPointType = "Green";
											else if (state.ebuChargeCode.equals("50"))
												state.ebuMasterPointType = "Blue";
											
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();		
            return;
		}
		else if (id == R.id.pubebumptyperellay)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            final String[] adapterStrings = new String[]
            {
                "Black",
                "Blue",
                "Green",
            };
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.Masptype));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											
											state.ebuMasterPointType = new String(adapterStrings[which]);
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();
            return;
		}
		else if (id == R.id.pubebumpscalerellay)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            // The chosen name is turned back into a scale with EBUMPScale.fromString, so every
            // name from allNames() must be accepted by fromString.
            final String[] adapterStrings = EBUMPScale.allNames();
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.Maspscale));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											
											state.ebuMasterPointScale = EBUMPScale.fromString(adapterStrings[which]);
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();
            return;
		}
		else if (id == R.id.pubecatscountryrellay)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            // A new country changes which of the ebu and sbu sections refreshViews shows. It also
            // changes which club id dialog the nfid row opens further down.
            final String[] adapterStrings = BridgeCountry.allFirstLocalNames();
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.Country));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											
											state.country = BridgeCountry.fromString(adapterStrings[which]);
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();
            return;
		}
		else if (id == R.id.pubsbumpscalerellay)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            // As with the ebu scale, this relies on SBUMPScale.fromString accepting every name
            // from SBUMPScale.allNames().
            final String[] adapterStrings = SBUMPScale.allNames();
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.Maspscale));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											
											state.sbuMasterPointScale = SBUMPScale.fromString(adapterStrings[which]);
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();
            return;
		}
		else if (id == R.id.pubsbueventcoderellay)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            // The chosen entry is stored exactly as listed. refreshViews only requires the sbu
            // event code to be non-blank and never checks it against this list.
            final String[] adapterStrings = new String[]
            {
            	"CLUBA",
            	"CLUBB",
            	"CLUBC",
            	"CLUBD",
            	"CLUBE",
            	"CLUBF",
            	"AFTAGG",
            	"AFTMP",
            	"AGG",
            	"AGGA",
            	"AGGB",
            	"AGGCHA",
            	"BUTLER",
            	"CDP",
            	"CAP",
            	"CCH",
            	"INDV",
            	"CNP",
            	"TEAMS",
            	"CRIMPS",
            	"EVEAGG",
            	"EVEMP",
            	"FALCON",
            	"FRIA",
            	"FRIE",
            	"FRIP",
            	"MAJP",
            	"MPCHAM",
            	"MPP",
            	"MPSFRI",
            	"MPSMON",
            	"MPSTHU",
            	"MPSTUE",
            	"MPSWED",
            	"MPS",
            	"MP",
            	"MONA",
            	"MONE",
            	"MONP",
            	"NFT",
            	"OPEN",
            	"PAIRS",
            	"PAIRSA",
            	"PAIRSB",
            	"SATE",
            	"SATP",
            	"SUMAGG",
            	"SUMC",
            	"THUA",
            	"THUE",
            	"THUP",
            	"TUEA",
            	"TUEE",
            	"TUEP",
            	"WEDA",
            	"WEDE",
            	"WEDINT",
            	"WEDP",
            	"WINAGG",
            	"WINMP",
            	"WINTER",
            	"SANN01",
            	"CANN04",
            	"CANN06",
            	"CANN05",
            	"CANN08",
            	"CANN03",
            	"CANN09",
            	"CANN07",
            	"CANN02",
            	"CARB04",
            	"CARB03",
            	"EBER08",
            	"EBER03",
            	"EBER04",
            	"EBER05",
            	"EBER01",
            	"EBER02",
            	"EBER07",
            	"EBER06",
            	"NBNA01",
            	"NBNA02",
            	"WBUC01",
            	"WBUC03",
            	"WBUC05",
            	"WBUC04",
            	"WBUC08",
            	"WBUC07",
            	"WBUC09",
            	"WBUC10",
            	"WBUC06",
            	"WBUC11",
            	"WBUC02",
            	"ECAR01",
            	"CDUN02",
            	"CDUN03",
            	"CDUN08",
            	"CDUN05",
            	"CDUN06",
            	"CDUN07",
            	"CDUN01",
            	"CDUN04",
            	"EDNF01",
            	"EDNF06",
            	"EDNF03",
            	"EDNF08",
            	"EDNF05",
            	"EDNF04",
            	"EDNF02",
            	"EDNF07",
            	"EFLK09",
            	"EFLK01",
            	"EFLK04",
            	"EFLK10",
            	"EFLK11",
            	"EFLK06",
            	"EFLK03",
            	"EFLK02",
            	"EFLK12",
            	"EFLK08",
            	"EFLK07",
            	"WGBC06",
            	"WGBC07",
            	"AGRE01",
            	"WHML14",
            	"WHML02",
            	"WHML15",
            	"WHML24",
            	"WHML16",
            	"WHML23",
            	"WHML07",
            	"WHML22",
            	"WHML10",
            	"WHML12",
            	"WHML11",
            	"WHML13",
            	"WHML18",
            	"WHML01",
            	"WHML17",
            	"WHML25",
            	"WHML19",
            	"WKLL03",
            	"WKLL02",
            	"AKYL01",
            	"AKYL02",
            	"CLEV05",
            	"CLEV02",
            	"CLEV04",
            	"CLEV03",
            	"CLEV01",
            	"CMON01",
            	"CMON02",
            	"HNRN01",
            	"HNRN02",
            	"HNES04",
            	"HNES02",
            	"HNES01",
            	"HNES03",
            	"EMELFC",
            	"EORM02",
            	"EORM01",
            	"WPEB06",
            	"WPEB10",
            	"WPEB08",
            	"WPEB09",
            	"WPEB01",
            	"WPEB02",
            	"WPEB03",
            	"WPEB05",
            	"WPEB04",
            	"WPEB07",
            	"CPER05",
            	"CPER04",
            	"CPER03",
            	"CPER02",
            	"CPER06",
            	"CPER07",
            	"CPER01",
            	"APRE01",
            	"APRE02",
            	"Apr-01",
            	"Apr-02",
            	"Apr-03",
            	"CSTA03",
            	"CSTA05",
            	"CSTA04",
            	"CSTA02",
            	"CSTA01",
            	"CSTA06",
            	"CSST03",
            	"CSST06",
            	"CSST05",
            	"CSST02",
            	"CSST01",
            	"WSTU16",
            	"WSTU06",
            	"WSTU18",
            	"WSTU11",
            	"WSTU17",
            	"WSTU13",
            	"WSTU10",
            	"WSTU01",
            	"WSTU15",
            	"WSTU07",
            	"WSTU04",
            	"WSTU05",
            	"WSTU09",
            	"WSTU08",
            	"WSTU02",
            	"WSTU14",
            	"WSTU12",
            	"WSTU03",
            	"HSTO10",
            	"HSTO13",
            	"HSTO04",
            	"HSTO09",
            	"HSTO03",
            	"HSTO11",
            	"HSTO05",
            	"HSTO02",
            	"HSTO15",
            	"HSTO14",
            	"HSTO08",
            	"HSTO12",
            	"HSTO06",
            	"HSTO01",
            	"ATRO01",
            	"ATRO02",
            	"ATRO03",
           };
            
            ClearSpinnerAdapter adapter = new ClearSpinnerAdapter(context, -1, -1, adapterStrings, ClearSpinnerAdapter.Mode.LISTMODE);
   
            builder.setTitle(context.getString(R.string.SBUeventcode));
            
            builder.setAdapter(adapter, new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.cancel();
											
											state.sbuEventCode = new String(adapterStrings[which]);
											refreshViews();
										}  
									});
            
            final AlertDialog alert = builder.create();
            alert.show();
            return;
		}
        else if (id == R.id.pubsbumptyperellay)
        {
        	// No dialog opens; each tap switches between "Black" and "Red". Any value other than
        	// "Black", null included, becomes "Black". There is no return, so this branch reaches
        	// the refreshViews() call at the end.
        	state.sbuMasterPointType = "Black".equals(state.sbuMasterPointType) ? "Red" : "Black";
        }
		else if (id == R.id.pubsbudiremrellay || id == R.id.pubebudiremrellay || id == R.id.pubecatsdiremrellay)
		{
			// Sets the shared directorEmail used by the sbu, ebu and ecats sections. Blank input
			// is ignored, so the dialog cannot set the email back to empty, although refreshViews
			// accepts an empty email.
			final EditTextDialog e = new EditTextDialog(context);
			e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						state.directorEmail = s;
						refreshViews();
					}

					e.cancel();
				}
			});

			e.setTitle(R.string.Directoremail);
			e.show();
			// The current value goes in after show(), so the field is prefilled each time the
			// dialog opens.
			e.setText(state.directorEmail);
			return;
		}
		else if (id == R.id.pubsbuslotnamerellay || id == R.id.pubecatsclubnamerellay || id == R.id.pubebuslotnamerellay || id == R.id.pubecatscountyrellay || id == R.id.pubecatstownrellay)
		{
			// One dialog serves club name, county and town. The captured id decides the title, the
			// prefill and which state field the OK button writes. The three club name rows all
			// write the same clubName.
			final EditTextDialog e = new EditTextDialog(context);
			e.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						// The id tests here match those used for the title and prefill below, so
						// each row reads and writes the same field.
						if (id == R.id.pubecatstownrellay)
							state.town = s.trim();
						else if (id == R.id.pubecatscountyrellay)
							state.county = s.trim();
						else if (id == R.id.pubsbuslotnamerellay || id == R.id.pubecatsclubnamerellay || id == R.id.pubebuslotnamerellay)
							state.clubName = s.trim();

						refreshViews();
					}

					e.cancel();
				}
			});
			
            if (id == R.id.pubecatstownrellay)
                e.setTitle(R.string.Town);
            else if (id == R.id.pubecatscountyrellay)
                e.setTitle(R.string.County);
            else if (id == R.id.pubsbuslotnamerellay || id == R.id.pubecatsclubnamerellay || id == R.id.pubebuslotnamerellay)
            	e.setTitle(R.string.clubName);

            e.show();
            
            if (id == R.id.pubecatstownrellay)
                e.setText(state.town);
            else if (id == R.id.pubecatscountyrellay)
                e.setText(state.county);
            else if (id == R.id.pubsbuslotnamerellay || id == R.id.pubecatsclubnamerellay || id == R.id.pubebuslotnamerellay)
            	e.setText(state.clubName);
			return;
		}
		else if (id == R.id.pubsbuslotidrellay || (id == R.id.pubecatsnfidrellay && state.country != BridgeCountry.ENGLAND))
		{
			// The nfid row opens this text dialog with upper-case input when the country is not
			// ENGLAND, and the numeric dialog below when it is. This matches the two clubId checks
			// in refreshViews. For example, with SCOTLAND, tapping nfid opens upper-case text
			// input titled Nfid.
			final EditTextDialog e = new EditTextDialog(context);
			e.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						state.clubId = s.trim();
						refreshViews();
					}

					e.cancel();
				}
			});

			if (id == R.id.pubsbuslotidrellay)
				e.setTitle(R.string.SBUacc);
			else
				e.setTitle(R.string.Nfid);
			
			e.show();
			e.setText(state.clubId);
			return;
		}
		else if (id == R.id.pubebuslotidrellay || (id == R.id.pubecatsnfidrellay && state.country == BridgeCountry.ENGLAND))
		{
			final EditTextDialog e = new EditTextDialog(context);
			// Numeric input suits the ebu check in refreshViews: an integer of at most eight
			// characters.
			e.setInputType(InputType.TYPE_CLASS_NUMBER);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						state.clubId = s.trim();
						refreshViews();
					}

					e.cancel();
				}
			});

			if (id == R.id.pubebuslotidrellay)
				e.setTitle(R.string.EBUacc);
			else
				e.setTitle(R.string.Nfid);
			
			e.show();
			e.setText(state.clubId);
			return;
		}
		else if (id == R.id.pubecatssessioncoderellay)
		{
			// The dialog accepts any non-blank text. The four-character check happens in
			// refreshViews, which shows the warning bar if it fails.
			final EditTextDialog e = new EditTextDialog(context);
			e.setInputType(InputType.TYPE_CLASS_NUMBER);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						state.ecatsSessionId = s.trim();
						refreshViews();
					}

					e.cancel();
				}
			});

			e.setTitle(R.string.Ecatsacc);
			e.show();
			e.setText(state.ecatsSessionId);
			return;
		}
		else if (id == R.id.pubecatsphonerellay)
		{
			final EditTextDialog e = new EditTextDialog(context);
			// The phone number is stored as typed after trimming, and refreshViews does not check
			// it.
			e.setInputType(InputType.TYPE_CLASS_PHONE);
			e.setOkListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String s = e.getText().trim();
					if (s != null && !s.trim().equals(""))
					{
						state.phoneNumber = s.trim();
						refreshViews();
					}

					e.cancel();
				}
			});

			e.setTitle(R.string.Phone);
			e.show();
			e.setText(state.phoneNumber);
			return;
		}

		// Only the sbu type toggle and row ids without a branch above reach this call.
		refreshViews();
	}
	
	/**
	 * Receives a name from any of the spinner dialogs that optionTapHandler opens. It finds the
	 * target field by reference equality with the dialogs stored in state, writes the trimmed
	 * name, closes the dialog and refreshes. A dialog that matches none of the stored ones writes
	 * nothing but is still closed.
	 */
	public void spinnerSelectionHandler(AlphaSpinnerDialog spinner, String name)
	{
		BrianActivity activity;
		Session session;
		PublishLayoutState state;
		
		// A null spinner is ignored before any state is read.
		if (spinner == null)
			return;
		
		activity = delegate != null ? delegate.getActivity() : null;
		
		state = delegate != null ? activity.publishLayoutState : null;
		session = delegate != null ? activity.tournament.session : null;
		
		if (state == null)
			return;
		
		// name must be non-null. A blank name returns before cancel(), so the dialog stays open
		// and no state changes.
		String nameTrim = name.trim();
		if (nameTrim.equals(""))
			return;
	
		if (spinner == state.bridgewebsSlotAlphaSpinner)
			state.bridgewebsSlotName = new String(nameTrim);
		else if (spinner == state.bridgecloudSlotAlphaSpinner)
			state.bridgecloudSlotName = new String(nameTrim);
		else if (spinner == state.bridgewebsDirectorAlphaSpinner)
		{
			state.directorName = new String(nameTrim);
				
			// Picking a director also fills the scorer when scorerName is null or blank. A scorer
			// chosen earlier is kept.
			if (state.scorerName == null || state.scorerName.trim().equals(""))
				state.scorerName = new String(nameTrim);
		}
		else if (spinner == state.bridgewebsScorerAlphaSpinner)
			state.scorerName = new String(nameTrim);

		// The dialog is closed before the refresh, so the updated row is visible once it goes.
		spinner.cancel();
		refreshViews();
	}
	
	/**
	 * Makes the section bodies behave as an accordion. Each flag becomes true only for the tapped
	 * heading, and only if that body was closed.
	 */
	public void sectionHeadingTapHandler(int id)
	{
		PublishLayoutState state;
		
		state = delegate != null ? delegate.getActivity().publishLayoutState : null;

		if (state == null)
			return;

		// With bw open, tapping the bc heading sets bw false and bc true; tapping bc again sets
		// all five false. A heading tap therefore leaves at most one body open.
		state.boolBwVisible = id == R.id.pubbwtv && !state.boolBwVisible;
		state.boolBcVisible = id == R.id.pubbctv && !state.boolBcVisible;
		state.boolEBUVisible = id == R.id.pubebutv && !state.boolEBUVisible;
		state.boolSBUVisible = id == R.id.pubsbutv && !state.boolSBUVisible;
		state.boolEcatsVisible = id == R.id.pubecatstv && !state.boolEcatsVisible;
		
		refreshViews();
	}
	
	/**
	 * The validity flags are not checked again here. A disabled button gets no clicks, so the
	 * enabled state set by refreshViews decides whether this runs.
	 */
	public void publishButtonHandler()
	{
		BrianActivity activity;
		Session session;
		PublishLayoutState state;
		
		activity = delegate != null ? delegate.getActivity() : null;
		
		state = delegate != null ? activity.publishLayoutState : null;
		session = delegate != null ? activity.tournament.session : null;
		
		if (state == null)
			return;

		// The first open body in the order bw, bc, ebu, sbu, ecats picks the destination. Heading
		// taps leave at most one body open, so that body's destination is used.
		if (state.boolBwVisible)
			activity.publishBridgewebs(state);
		else if (state.boolBcVisible)
			activity.publishBridgeCloud(state);
		else if (state.boolEBUVisible)
			activity.publishEBU(state);
		else if (state.boolSBUVisible)
			activity.publishSBU(state, false);
		else if (state.boolEcatsVisible)
			activity.publishEcats(state);
	}
	
	/**
	 * This Delegate method and the others below do nothing. Spinner input reaches this layout only
	 * through the listeners set in optionTapHandler.
	 */
	public void backTappedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	public void itemClickedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog, int which)
	{
		
	}
	
	public void nextTappedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	public void okTappedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	public void prevTappedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	public void textChangedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	public void toggleTappedInAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		
	}
	
	/**
	 * Returns false for every dialog.
	 */
	public boolean warnExDbForAlphaSpinner(AlphaSpinnerDialog spinnerDialog)
	{
		return false;
	}
}
