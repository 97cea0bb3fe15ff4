package kr.co.fenvorix.util;

import android.app.Activity;

/**
 * Keeps the running activity for the plug-ins that Unity calls statically.
 */
public class MActivityBrige {
	private static Activity activity = null;

	public static void setContext(Activity _activity) {
		activity = _activity;
	}

	public static Activity getContext() {
		return activity;
	}
}
