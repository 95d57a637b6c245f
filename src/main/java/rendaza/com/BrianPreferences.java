/*
 * Copies the app's settings between the activity's private SharedPreferences and fields on the
 * shared BrianActivity.activity instance, so BrianActivity.activity must be set before either
 * method runs. read fills each field from its key and uses a default when the key is absent. It
 * then seeds the in-memory names, events and slots lists from their newline-joined stored forms.
 * write stores the same settings under the same keys, joins the lists with newlines and commits.
 * Both end by copying the tick-display flag into the static HandInfo.boolTick, so hand display
 * follows the current setting.
 */
package rendaza.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.ResultsSortType;
import com.synetro.bridgecore.Enum.ServerSetting;
import com.synetro.bridgecore.infos.HandInfo;

import rendaza.com.Settings.SoftUpdate;

import java.util.ArrayList;
import java.util.Collections;

public class BrianPreferences
	{	public static void read()
		{	SharedPreferences settings = BrianActivity.activity.getPreferences(Activity.MODE_PRIVATE);
			BrianActivity.activity.brianId = settings.getInt("brianId",-1);
			BrianActivity.activity.brianGameCode = new String(settings.getString("brianGameCode","noAffiliation"));
			BrianActivity.activity.brianPassword = new String(settings.getString("brianPassword","PASSWORD_PLACEHOLDER"));
			// Enum settings (the scoring types here and the sort type below) are stored by
			// constant name, and valueOf throws IllegalArgumentException if the stored text names
			// no constant.
			BrianActivity.activity.brianScorecardHandScoringTypePreference = HandScoringType.valueOf(new String(settings.getString("brianScoresheetScoringTypePreferenceString","DUPLICATESCORINGTYPE")));
			BrianActivity.activity.brianChicagoHandScoringTypePreference = HandScoringType.valueOf(new String(settings.getString("brianChicagoScoringTypePreferenceString","DUPLICATESCORINGTYPE")));
			BrianActivity.activity.brianBoolChicagoRestartVulnerabilityEachBlock = settings.getBoolean("brianBoolChicagoRestartVulnerabilityEachBlock",true);
			BrianActivity.activity.brianBoolChicagoUndoubledOvertricksCount = settings.getBoolean("brianBoolChicagoUndoubledOvertricksCount",true);
			// The default names list is two entries joined by a newline, the same separator write
			// uses when it joins localNamesList[0].
			BrianActivity.activity.brianNamesList = new String(settings.getString("brianNamesList","Mao Tse-Tung\nRichard Nixon"));
			BrianActivity.activity.brianEventsList = new String(settings.getString("brianEventsList",""));
			BrianActivity.activity.brianSlotsList = new String(settings.getString("brianSlotsList",""));
			BrianActivity.activity.brianMyName = new String(settings.getString("brianMyName",""));
			BrianActivity.activity.brianDefaultEmail = new String(settings.getString("brianDefaultEmail",""));
			BrianActivity.activity.brianScreenSetting = settings.getInt("brianScreenSetting",-200);
			BrianActivity.activity.brianZoom = settings.getInt("brianZoom",50);
			BrianActivity.activity.brianPLA = settings.getInt("brianPLA",0);
			// The serial-entry options use short keys that do not follow the field names, so a key
			// change must be made in read and write together.
			BrianActivity.activity.brianSerialEntryFullResultsNotJustScores = settings.getBoolean("brianSeoRs",true);
			BrianActivity.activity.brianSerialEntryShowCompletedResults = settings.getBoolean("brianSeoSc",false);
			BrianActivity.activity.brianSerialEntryShowAdjustedResults = settings.getBoolean("brianSeoSa",false);
			BrianActivity.activity.brianSerialEntrySortBy = ResultsSortType.valueOf(new String(settings.getString("brianSeoSb","RESULTSSORTBYNSINDEX")));
			BrianActivity.activity.brianRecentUseTimeString = settings.getString("brianLastTime","");
			BrianActivity.activity.brianBoolDisplayResultsRelative = settings.getBoolean("brianBoolDisplayResultsRelative",true);
			BrianActivity.activity.brianBoolDisplayMakingAsTick = settings.getBoolean("brianBoolDisplayMakingAsTick",true);
			BrianActivity.activity.brianBoolDisplayAvailableTricks = settings.getBoolean("brianBoolDisplayAvailableTricks",true);
			BrianActivity.activity.brianBoolFirstPlayerCarries = settings.getBoolean("brianBoolFPC",true);
			BrianActivity.activity.brianBoolSleep = settings.getBoolean("brianBoolSleep",true);
			BrianActivity.activity.brianBoolAssumeTable = settings.getBoolean("brianBoolAssumeTable",false);
			{	String attachmentString = new String(settings.getString("brianAttachment","null"));
				// write passes null when attachment is null, so the key can read back as the
				// default text "null"; attachment then keeps the value it already had, and any
				// other text must be an Attachment constant name.
				if (!attachmentString.equals("null"))
					BrianActivity.activity.attachment = Attachment.valueOf(attachmentString);
			}
			{	String serverSettingString = new String(settings.getString("brianServerSetting","AUTO"));
				// Matching names in a loop instead of calling valueOf means an unknown stored name
				// does not throw: the field keeps its earlier value, or becomes AUTO below if it
				// was still null.
				for (ServerSetting serverSetting: ServerSetting.values()) 
					if (serverSetting.name().equals(serverSettingString))
					{	BrianActivity.activity.brianServerSetting = serverSetting;
						break;	
					}
				if (BrianActivity.activity.brianServerSetting==null) BrianActivity.activity.brianServerSetting = ServerSetting.AUTO;
			}			
			// With nothing stored, the cached string is the XML of the default SoftUpdate; write
			// updates this key only when softUpdate is non-null.
			BrianActivity.activity.cachedSoftUpdateString = settings.getString("brianSoftUpdate",SoftUpdate.getDefault().XMLString());

			// Stored names replace the in-memory list only when the array exists, its first entry
			// is empty and the stored string is non-empty; e.g. "A\nB" becomes {"A","B"}, and a
			// list that is already filled is left alone.
			if (BrianActivity.activity.localNamesList!=null)	
				if (BrianActivity.activity.localNamesList[0].length==0)
					if (!BrianActivity.activity.brianNamesList.equals(""))
						BrianActivity.activity.localNamesList[0] = BrianActivity.activity.brianNamesList.split("\n");
			
			// Events follow the same rule as names.
			if (BrianActivity.activity.localEventsList!=null)	
				if (BrianActivity.activity.localEventsList[0].length==0)
					if (!BrianActivity.activity.brianEventsList.equals(""))
						BrianActivity.activity.localEventsList[0] = BrianActivity.activity.brianEventsList.split("\n");
			
			// Slots are rebuilt on every read: the stored string is trimmed, split on newlines,
			// each entry is logged under tag SL, and the list is sorted in natural String order,
			// so " b\na\n" gives [a, b].
			BrianActivity.activity.localSlotsList = new ArrayList<String>();	
			if (!BrianActivity.activity.brianSlotsList.equals(""))
			{	for (String s : BrianActivity.activity.brianSlotsList.trim().split("\n"))
				{	BrianActivity.activity.localSlotsList.add(s);
					Log.i("SL",s);
				}
				Collections.sort(BrianActivity.activity.localSlotsList);
			}
		
			// Keeps the static tick flag in step with the preference just loaded.
			HandInfo.boolTick = BrianActivity.activity.brianBoolDisplayMakingAsTick;
		}
	
	/**
	 * Saves the settings back under the keys read uses; it expects localNamesList, localEventsList
	 * and localSlotsList to be non-null.
	 */
	public static void write()
		{	SharedPreferences settings = BrianActivity.activity.getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("brianId",BrianActivity.activity.brianId);
			editor.putString("brianGameCode",BrianActivity.activity.brianGameCode);
			editor.putString("brianPassword",BrianActivity.activity.brianPassword);
			editor.putString("brianMyName",BrianActivity.activity.brianMyName);
			editor.putString("brianDefaultEmail",BrianActivity.activity.brianDefaultEmail);
			// String.valueOf turns the enum into its name, the form read hands to valueOf; a null
			// field would be stored as the text "null".
			editor.putString("brianScoresheetScoringTypePreferenceString",String.valueOf(BrianActivity.activity.brianScorecardHandScoringTypePreference));
			editor.putString("brianChicagoScoringTypePreferenceString",String.valueOf(BrianActivity.activity.brianChicagoHandScoringTypePreference));
			editor.putBoolean("brianBoolChicagoRestartVulnerabilityEachBlock",BrianActivity.activity.brianBoolChicagoRestartVulnerabilityEachBlock);
			editor.putBoolean("brianBoolChicagoUndoubledOvertricksCount",BrianActivity.activity.brianBoolChicagoUndoubledOvertricksCount);
			editor.putInt("brianPLA",BrianActivity.activity.brianPLA);
			editor.putInt("brianScreenSetting",BrianActivity.activity.brianScreenSetting);
			editor.putInt("brianZoom",BrianActivity.activity.brianZoom);
			editor.putBoolean("brianSeoRs",BrianActivity.activity.brianSerialEntryFullResultsNotJustScores);
			editor.putBoolean("brianSeoSc",BrianActivity.activity.brianSerialEntryShowCompletedResults);
			editor.putBoolean("brianSeoSa",BrianActivity.activity.brianSerialEntryShowAdjustedResults);
			editor.putString("brianSeoSb",String.valueOf(BrianActivity.activity.brianSerialEntrySortBy));
			editor.putString("brianLastTime",BrianActivity.activity.brianRecentUseTimeString);
			editor.putBoolean("brianBoolDisplayResultsRelative",BrianActivity.activity.brianBoolDisplayResultsRelative);
			editor.putBoolean("brianBoolDisplayMakingAsTick",BrianActivity.activity.brianBoolDisplayMakingAsTick);
			editor.putBoolean("brianBoolDisplayAvailableTricks",BrianActivity.activity.brianBoolDisplayAvailableTricks);
			editor.putBoolean("brianBoolFPC",BrianActivity.activity.brianBoolFirstPlayerCarries);
			editor.putBoolean("brianBoolSleep",BrianActivity.activity.brianBoolSleep);
			editor.putBoolean("brianBoolAssumeTable",BrianActivity.activity.brianBoolAssumeTable);
			// Stored by name() so read's name match finds the constant again; brianServerSetting
			// must be non-null here.
			editor.putString("brianServerSetting",""+BrianActivity.activity.brianServerSetting.name());
			if (BrianActivity.activity.softUpdate!=null) editor.putString("brianSoftUpdate",BrianActivity.activity.softUpdate.XMLString());
	
			{ 	String s;
				// Each list is joined by prefixing every entry with a newline and dropping the
				// first character: {"A","B"} gives "\nA\nB", stored as "A\nB". An empty list
				// starts as "\n", so the empty string is stored, which read treats as nothing
				// stored.
				if (BrianActivity.activity.localNamesList[0].length == 0) s =  new String("\n");
				else
				{	s = new String("");
					for (String line: BrianActivity.activity.localNamesList[0]) s += "\n"+line;
				}
				editor.putString("brianNamesList",s.substring(1));
			}

			{ 	String s;
				if (BrianActivity.activity.localEventsList[0].length == 0) s =  new String("\n");
				else
				{	s = new String("");
					for (String line: BrianActivity.activity.localEventsList[0]) s += "\n"+line;
				}
				editor.putString("brianEventsList",s.substring(1));
			}

			{ 	String s;
				if (BrianActivity.activity.localSlotsList.size() == 0) s =  new String("\n");
				else
				{	s = new String("");
					for (String line: BrianActivity.activity.localSlotsList) s += "\n"+line;
				}
				editor.putString("brianSlotsList",s.substring(1));
			}
			
			// A null attachment is passed as null; otherwise the enum's string form is stored for
			// read to convert back with Attachment.valueOf.
			editor.putString("brianAttachment",BrianActivity.activity.attachment==null?null:new String(""+BrianActivity.activity.attachment));

			// commit saves synchronously before returning.
			editor.commit();
		
		HandInfo.boolTick = BrianActivity.activity.brianBoolDisplayMakingAsTick;
		}

}
