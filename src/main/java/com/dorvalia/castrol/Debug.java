package com.dorvalia.castrol;

import android.util.Log;

/**
 * Logging for the app.
 */
public class Debug {

	/**
	 * Errors only; the tag and message go unchanged to the Android log.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
