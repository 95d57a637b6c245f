package com.synetro.core.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

public class CoreUtils {

	/**
	 * Formats an Android color int to an HTML colour string
	 * @param   color  An Android colour int - e.g. Color.GREEN
	 * @return html    An HTML colour string in the format #RRGGBB
	 */
	@SuppressLint("DefaultLocale")
	public static String htmlColorString(int color) {
		// Only the low 24 bits are kept, so alpha is dropped; e.g. 0xFF00FF00 gives "#00ff00", and
		// a small value like 0x0000FF is zero-padded to "#0000ff".
		String html = String.format("#%06x", color & 0x00FFFFFF);
		return html;
	}

	/**
	 * Scales all instances of px in an HTML string by a given factor
	 * @param html
	 * @param factor
	 * @return html with px values scaled by factor
	 */
	public static String scalePxByFactorInHtmlString(String html, float factor) {
		int start = 0;
		int end;
		String scaledHtml = "";
		float pxValue;
		int scaledPxValue;
		// Each "px" must be preceded by a colon and a numeric value up to it, e.g. "width:10px"
		// with factor 1.5 gives "width:15px"; anything else between colon and "px" makes
		// Float.valueOf throw.
		while ((end = html.indexOf("px", start)) != -1) {
			// the px value starts right after the last colon before "px"
			int valueStart = html.lastIndexOf(":", end) + 1;
			String pxString =  html.substring( valueStart, end );
			// Text between the previous "px" and the value is copied unchanged.
			scaledHtml += html.substring(start, valueStart);
			pxValue = Float.valueOf(pxString);
			scaledPxValue = Math.round(pxValue * factor);
			scaledHtml += scaledPxValue;
			scaledHtml += "px";
			// Skip past the two characters of "px" so the same occurrence is not found again.
			start = end + 2;
		}
		scaledHtml += html.substring( start, html.length() );
		return scaledHtml;
	}

	public static boolean isValidEmail(String target) {
		if (TextUtils.isEmpty(target) == false) {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		} else {
			return false;
		}
	}

	public static boolean isValidPhoneNumber(String target) {
		if (TextUtils.isEmpty(target) == false) {
			return android.util.Patterns.PHONE.matcher(target).matches();
		} else {
			return false;
		}
	}

	static public void logNull(Object obj, String str) {
		Log.i("cn:", str + " is " + (obj == null ? "null" : "not null"));
	}

	static public void logBool(boolean bool, String str) {
		Log.i("cn:", str + " is " + (bool ? "true" : "false"));
	}

	static public void logLongString(String longString) {
		logLongStringWithTag("ls:", longString);
	}
	
	static public void logLongStringWithTag(String tag, String longString) {
		int maxTagLen = 3000;
		int start = 0;
		int end = 0 + maxTagLen;
		int len = longString.length();
		int i;
		// Android truncates very long log lines, so the text is split into 3000-character chunks,
		// each tagged with its index; e.g. 7000 characters log as tag0, tag1 and tag2 (1000
		// characters).
		for (i = 0; end < len; i++) {
			Log.i(tag + i, longString.substring(start, end));
			start += maxTagLen;
			end += maxTagLen;
		}
		// Always logs the remainder, so an empty string still produces one empty entry.
		Log.i(tag + i, longString.substring(start, len));
	}
}
