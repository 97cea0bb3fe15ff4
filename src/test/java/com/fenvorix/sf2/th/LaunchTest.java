/*
 * Robolectric launch tests for both game activities. Each activity must register itself with
 * MActivityBrige on launch and get through InitPurchase with Play's billing service bindable.
 */
package com.fenvorix.sf2.th;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import kr.co.fenvorix.SpecialForce2.KoOfSF2Activity;
import kr.co.fenvorix.util.MActivityBrige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void thLaunchesAndWindsDownAfterInitPurchase() {
		Host.play();
		ActivityController<ThOfSF2Activity> controller = Robolectric.buildActivity(ThOfSF2Activity.class).setup();
		ThOfSF2Activity activity = controller.get();
		assertSame(activity, MActivityBrige.getContext());
		assertNotNull(ThOfSF2Activity.mView);
		activity.InitPurchase();
		// The full wind-down after InitPurchase must complete without throwing.
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void koLaunchesThroughTheSamePurchasePlugIn() {
		Host.play();
		KoOfSF2Activity activity = Robolectric.buildActivity(KoOfSF2Activity.class).setup().get();
		assertSame(activity, MActivityBrige.getContext());
		// The ko activity's content view is expected to hold exactly one child.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		activity.InitPurchase();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the main looper has run, the first PurchaseObserver log line must report billing
		// supported.
		assertEquals("supported: true", ShadowLog.getLogsForTag("PurchaseObserver").get(0).msg);
	}
}
