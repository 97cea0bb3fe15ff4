/*
 * Robolectric tests of AdMobManager's banner and interstitial calls on a launched ThOfSF2Activity.
 * They are judged by the messages the game's scripts would hear, read back through UnityMessages,
 * and by the banner views in the activity. Each test starts from a fresh activity with Play's
 * billing service bindable. idle runs the main looper so posted work settles before an assertion.
 */
package com.cyvevo.ads.admob;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvorix.sf2.th.Host;
import com.fenvorix.sf2.th.ThOfSF2Activity;
import com.unity3d.player.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
	/**
	 * Bottom edge, centred horizontally: the gravity most banners here use.
	 */
	private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private Activity activity;

	@Before
	public void launch() {
		Host.play();
		activity = Robolectric.buildActivity(ThOfSF2Activity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerStandsAtItsGravityAndAnswersToItsId() {
		// The last argument is the banner's id. The test expects ResultBanner(77), and expects
		// findViewById(77) to give a view whose parent RelativeLayout carries the given gravity.
		AdMobManager.tryCreateBanner(activity, "ca-app-pub-1/banner", null, BOTTOM, 0, 77);
		idle();
		assertEquals(Arrays.asList("AdmobAndroidEvent.ResultBanner(77)"), UnityMessages.all());
		View banner = activity.findViewById(77);
		assertEquals(BOTTOM, ((RelativeLayout) banner.getParent()).getGravity());
		assertTrue(AdMobManager.IsVisible(activity, 77));
		AdMobManager.SetVisible(activity, View.GONE, 77);
		assertFalse(AdMobManager.IsVisible(activity, 77));
	}

	@Test
	public void bannerWithoutAdUnitFailsAndHides() {
		// An empty ad unit is expected to report ResultBanner with no id and leave id 78 not
		// visible.
		AdMobManager.tryCreateBanner(activity, "", null, BOTTOM, 1, 78);
		idle();
		assertEquals(Arrays.asList("AdmobAndroidEvent.ResultBanner()"), UnityMessages.all());
		assertFalse(AdMobManager.IsVisible(activity, 78));
	}

	@Test
	public void secondBannerReplacesTheFirst() {
		// Two calls for id 77 with no idle between them; counting the children of every
		// RelativeLayout in the content view expects only one banner left.
		AdMobManager.tryCreateBanner(activity, "ca-app-pub-1/banner", null, Gravity.TOP, 0, 77);
		AdMobManager.tryCreateBanner(activity, "ca-app-pub-1/banner", null, BOTTOM, 0, 77);
		ViewGroup content = activity.findViewById(android.R.id.content);
		int banners = 0;
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof RelativeLayout)
				banners += ((RelativeLayout) content.getChildAt(i)).getChildCount();
		assertEquals(1, banners);
		AdMobManager.SetVisible(activity, View.INVISIBLE, 77);
		assertFalse(AdMobManager.IsVisible(activity, 77));
	}

	@Test
	public void lifecycleReachesTheBannerMadeLast() {
		AdMobManager.tryCreateBanner(activity, "ca-app-pub-1/banner", null, BOTTOM, 0, 79);
		// Pausing is expected to send nothing, and ResultBanner(79) comes only after onResume.
		// Destroying after a second banner adds no message, so banner 80 never reports.
		AdMobManager.onPause();
		idle();
		assertTrue(UnityMessages.all().isEmpty());
		AdMobManager.onResume();
		idle();
		assertEquals(Arrays.asList("AdmobAndroidEvent.ResultBanner(79)"), UnityMessages.all());

		AdMobManager.tryCreateBanner(activity, "ca-app-pub-1/banner", null, BOTTOM, 0, 80);
		AdMobManager.onDestroy();
		idle();
		assertEquals(1, UnityMessages.all().size());
	}

	@Test
	public void interstitialLoadsAndShowsWithItsAdUnit() {
		// The first load and the show each expect one ResultIntersitial message; the second load,
		// with a device argument, and its show together add one more, three identical messages in
		// all.
		AdMobManager.requestInterstitalAd(activity, "ca-app-pub-1/interstitial", false);
		idle();
		assertEquals(Collections.nCopies(1, "AdmobAndroidEvent.ResultIntersitial()"), UnityMessages.all());
		AdMobManager.ShowInterstitialAd();
		assertEquals(2, UnityMessages.all().size());

		AdMobManager.requestInterstitalAd(activity, "ca-app-pub-1/interstitial", "device", true);
		idle();
		AdMobManager.ShowInterstitialAd();
		assertEquals(Collections.nCopies(3, "AdmobAndroidEvent.ResultIntersitial()"), UnityMessages.all());
	}
}
