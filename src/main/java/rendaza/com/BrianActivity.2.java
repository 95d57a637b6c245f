package rendaza.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.TextView;
import com.synetro.bridgecore.Enum.Attachment;
import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.LayoutStates.PublishLayoutState;
import rendaza.com.Layouts.AdvancedOptionsLayout;
import rendaza.com.Layouts.BrianLayout;
import rendaza.com.Layouts.ConstructorLayout;
import rendaza.com.Layouts.EnterDealLayout;
import rendaza.com.Layouts.IdentLayout;
import rendaza.com.Layouts.PublishLayout;
import rendaza.com.Layouts.SplitBoardLayout;
import rendaza.com.ModeStates.DuplicateState;
import rendaza.com.Settings.SoftUpdate;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class BrianActivity extends CoreBaseActivity implements
	GestureDetector.OnGestureListener, BrianLayout.Delegate {

	// Static reference to the Activity.
	public static BrianActivity activity;
	
	public String brianGameCode;
	
	// Game State
	public Tournament tournament;
	public Tournament offeredTournament;
	public DuplicateState duplicateState;
	public int currentRound;
	public int currentBoard;
	public int currentTable;
	public int[] boardsInCurrentRound;
	public String boardsInCurrentRoundString;
	public Boolean[] boolBoardsPlayedInCurrentRound;
	public int[] nsew;
	
	// Game update
	public SoftUpdate softUpdate;
	
	public int mainReEntryPoint;
	
	// Handler for delayed UI tasks, such as quitting the results view.
	public Handler handler;
	Runnable quitResultsViewRunnable;
	
	public boolean boolRefreshed;
	
	// Stored copy of the game position.
	public int storedTable;
	public int storedRound;
	public int storedBoard;
	public int[] storednsew;
	
	// Names of stored database items.
	public String[] databaseNames;

    public static float lengthsFactor = 1;
	public static float excessFlatness;
	
	// Stack of laid out layouts for return to
	// via BACK button.
	public Stack<Integer> layoutStack;
	
	// IdentLayout revert
	public IdentLayout.State storedIdentLayoutState;
	
	// Layout state object
	public PublishLayoutState publishLayoutState;
	
	// Weak references to the AdvancedOptionsLayout, if showing.
	public WeakReference<AdvancedOptionsLayout> advancedOptionsLayout;
	
	// Weak reference to the PublishLayout, if showing.
	public WeakReference<PublishLayout> publishLayout;
	
	// Weak reference to the ConstructorLayout, if showing.
	public WeakReference<ConstructorLayout> constructorLayout;
	
	// Weak reference to the SplitBoardLayout, if showing.
	public WeakReference<SplitBoardLayout> splitBoardLayout;
	
	// Weak reference to an IdentLayout, if showing.
	public WeakReference<IdentLayout> identLayout;
	
	// General reference to dismissible dialog, if present.
	public Dialog dialogReference;
	
	/**
	 * Returns the supplied attachment if given, otherwise the tournament default; null only when
	 * both are null.
	 */
	public Attachment getAttachment(Attachment suppliedAtt, Tournament activeTourney) {
		Attachment deflt;
		if (suppliedAtt == null) {
			// Null supplied attachment
			if (activeTourney == null) {
				// Null activeTourney, null
				return null;
			} else {
				// Activetourney has default attachment
				deflt = activeTourney.defaultAttachment;
			}
		} else {
			deflt = suppliedAtt;
		}
		return deflt;
	}
	
	/**
	 * Returns list of strings naming the members of the account group 
	 * to which the account for the running game is assigned.  Returns the
	 * game code alone if there is no such group, and an empty array if there
	 * is no update or duplicate state.
	 */
	public String[] getAccountsInGroup() {
		if (softUpdate == null) {
			return new String[0];
		}
		if (duplicateState == null
				|| duplicateState.acctSets == null) {
			return new String[0];
		}
		
		// Falls back to the game code alone when the group name is blank or the SoftUpdate has no
		// members for it; names are trimmed before lookup.
		if (duplicateState.acctSets.actGrp == null
				|| duplicateState.acctSets.actGrp.trim().equals("")
				|| softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim()) == null
				|| softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim()).length == 0) {
			// There's no account group for the running account, or there 
			// isn't one in the SoftUpdate format.
			return new String[] {brianGameCode};
		}
		return softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim());
	}
	
	/**
	 * Tells whether the passed account group is the account group of the running game.
	 */
	public boolean isAccountGroup(String _passedAccountGroup) {
		return isAccountGroupIn(new String[] {_passedAccountGroup});
	}
	
	/**
	 * Returns false for no running group, a null array, or no match; comparison is on trimmed
	 * names. A null element in the array throws.
	 */
	public boolean isAccountGroupIn(String[] _passedAccountGroups) {
		if (duplicateState == null 
				|| duplicateState.acctSets == null
				|| duplicateState.acctSets.actGrp == null
				|| duplicateState.acctSets.actGrp.trim().equals("")) {
			return false;
		}
		if (_passedAccountGroups == null) {
			return false;
		}
		for (String grp : _passedAccountGroups) {
			if (grp.trim().equals(duplicateState.acctSets.actGrp.trim())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Adds to the passed list those slots of the running account's
	 * account group that are not included in it. 
	 */
	public void addAccountGroupSlotsToList(ArrayList<String> appendee) {
		if (appendee == null) {
			return;
		}
		if (duplicateState == null 
				|| duplicateState.acctSets == null
				|| duplicateState.acctSets.actGrp == null
				|| duplicateState.acctSets.actGrp.trim().equals("")) {
			return;
		}
		if (softUpdate == null || softUpdate.actgrps == null
				|| softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim()) == null
				|| softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim()).length == 0) {
			// There's no account group for the running account, or there 
			// isn't one in the SoftUpdate format.
			return;
		}
		for (String act : softUpdate.actgrps.get(duplicateState.acctSets.actGrp.trim())) {
			boolean boolPresent = false;
			Iterator<String> iterator = appendee.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().trim().equals(act.trim())) {
					boolPresent = true;
					break;
				}
			}
			if (!boolPresent) {
				appendee.add(act);
			}
		}
	}
	
	public static void showErrorResId(int resId) {
		BrianActivity.showError(BrianActivity.activity
				.getString(resId));
	}
	
	public static void showMessage(int titleResId, String message) {
		BrianActivity.showMessage(BrianActivity.activity
				.getString(titleResId), message);
	}
	
	public static void showMessage(int titleResId, int messageId) {
		BrianActivity.showMessage(titleResId, BrianActivity.activity
				.getString(messageId));
	}
	
	public static void showMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message)
				.setTitle(title)
					.setCancelable(false)
					.setPositiveButton(activity
							.getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Dismissing the message wakes the activity, presumably
									// resetting its idle state through wakeup.
									BrianActivity.activity.wakeup(null);
								}
							});
		AlertDialog alert = builder.create();
		alert.show();
		// Only message dialogs are recorded for later cancellation; error dialogs are not.
		activity.dialogReference = alert;
		BrianActivity.scaleTextView((TextView) alert
				.findViewById(android.R.id.message));
		BrianActivity.scaleTextView((TextView) alert
				.findViewById(android.R.id.button1));
	}
	
	public static void showError(String errorMessage) {
		AlertDialog.Builder errorAlt = new AlertDialog.Builder(
				activity);
		errorAlt.setMessage(errorMessage)
				.setTitle(
						activity.getString(
								R.string.Exception).toLowerCase())
				.setCancelable(false)
				.setPositiveButton(
						activity.getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
							}
						});
		AlertDialog alert = errorAlt.create();
		alert.show();
		BrianActivity.scaleTextView((TextView) alert
				.findViewById(android.R.id.message));
		BrianActivity.scaleTextView((TextView) alert
				.findViewById(android.R.id.button1));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refresh the top layout if it has a landscape variant
		if (layoutStack.size() > 0 && 
				layoutStack.lastElement() != getLandscapeLayoutResource(layoutStack.lastElement())) {
			refreshLayout(layoutStack.lastElement());
		}
		
		// The weak reference can be cleared once the IdentLayout is gone, so both the reference
		// and its target are checked.
		if (identLayout != null && identLayout.get() != null) {
			((IdentLayout) identLayout.get()).handleConfigurationChange();
		}
	}
	
	public void enforceLock() {
		if (tournament != null) {
			tournament.boolEventLocked = true;
		}
		if (offeredTournament != null) {
			offeredTournament.boolEventLocked = true;
		}
		
		// Warn if the current layout is locked, then purge locked layouts from the stack.
		
		if (!isAccessibleInLockedEvent(layoutStack.lastElement())) {
			if (dialogReference != null) {
				dialogReference.cancel();
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.Eventlocked)
					.setMessage(R.string.Eventlockedmessage)
					.setPositiveButton(R.string.OK, null)
					.create().show();
		}
		for (int i = layoutStack.size() - 1; i >= 0; i--) {
			if (!isAccessibleInLockedEvent(layoutStack.get(i))) {
				layoutStack.removeElementAt(i);
			}
		}
		// After purging, the top of the stack is re-entered; this assumes at least one layout on
		// the stack is accessible in a locked event, otherwise lastElement throws.
		reenterLayout(layoutStack.lastElement().intValue());
	}
	
	@Override
	public void setContentView(int id) {
		
		// Runs before the stack and content change so visible three-ways are deactivated while the
		// old layout is still attached.
		deactivateVisibleThreeWays();
		
		// Cancel any pending quit of the results view.
		handler.removeCallbacks(quitResultsViewRunnable);
		
		/*
		 * Maintain the layout stack: a layout already on the stack is returned to by
		 * popping everything above it, otherwise it is pushed. On returning to
		 * gameroundsplash, endofround is kept just below it.
		 */
		if (id == R.layout.gameroundsplash 
				&& layoutStack.contains(R.layout.endofround)
				&& layoutStack.contains(id)) {
			// Comparison is on the boxed Integer against an int, so it unboxes and compares
			// values; the loop stops only because contains(id) guaranteed a match.
			while (layoutStack.lastElement() != id) {
				layoutStack.pop();
			}
			// The pop loop above can remove endofround when it sat above gameroundsplash, so it is
			// reinserted one slot below the top, keeping gameroundsplash on top.
			if (!layoutStack.contains(R.layout.endofround)) {
				// Insert endofround into the stack just below gameroundsplash.
				layoutStack.add(layoutStack.size() - 1, R.layout.endofround);
			}
		} else if (layoutStack.contains(id)) {
			while (layoutStack.lastElement() != id) {
				layoutStack.pop();
			}
		} else {
			layoutStack.push(id);
		}
		
		// Director mode is entered on director-only layouts and left on any
		// layout other than the general viewing ones.
		if (isDirectorOnlyLayout(id) && duplicateState != null) {
			duplicateState.boolDirectorMode = true;
		} else if (id == R.layout.rankings || id == R.layout.results || id == R.layout.movement || id == R.layout.about ||
				   id == R.layout.settings) {
		} else {
			// logout dereferences duplicateState without a null check, so this branch requires
			// duplicateState to be set.
			logout();
		}
		
		int orientation = (getResources().getConfiguration().orientation);
		boolean boolLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		if (id == R.layout.enterdeal) {
			// Custom layouts are built with the landscape resource when in landscape, mirroring
			// the plain inflate in the final branch.
			setContentView(new EnterDealLayout(this, boolLandscape ? getLandscapeLayoutResource(id) : id));
		} else if (id == R.layout.ident) {
			if (databaseNames == null) {
				loadDatabaseNames();
			}
			identLayout = new WeakReference<IdentLayout>(new IdentLayout(this, 
				boolLandscape ?	getLandscapeLayoutResource(id) : id));
			identLayout.get().mode = IdentLayout.Mode.BYSTARTTABLE;
			identLayout.get().initialize();
			setContentView(identLayout.get());
			// A stored IdentLayout state is applied once and then cleared, so only the next ident
			// entry restores it.
			if (storedIdentLayoutState != null) {
				identLayout.get().state = storedIdentLayoutState;
				storedIdentLayoutState = null;
				// Ensure that nothing present will go out of bounds.
				identLayout.get().sanitizePosition();
				if (identLayout.get().state.selectedTableIndex == -1) {
					// No table selected: show the scroll view.
					identLayout.get().state.boolScrollViewVisible = true;
				} else {
					identLayout.get().imposeNonDefaultNames();
					identLayout.get().sanitizeStateAndViewForTableIndex(identLayout.get().state.selectedTableIndex);
				}
				identLayout.get().refreshViews();
			}
		} else if (id == R.layout.advcreateoptions) {
			this.advancedOptionsLayout = new WeakReference<AdvancedOptionsLayout>(new AdvancedOptionsLayout(this, boolLandscape ?	getLandscapeLayoutResource(id) : id));
			this.advancedOptionsLayout.get().initialize();
			setContentView(this.advancedOptionsLayout.get());
		} else if (id == R.layout.publish) {
			this.publishLayout = new WeakReference<PublishLayout>(new PublishLayout(this, boolLandscape ?	getLandscapeLayoutResource(id) : id));
			this.publishLayout.get().initialize();
			setContentView(this.publishLayout.get());
		} else if (id == R.layout.constructor) {
			this.constructorLayout = new WeakReference<ConstructorLayout>(new ConstructorLayout(this, boolLandscape ?	getLandscapeLayoutResource(id) : id));
			this.constructorLayout.get().initialize();
			setContentView(this.constructorLayout.get());
		} else if (id == R.layout.splitboard) {
			this.splitBoardLayout = new WeakReference<SplitBoardLayout>(new SplitBoardLayout(this, boolLandscape ?	getLandscapeLayoutResource(id) : id));
			this.splitBoardLayout.get().initialize();
			setContentView(this.splitBoardLayout.get());
		} else {
			super.setContentView(boolLandscape ? getLandscapeLayoutResource(id) : id);
		}
		if (id != R.layout.blackscreen) {
			
			// Restart the timer for whichever layout is appearing.
			restartBlackScreenTimerToMillis(getTimeoutMillisForLayout(id));
		}
		
		/* Replace all widths and heights, paddings and margins in the view with
		   their multiplied values. */
		for (View v : BrianActivity.getViewNodes((android.view.ViewGroup) findViewById(android.R.id.content))) {
			if (!(v instanceof ViewGroup)) {
				BrianActivity.scaleView(v);
			}
			// TextViews get text scaling as well as the size scaling above.
			if (v instanceof TextView) {
				BrianActivity.scaleTextView((TextView) v);
			}
		}
	}
	
	
	/**
	 * Clears director mode, account state and the publish and constructor state; duplicateState
	 * must not be null.
	 */
	public void logout() {
		duplicateState.boolDirectorMode = false;
		duplicateState.accountState = null;
		if (publishLayoutState != null) {
			publishLayoutState = null;
		}
		constructorLayout = null;
	} 
	
	/**
	 * Returns a list of all views within the passed view hierarchy down to and including all "leaves".
	 * Views whose tag is "noscale" are skipped along with their children.
	 */
	public static ArrayList<View> getViewNodes(ViewGroup v) {
		ArrayList<View> views = new ArrayList<View> ();
		if (v.getTag() != null) {
			if ("noscale".equals(v.getTag())) {
				return views;
			}
		}
		for (int i = 0; i < v.getChildCount(); i++) {
			View childView = v.getChildAt(i);
			views.add(childView);
			if (childView instanceof ViewGroup) {
				views.addAll(getViewNodes((ViewGroup) childView));
			}
		}
		return views;
	}
	
	/**
	 * Scales the passed TextView's text size by lengthsFactor, and shrinks its vertical
	 * margins when the screen is excessively flat.
	 */
	public static void scaleTextView(TextView textView) {
		if (textView != null) {
			// Text size is in pixels and rounded half up, e.g. 20px with factor 1.5 gives 30.5 and
			// becomes 30.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					Float.valueOf(textView.getTextSize() * lengthsFactor + .5f).intValue());
			// On screens flatter than 1.05, vertical margins are divided by 1.5 times the
			// flatness, e.g. 12px at flatness 2 becomes 4; this version truncates rather than
			// rounds.
			if (excessFlatness > 1.05 && textView.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lParms = (MarginLayoutParams) textView.getLayoutParams();
				lParms.topMargin = Float.valueOf(Integer.valueOf(lParms.topMargin).floatValue() / (1.5f * excessFlatness)).intValue();
				lParms.bottomMargin = Float.valueOf(Integer.valueOf(lParms.bottomMargin).floatValue() / (1.5f * excessFlatness)).intValue();
			}
		}
	}
	
	public static void scaleTextView(TextView textView, Float yFactor) {
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					Float.valueOf(textView.getTextSize() * yFactor + .5f).intValue());
			if (excessFlatness > 1.05 && textView.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lParms = (MarginLayoutParams) textView.getLayoutParams();
				// Unlike the one-argument version, margins here are rounded half up.
				lParms.topMargin = Float.valueOf(Integer.valueOf(lParms.topMargin).floatValue() / (1.5f * excessFlatness) + .5f).intValue();
				lParms.bottomMargin = Float.valueOf(Integer.valueOf(lParms.bottomMargin).floatValue() / (1.5f * excessFlatness) + .5f).intValue();
			}
		}
	}
	
	public void scaleTextViews(int[] viewResIds) {
		for (int i = 0; i < viewResIds.length; i++) {
			TextView tv = (TextView) this
					.findViewById(viewResIds[i]);
			if (tv != null) {
				BrianActivity.scaleTextView(tv);
			}
		}
	}
	
	/**
	 * Scales the passed View's size, vertical margins and paddings by lengthsFactor.
	 * 
	 * Layout parameters preset to constants like WRAP_CONTENT are left alone.
	 */
	public static void scaleView(View view) {
		if (view != null) {
			// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT (negative
			// constants) and zero stay unchanged. getLayoutParams must not be null.
			if (view.getLayoutParams().height > 0) {
				view.getLayoutParams().height = Float
					.valueOf(view.getLayoutParams().height
							* lengthsFactor + .5f).intValue();
			}
			if (view.getLayoutParams().width > 0) {
				view.getLayoutParams().width = Float
					.valueOf(view.getLayoutParams().width
							* lengthsFactor + .5f).intValue();
			}
			if (view.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lParms = (MarginLayoutParams) view.getLayoutParams();
				lParms.topMargin = Float.valueOf(Integer.valueOf(lParms.topMargin).floatValue() * lengthsFactor + .5f).intValue();
				lParms.bottomMargin = Float.valueOf(Integer.valueOf(lParms.bottomMargin).floatValue() * lengthsFactor + .5f).intValue();
			}
			// Padding on all four sides is scaled and rounded, e.g. 10px at factor 1.25 gives 12.5
			// rounded to 13.
			view.setPadding(Float.valueOf(view.getPaddingLeft() * lengthsFactor + .5f).intValue(),
					Float.valueOf(view.getPaddingTop() * lengthsFactor + .5f).intValue(),
					Float.valueOf(view.getPaddingRight() * lengthsFactor + .5f).intValue(),
					Float.valueOf(view.getPaddingBottom() * lengthsFactor + .5f).intValue());
		}
	}
	
	/**
	 * Scales the passed View's size by the given factor, and shrinks its vertical
	 * margins when the screen is excessively flat.
	 * 
	 * @param view
	 * @param yFactor scaling factor
	 */
	public static void scaleView(View view, Float yFactor) {
		if (view != null) {
			if (view.getLayoutParams().height > 0) {
				view.getLayoutParams().height = Float
					.valueOf(view.getLayoutParams().height
							* yFactor + 0.5f).intValue();
			}
			if (view.getLayoutParams().width > 0) {
				view.getLayoutParams().width = Float
					.valueOf(view.getLayoutParams().width
							* yFactor + 0.5f).intValue();
			}
			// Here margins are divided by the flatness alone, not by 1.5 times it, e.g. 12px at
			// flatness 2 becomes 6.
			if (excessFlatness > 1.05 && view.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lParms = (MarginLayoutParams) view.getLayoutParams();
				lParms.topMargin = Float.valueOf(Integer.valueOf(lParms.topMargin).floatValue() / excessFlatness + .5f).intValue();
				lParms.bottomMargin = Float.valueOf(Integer.valueOf(lParms.bottomMargin).floatValue() / excessFlatness + .5f).intValue();
			}
		}
	}
	
	/**
	 * Scales all of the passed views.  Unmatched values will be ignored.
	 * @param viewResIds
	 */
	public void scaleViews(int[] viewResIds) {
		for (int i = 0; i < viewResIds.length; i++) {
			View v = (View) this.findViewById(viewResIds[i]);
			if (v != null) {
				BrianActivity.scaleView(v);
			}
		}
	}
	/**
	 * Convenience method for getting the scaled pixels count for a passed
	 * integer value.
	 * @param pixelsVal
	 */
	public static int scaledPixels(int pixelsVal) {
		return Float.valueOf(pixelsVal * lengthsFactor + .5f).intValue();
	}
	
	public static int scaledPixels(int pixelsVal, Float yFactor) {
		// Both factors apply, e.g. 10px with yFactor 2 and lengthsFactor 1.5 gives 30.
		return Float.valueOf(pixelsVal * (yFactor * lengthsFactor) + .5f).intValue();
	}
	
	public int getStatusBarHeight() { 
		   Rect rectangle = new Rect();
		   Window window = getWindow();
		   window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		   // The top of the visible display frame is taken as the status bar height.
		   return rectangle.top;
	}
	
	public int getTitleBarHeight() {  
		   int viewTop = getWindow().findViewById(android.R.id.content).getTop();
		   // The content view's top minus the status bar leaves the title bar height; this is zero
		   // until the content has been laid out.
		   return (viewTop - getStatusBarHeight());
	}
	
	public void resetLocalGameInfo() {
		currentRound = 0;
		currentBoard = 0;
		currentTable = 0;
		boardsInCurrentRound = null;
		boardsInCurrentRoundString = null;
		boolBoardsPlayedInCurrentRound = null;
    	nsew = null;
    	boolRefreshed = false;
    	mainReEntryPoint = -1;
    	storedRound = 0;
    	storedBoard = 0;
    	storedTable = 0;
    	// -2 marks each stored seat as unset, distinct from 0 used for round, board and table.
    	storednsew = new int[] {-2,-2,-2,-2};
    	// duplicateState must be set before resetting.
    	duplicateState.resultsLayoutState = null;
	}
	
	public static boolean isDisplayMakingAsTick() {
		return activity.brianBoolDisplayMakingAsTick;
	}
	
	
	/**
	 * Returns the set of movement hint names to be associated with the supplied 
	 * game type.
	 */
	public static String[] getMoveHintNamesForGameType(int gameType) {
		// Cache the movement hint names to avoid needing to fill them in repeatedly.
		if (moveHintNames == null) {
			// Two spare slots beyond the playing unit types; indices 3 and 4 hold empty arrays,
			// which assumes three unit types. Any other gameType outside the array throws.
			moveHintNames = new String[PlayingUnitType.values().length + 2][];
			moveHintNames[PlayingUnitType.INDIVIDUALTYPE.ordinal()] = new String[] { 
					new String(activity.getString(R.string.Any)),
					 new String(activity.getString(R.string.Onewinner)),
					 new String(activity.getString(R.string.Fourwinners))};
			moveHintNames[PlayingUnitType.PAIRTYPE.ordinal()] = new String[] {
					activity.getString(R.string.Any), 
					activity.getString(R.string.Howell), 
					activity.getString(R.string.Mitchell), 
					activity.getString(R.string.Cafebridge)};
			moveHintNames[PlayingUnitType.TEAMTYPE.ordinal()] = new String[] {
					activity.getString(R.string.Any), 
					activity.getString(R.string.Toei), 
					activity.getString(R.string.Totv), 
					activity.getString(R.string.Tost)};
			moveHintNames[3] = new String[] {};
			moveHintNames[4] = new String[] {};
		}
		
		// The cached strings are read once from resources, so a later locale change is not
		// reflected.
		return moveHintNames[gameType];
	}

	public static String[][] moveHintNames;
}
