/*
 * Keeps the app's saved values in one private SharedPreferences file named after the package,
 * through typed get, set and delete helpers that each reopen that file, so a value one screen
 * writes is read by every other. It also wraps starting screens, opening a URL with a view intent,
 * reading the installed version name and reading the display width in pixels.
 */
package com.dorvalia.castrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Shared helpers: the app's saved values, starting screens and links, the app version and the
 * display width.
 */
public class Utils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public static String getPref(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getPref(Context context, String key, int defValue) {
		// getInt throws ClassCastException when the key holds a string, so each key must keep one
		// type.
		return prefs(context).getInt(key, defValue);
	}

	public static void setPref(Context context, String key, String value) {
		// apply() changes the in-memory copy at once and writes to disk later, so a getPref
		// straight after already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static void setPref(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void delPref(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	// Opens the address in whichever app views it, usually the browser.
	public static void openMarketLink(Activity activity, String url) {
		startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.e("Utils", "no package info: " + e);
			return "";
		}
	}

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
