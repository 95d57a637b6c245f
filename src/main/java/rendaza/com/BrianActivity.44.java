package rendaza.com;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.synetro.core.CoreBaseActivity;
import rendaza.com.Dialogs.AlphaSpinnerDialog;
import rendaza.com.Layouts.BrianLayout;

public class BrianActivity extends CoreBaseActivity implements BrianLayout.Delegate,
		GestureDetector.OnGestureListener {

	/**
	 * Hands the link to whichever app handles ACTION_VIEW for a web URL; startActivity throws
	 * ActivityNotFoundException if no app can open it.
	 */
	public void ibexnewsclicked(View v) {		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/ibescore-news"));
		startActivity(i);
	}
	
	/**
	 * Variant flags: this activity always reports itself as RendaZa and never as Ibex, so shared
	 * code takes the RendaZa branches.
	 */
	public boolean isIbex() {
		return false;
	}
	
	public boolean isRendaZa() {
		return true;
	}
	
	@Override
	public BrianActivity getActivity() {
		return this;
	}
	
	/**
	 * Does nothing in this activity; callers get no update from the board number.
	 */
	public void updateChicagoEditContractFromBoard(int n) {
	}
	
	public void attemptToAddSwissPair(Session session) {
	}
	
	public void attemptToAddSwissTeam(Session session) {
	}
	
	public void layoutNamesScreen() {
	}
	
	
	// Maps a layout to its landscape variant; layouts without one map to themselves.
	public int getLandscapeLayoutResource(int layout) {
		// Only the layouts listed have a landscape version; any other id is returned unchanged, so
		// callers can pass every layout through without checking first.
		if (layout == R.layout.appsplash) return R.layout.appsplash_land;
		if (layout == R.layout.initialconfig) return R.layout.initialconfig_land;
		if (layout == R.layout.spectatorsplash) return R.layout.spectatorsplash_land;
		if (layout == R.layout.gameroundsplash) return R.layout.gameroundsplash_land;
		if (layout == R.layout.gameover) return R.layout.gameover_land;
		if (layout == R.layout.results) return R.layout.results_land;
		if (layout == R.layout.main) return R.layout.main_land;
		if (layout == R.layout.ident) return R.layout.ident_land;
		if (layout == R.layout.endofround) return R.layout.endofround_land;
		if (layout == R.layout.settings) return R.layout.settings_land;
		if (layout == R.layout.globalsettings) return R.layout.globalsettings_land;
		if (layout == R.layout.bye) return R.layout.bye_land;
		if (layout == R.layout.enterauction) return R.layout.enterauction_land;
		if (layout == R.layout.enterlead) return R.layout.enterlead_land;
		return layout;
	}
	
	/**
	 * True only for these three layouts, the ones that need the local game's information; any
	 * other layout, including director ones, returns false.
	 */
	public boolean isLocalGameInfoDependentLayout(int layout) {
		return (layout == R.layout.gameroundsplash)
			|| (layout == R.layout.main)
			|| (layout == R.layout.gameover);
	}
	
	/**
	 * Always false, so in this activity no layout is restricted to players.
	 */
	public boolean isPlayerOnlyLayout(int layout) {
		return false;
	}
	
	
	
	/**
	 * Any layout listed here is treated as available to the director only; a new director screen
	 * must be added here to be classed that way.
	 */
	public boolean isDirectorOnlyLayout(int layout) {
		return (layout == R.layout.directortab)
			|| (layout == R.layout.directortab)
			|| (layout == R.layout.editresults)
			|| (layout == R.layout.dirselectcontract)
			|| (layout == R.layout.direnteradjustment)
			|| (layout == R.layout.direnternames)
			|| (layout == R.layout.creategame)
			|| (layout == R.layout.constructor)
			|| (layout == R.layout.adjustmovement)
			|| (layout == R.layout.finalcreateoptions)
			|| (layout == R.layout.advcreateoptions)
			|| (layout == R.layout.offermovement)
			|| (layout == R.layout.serialentryoptions)
			|| (layout == R.layout.serialentrymain)
			|| (layout == R.layout.publish)
			|| (layout == R.layout.splitboard)
			|| (layout == R.layout.dupeditnames);
	}
	
	
	/**
	 * Returning false reports the touch as not consumed by this listener.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public void OBSOLETEupdateAdvancedCreateOptions() {}
	public void OBSOLETEupdateNamingRenameIdSpinner() {}
	public void OBSOLETEonAoAlphaSpinnerClicked(AlphaSpinnerDialog dialog,
			String identifierToScreenName) {}
	
	public void OBSOLETEopidbutclicked(View view) {};
	public void OBSOLETEop1clicked(View view) {};
	public void OBSOLETEop2clicked(View view) {};
	public void OBSOLETEop3clicked(View view) {};
	public void OBSOLETEop4clicked(View view) {};
	public void OBSOLETEop5clicked(View view) {};
	public void OBSOLETEop6clicked(View view) {};
	public void OBSOLETEop7clicked(View view) {};
	public void OBSOLETEopptclick(View view) {};
	public void OBSOLETEopUpdateTitle(AlphaSpinnerDialog dialog,
			int index) {};
	public void OBSOLETEopNormalizeId(AlphaSpinnerDialog dialog,
			int index) {};
}
