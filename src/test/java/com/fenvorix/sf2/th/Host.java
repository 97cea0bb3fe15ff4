package com.fenvorix.sf2.th;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The device's part that Robolectric leaves to the tests. */
public class Host {
	public static final Intent BIND = new Intent("com.android.vending.billing.MarketBillingService.BIND")
			.setPackage("com.android.vending");

	/** Google Play is installed: binding to its billing service gives the stand-in. */
	public static void play(MarketBillingService play) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName("com.android.vending", "MarketBillingService"), play);
	}

	public static void play() {
		play(new MarketBillingService(RuntimeEnvironment.getApplication()));
	}

	/** The device has external storage, where the OBB folder lies. */
	public static void storage() {
		ShadowEnvironment.addExternalDir("sdcard");
	}
}
