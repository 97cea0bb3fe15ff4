package com.fenvorix.sf2.th;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The host's part where Google Play is installed: binding to Play's billing service gives its stand-in. */
public class PlayHost {
	public static final Intent BIND = new Intent("com.android.vending.billing.MarketBillingService.BIND")
			.setPackage("com.android.vending");

	public static void install(MarketBillingService play) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName("com.android.vending", "MarketBillingService"), play);
	}

	public static void install() {
		install(new MarketBillingService(RuntimeEnvironment.getApplication()));
	}
}
