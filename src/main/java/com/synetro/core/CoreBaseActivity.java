package com.synetro.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.synetro.core.layouts.CoreBaseRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Basic activity providing basic support functions. 
 *  
 * Requires <code>
 * 	&lt;uses-permission android:name=&quot;android.permission.VIBRATE&quot;&gt;&lt;/uses-permission&gt; 
 * &lt;/code&gt;
 * in the AndroidManifest.xml file. 
 * 
 */
public class CoreBaseActivity extends Activity implements GestureDetector.OnGestureListener, CoreBaseActivityInterface {
	static int idCounter = 0x06000000;
	
	public static float referenceFlatness = 0.66f;
	public static float deviceFlatness;
	public static float excessFlatness;

	/**
	 * Usually the main activity object; generally there can ever only be one. 
	 */
	public static CoreBaseActivity activity = null;

	/**
	 * Application directory.
	 */
	public File appDirectory;

	/**
	 * A context's WifiManager
	 */
	public WifiManager wifiManager = null;

	/**
	 * Generic wakelock used to keep screen alive. 
	 */
	protected PowerManager.WakeLock wakeLock = null;
	protected boolean boolWakeLockActive = true;

	private GestureDetector gestureDetector;

	/**
	 * Device vibrator
	 */
	public static Vibrator vibrator = null; 

	public static DisplayMetrics displayMetrics;
	/**
	 * Current default locale
	 */
	public static Locale locale;
	/**
	 * Current package info for application
	 */
	public PackageInfo packageInfo;

	/**
	 * Current default handler associated with this context's main looper.
	 */
	public Handler handler = new Handler();

	/**
	 * Stack of layouts that allows staggered access to different screens.
	 */
	public CoreBaseLayoutStack layoutStack = new CoreBaseLayoutStack();
	
	/**
	 * Pixel density of this device. Approximate; determined by reading android.util.DisplayMetrics.
	 */
	public static float deviceDpiFactor;
	/**
	 * Width in pixels of the screen. 
	 */
	public static int deviceWidthPixels;
	/**
	 * Horizontal pixel density of the screen. 
	 */
	public static float deviceXDpi;
	
	/**
	 * Height in pixels of the screen. 
	 */
	public static int deviceHeightPixels;
	/**
	 * Vertical pixel density of the screen. 
	 */
	public static float deviceYDpi;
	
	public static float deviceWidthInches;
	public static float deviceHeightInches;
	public static float deviceDiagonalInches;
	public static ViewConfiguration viewConfiguration;


	public static float referenceDpiFactor = 1.5f;
	public static int referenceWidthPixels = 480;
	public static int referenceXDpi = 237;
	public static int referenceHeightPixels = 800;
	public static int referenceYDpi = 237;
	public static float referenceWidthInches;
	public static float referenceHeightInches;

	public static float lengthsFactor = 1.0f;
	
	/** Approximate height of the keyboard, in pixels. */
	public static int keyboardHeight;

	/**
	 * Whether the device has a telephone system
	 */
	public static boolean boolHasTelephony;

	/**
	 * Registers this instance as the current activity.
	 */
	public CoreBaseActivity() {
		super();
		// The last constructed instance wins; onResume sets it again so that the static field
		// tracks the foreground activity.
		activity = this;
	}

	public void onResume() {
		super.onResume();
		activity = this;
		ensureWakeLock();
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ensureWakeLock();
	}
	/**
	 * Acquires the wakelock and determines the screen metrics used for scaling.
	 */
	protected void onCreate(Bundle savedInstanceState){
		Log.i("C", "CBonCreate");
		super.onCreate(savedInstanceState);

		gestureDetector = new GestureDetector(this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		ensureWakeLock();
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		viewConfiguration = ViewConfiguration.get(this);
		// This product gets fixed pixel and density values instead of the reported DisplayMetrics.
		if ((Build.PRODUCT != null) && (Build.PRODUCT.equals("IdeaPad_Tablet_A1_07"))) {
			deviceWidthPixels = 600;
			deviceHeightPixels = 1024;
			deviceDpiFactor = 1.5f;
			deviceXDpi = 230f;
			deviceYDpi = 230f;

		} else if ((Build.MANUFACTURER != null) && (Build.MANUFACTURER.equals("samsung")) && 
				(Build.MODEL != null) && (Build.MODEL.equals("GT-I8160"))) {
			deviceWidthPixels = 320;
			deviceHeightPixels = 480;
			displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
			deviceDpiFactor = displayMetrics.density;
			deviceXDpi = displayMetrics.xdpi;
			deviceYDpi = displayMetrics.ydpi;

		} else if ((Build.PRODUCT != null) && (Build.PRODUCT.equals("Archos7"))) {
			displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
			deviceWidthPixels = displayMetrics.widthPixels;
			deviceHeightPixels = displayMetrics.heightPixels;
			// Archos offers under DisplayMetrics wrong values;
			deviceDpiFactor = 0.75f;
			deviceXDpi = 137;
			deviceYDpi = 132;
		} else {
			displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
			deviceWidthPixels = displayMetrics.widthPixels;
			deviceHeightPixels = displayMetrics.heightPixels;
			deviceDpiFactor = displayMetrics.density;
			deviceXDpi = displayMetrics.xdpi;
			deviceYDpi = displayMetrics.ydpi;	
		}
		
		// Physical size in inches; these divide by the dpi values, so a zero dpi here gives
		// Infinity or NaN.
		deviceWidthInches = deviceWidthPixels / deviceXDpi;
		deviceHeightInches = deviceHeightPixels / deviceYDpi;
		
		referenceWidthInches = (float) referenceWidthPixels / referenceXDpi;
		referenceHeightInches = (float) referenceHeightPixels / referenceYDpi;

		// Scale factor relative to a 480x800 reference screen at density 1.5: the smaller of the
		// width and height ratios, divided by the density ratio. On a 720x1280 screen at density
		// 2.0: min(1.5, 1.6) * (1.5 / 2.0) = 1.125.
		lengthsFactor = Math.min( deviceWidthPixels / (float) referenceWidthPixels, deviceHeightPixels / (float) referenceHeightPixels) * 
				(referenceDpiFactor / deviceDpiFactor);
		// Width over height in pixels, so it is about 0.6 for portrait 480x800 and above 1 in
		// landscape. excessFlatness above 1 means a wider screen than the 0.66 reference.
		deviceFlatness = Integer.valueOf(deviceWidthPixels).floatValue() / Integer.valueOf(deviceHeightPixels).floatValue();
		excessFlatness = deviceFlatness / referenceFlatness;

		Log.i("B", Build.MANUFACTURER + "x" + Build.PRODUCT + "x" + Build.DEVICE + "x" + Build.DISPLAY + "x" + Build.MODEL );

		deviceDiagonalInches = (float) Math.sqrt(deviceWidthInches * deviceWidthInches + deviceHeightInches * deviceHeightInches);
		locale = Locale.getDefault();
		PackageManager packageManager = getPackageManager();
		try {
			// Check if device has telephony
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			boolHasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		} catch (Exception e) {
			// A failed package lookup leaves packageInfo null and boolHasTelephony false, and the
			// device vibrates for 300 ms.
			if (vibrator != null) vibrator.vibrate(300);
			e.printStackTrace();
		} 

	}
	public CoreBaseRelativeLayout findLayoutInStack(int layoutId) {
		if (layoutStack == null) return null;
		for (CoreBaseRelativeLayout layout : layoutStack) {
			if (layout.layoutId == layoutId) return layout;
		}
		return null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Assumes ensureWakeLock() has already created wakeLock; if it is null this throws.
		if (boolWakeLockActive && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	/**
	 * Acquires the wakelock following an restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("R", "CBonRestart");
		ensureWakeLock();
	}
	private void ensureWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new lock is created whenever none is held. Because it is not reference counted, a
		// single release() frees it.
		if (boolWakeLockActive && (wakeLock == null || (!wakeLock.isHeld()))) {
			// Keeps the screen on (possibly dimmed) while held; after release the screen 
			// stays on a little longer. 
			wakeLock =  pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "wakeLockTagString");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
			Log.i("a", "Acquiring wake lock");
		}
	}
	/**
	 * Expands the layout using the default method for the orientation state. If already in view hierarchy,
	 * refreshes the layout. 
	 */
	public void setContentView(int id) {
		CoreBaseRelativeLayout layout = findLayoutInStack(id);
		if (layout == null) {
			super.setContentView(id);
		} else {
			setContentView(layout);
		}
	}
	/**
	 * Inserts the layout into the view hierarchy. If already present, it is used instead of 
	 * the new one.
	 * This saves for rotation state changes, or re-creations from a saved application state (e.g. after forced 
	 * termination due to low available resources). 
	 */
	public void setContentView(CoreBaseRelativeLayout layout) {
		// An existing layout with the same id is reused only if the new one allows it; the stack
		// is then popped down to that layout, which becomes the content view again.
		if (layoutStack.contains(layout.layoutId) && layout.shouldReplaceClassesWithSameLayoutId()) { // Old view already there
			Log.i("X", "Xni");
			if (layoutStack.lastElement().layoutId == layout.layoutId) {
				// Top of stack already the same!
			} else {
				// This ends because contains() above has confirmed that a layout with this id is
				// in the stack.
				while (layoutStack.lastElement().layoutId != layout.layoutId) {
					layoutStack.pop();
					Log.i("P", "popping");
				}
			}
			// The layout at the top of the stack is shown, not the argument, and it is the one
			// that gets refreshViews().
			super.setContentView(layoutStack.lastElement());
			layoutStack.lastElement().refreshViews();
		} else {
			// Add new layout
			Log.i("X", "Xi");
			layoutStack.push(layout);
			// The initializer is picked from the orientation at the time of the push.
			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				layout.initializeLandscape(); 
			} else {
				layout.initializePortrait(); 
			}
			super.setContentView(layout);
			// Scaling runs only on a new push, so a reused layout is not scaled a second time.
			scaleViews(CoreBaseActivity.getViewNodes((ViewGroup) findViewById(android.R.id.content)));
		}
	}

	/**
	 * Scales all nodes of the argument 
	 * @param allNodes
	 */
	public static void scaleViews(ArrayList<View> allNodes) {
		for (View node : allNodes) {
			// Groups are skipped so that only leaf views get their size, margins and padding
			// scaled.
			if (node instanceof ViewGroup) {} else {
				scaleView((View) node);
			}
			// A TextView that is a leaf is scaled twice: its bounds through scaleView and its font
			// through scaleTextView.
			if (node instanceof TextView) {
				scaleTextView((TextView) node);
			}
		}
	}

	/**
	 * Depth-first list of every descendant; the root group itself is not included.
	 */
	public static ArrayList<View> getViewNodes(ViewGroup viewGroup) {
		ArrayList<View> viewNodes = new ArrayList<View>();
		for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex ++) {
			viewNodes.add(viewGroup.getChildAt(childIndex));
			if (viewGroup.getChildAt(childIndex) instanceof ViewGroup) {
				viewNodes.addAll(getViewNodes((ViewGroup) viewGroup.getChildAt(childIndex)));
			}
		}
		return viewNodes;
	}


	public static void scaleTextView(TextView textView) {
		if (textView != null) {
			// The text size is taken in pixels, scaled, and rounded to a whole pixel by adding 0.5
			// and truncating.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.valueOf(textView.getTextSize() * lengthsFactor + 0.5f).intValue());
			// On screens more than 5% wider than the reference, vertical margins are shrunk by
			// excessFlatness * 1.5. These margins are truncated without rounding.
			if (excessFlatness > 1.05 && textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
				lp.topMargin = Float.valueOf(Integer.valueOf (lp.topMargin).floatValue() / (excessFlatness * 1.5f)).intValue();
				lp.bottomMargin = Float.valueOf(Integer.valueOf (lp.bottomMargin).floatValue() / (excessFlatness * 1.5f)).intValue();
			}
		}
	}
	public static void scaleTextView(TextView textView, Float factor) {
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.valueOf(textView.getTextSize() * factor + 0.5f).intValue());
			if (excessFlatness > 1.05 && textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
				lp.topMargin = Float.valueOf(Integer.valueOf (lp.topMargin).floatValue() / (excessFlatness * 1.5f) + 0.5f).intValue();
				lp.bottomMargin = Float.valueOf(Integer.valueOf (lp.bottomMargin).floatValue() / (excessFlatness * 1.5f) + 0.5f).intValue();
			}
		}
	}
	public void scaleTextViews(int[] ids) {
		for (int i = 0; i < ids.length; i ++) {
			TextView textView = (TextView) findViewById(ids[i]);
			if (textView != null) {
				scaleTextView(textView);
			}
		}

	}
	public static void scaleView(View view) {
		if (view != null) {
			// Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay
			// as they are. getLayoutParams() must not be null here.
			if (view.getLayoutParams().height > 0) view.getLayoutParams().height = Float.valueOf(view.getLayoutParams().height * lengthsFactor + 0.5f).intValue();
			if (view.getLayoutParams().width > 0) view.getLayoutParams().width = Float.valueOf(view.getLayoutParams().width * lengthsFactor + 0.5f).intValue();
			
			if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// Only the top and bottom margins are scaled; the left and right margins keep
				// their values.
				lp.topMargin = Float.valueOf(Integer.valueOf (lp.topMargin).floatValue() * lengthsFactor + 0.5f).intValue();
				lp.bottomMargin = Float.valueOf(Integer.valueOf (lp.bottomMargin).floatValue() * lengthsFactor + 0.5f).intValue();
			}
			view.setPadding(Float.valueOf(view.getPaddingLeft() * lengthsFactor + 0.5f).intValue(), 
					Float.valueOf(view.getPaddingTop() * lengthsFactor + 0.5f).intValue(), 
							Float.valueOf(view.getPaddingRight() * lengthsFactor + 0.5f).intValue(), 
									Float.valueOf(view.getPaddingBottom() * lengthsFactor + 0.5f).intValue());
		}
	}
	public static void scaleView(View view, Float factor) {
		if (view != null) {
			if (view.getLayoutParams().height > 0) view.getLayoutParams().height = Float.valueOf(view.getLayoutParams().height * factor + 0.5f).intValue();
			if (view.getLayoutParams().width > 0) view.getLayoutParams().width = Float.valueOf(view.getLayoutParams().width * factor + 0.5f).intValue();
			
			// Unlike scaleView(View), this overload scales no padding. It divides margins by
			// excessFlatness, and only on wide screens.
			if (excessFlatness > 1.05 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.topMargin = Float.valueOf(Integer.valueOf (lp.topMargin).floatValue() / excessFlatness + 0.5f).intValue();
				lp.bottomMargin = Float.valueOf(Integer.valueOf (lp.bottomMargin).floatValue() / excessFlatness + 0.5f).intValue();
			}
		}
	}
	public void scaleViews(int[] ids) {
		for (int i = 0; i < ids.length; i ++) {
			View view = findViewById(ids[i]);
			if (view != null) {
				scaleView(view);
			}
		}
	}
	public static int scaledPixels(int basePixels) {
		return Float.valueOf(basePixels * lengthsFactor + 0.5f).intValue(); 
	}
	public static int scaledPixels(int basePixels, Float factor) {
		// The given factor is applied on top of lengthsFactor. For example, 10 * (2 * 1.125) + 0.5
		// gives 23.
		return Float.valueOf(basePixels * (factor * lengthsFactor) + 0.5f).intValue(); 
	}

	/**
	 * Hide the onscreen keyboard. 
	 * 
	 * @param view The current focused view that prompted the virtual keyboard to be shown. To hide any virtual keyboard, specify null. 
	 */
	public void hideKeyboard(View view) {
		// Uses the static activity, which is the most recently constructed or resumed instance,
		// rather than this one.
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view == null) {
			inputManager.hideSoftInputFromWindow(null,0);
		} else {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}
	/** Returns to the previous layout in the stack, or performs the default back action if there is none. */
	public void onBackPressed() { 
		// The last layout is never popped; with one or none left, the default back action runs.
		if (layoutStack.size() <= 1) {
			super.onBackPressed();
		} else {
			layoutStack.pop();
			super.setContentView(layoutStack.lastElement());
		}
	} 

	// These methods are required by GestureDetector.OnGestureListener and do nothing here. 
	// Any derived class will likely want to override this and implement its own methods.
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent ev1, MotionEvent ev2, float velX, float velY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent ev1, MotionEvent ev2, float velX, float velY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public static int colorId(int id) {
		// These use the static activity, so they need an instance to have been constructed first.
		return activity.getResources().getColor(id);
	}
	public static String stringId(int id) {
		return activity.getResources().getString(id);
	}
	public String getServer() {
		return defaultServer;
	}
	public String getPrefix() {
		return defaultPrefix;
	}
	/**
	 * Joins server and prefix with exactly one "/" at each join and a trailing "/". Both values
	 * must be non-null.
	 */
	public String getServerPrefix() {
		String prefix = getServer();
		if (!prefix.endsWith("/"))
			prefix += "/";
		prefix += getPrefix();
		if (!prefix.endsWith("/"))
			prefix += "/";
		return prefix;
	}
	public String getServerCGIPrefix() {
		String prefix = getServer();
		if (!prefix.endsWith("/"))
			prefix += "/";
		// The same as getServerPrefix, but with "cgi-bin/" inserted between the server and the
		// prefix.
		prefix += "cgi-bin/";
		prefix += getPrefix();
		if (!prefix.endsWith("/"))
			prefix += "/";
		return prefix;
	}
	public String defaultServer;
	public String defaultPrefix;
	public void showPinwheel() {
	}
	public void hidePinwheel() {
	}
	/**
	 * Implementation of getActivity as required by interface CoreBaseActivityInterface.
	 */
	public Activity getActivity() {
		return this;
	}
}
