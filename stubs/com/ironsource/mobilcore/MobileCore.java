package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * Stand-in for MobileCore's offer wall and stickee. There is no ad network here: init readies the
 * units it lists when the app id is not empty; the offer wall is blank and closes as soon as it is
 * shown; the stickee only shows and hides.
 */
public class MobileCore {
	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		OFFERWALL, STICKEEZ
	}

	private static final EnumSet<AD_UNITS> ready = EnumSet.noneOf(AD_UNITS.class);
	private static boolean stickeeShowing;

	public static void init(Activity activity, String appId, LOG_TYPE logType, AD_UNITS... units) {
		ready.clear();
		if (appId != null && !appId.isEmpty())
			ready.addAll(Arrays.asList(units));
	}

	public static boolean isOfferwallReady() {
		return ready.contains(AD_UNITS.OFFERWALL);
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback) {
		if (callback != null)
			callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
	}

	public static boolean isStickeeReady() {
		return ready.contains(AD_UNITS.STICKEEZ);
	}

	public static boolean isStickeeShowing() {
		return stickeeShowing;
	}

	public static void showStickee(Activity activity) {
		stickeeShowing = isStickeeReady();
	}

	public static void hideStickee() {
		stickeeShowing = false;
	}

	public static void openUrl(Activity activity, String url, boolean internal) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
