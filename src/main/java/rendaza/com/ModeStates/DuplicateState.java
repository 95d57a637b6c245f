/*
 * Holds the state of a duplicate game: director-mode and account flags, the results screen state,
 * a hand revision counter, and the seven settings objects. reset clears the per-game fields and
 * forces duplicate scoring. hardReset also drops the settings.
 */
package rendaza.com.ModeStates;

import com.synetro.bridgecore.Enum.HandScoringType;
import com.synetro.bridgecore.Enum.MajorMode;

import rendaza.com.Account.AccountState;
import rendaza.com.LayoutStates.ResultsLayoutState;
import rendaza.com.Settings.AcctSets;
import rendaza.com.Settings.InitSets;
import rendaza.com.Settings.NamSets;
import rendaza.com.Settings.PluiSets;
import rendaza.com.Settings.ScoSets;
import rendaza.com.Settings.SecSets;
import rendaza.com.Settings.UseSets;

public class DuplicateState extends ModeState
{
	private static final long serialVersionUID = -940976726563415846L;

	public boolean boolDirectorMode = false;
	public ResultsLayoutState resultsLayoutState = null;
	public AccountState accountState = null;
	public boolean boolIcBounced = false;
	public int handRevision = -1;
	
	// Config settings
	public AcctSets acctSets;
	public InitSets initSets;
	public SecSets secSets;
	public ScoSets scoSets;
	public PluiSets pluiSets;
	public NamSets namSets;
	public UseSets useSets;
	
	public DuplicateState()
	{
		mode = MajorMode.DUPLICATEMODE;
	}
	
	/**
	 * handRevision goes back to -1 and scoring is forced to duplicate, whatever type was stored
	 * before.
	 */
	public void reset()
	{
		super.reset();
		
		boolDirectorMode = false;
		resultsLayoutState = null;
		accountState = null;
		boolIcBounced = false;
		handRevision = -1;
		
		scoringType = HandScoringType.DUPLICATESCORINGTYPE;
		mode = MajorMode.DUPLICATEMODE;
	}
	
	/**
	 * After this every settings field is null, so areSetsValid must not be called until the
	 * settings are loaded again.
	 */
	public void hardReset()
	{
		reset();
		
		acctSets = null;
		initSets = null;
		secSets = null;
		scoSets = null;
		pluiSets = null;
		namSets = null;
		useSets = null;
	}
	
	/**
	 * acctSets is not part of this check. The other six must all be non-null and valid for the
	 * result to be true.
	 */
	public boolean areSetsValid()
	{
		return initSets.boolValid && secSets.boolValid && scoSets.boolValid && pluiSets.boolValid && namSets.boolValid && useSets.boolValid;
	}
}
