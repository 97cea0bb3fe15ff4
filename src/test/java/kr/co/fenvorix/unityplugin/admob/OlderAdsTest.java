package kr.co.fenvorix.unityplugin.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvevo.ads.mobilecore.AdMobileCoreManager;
import com.fenvorix.sf2.th.Host;
import com.fenvorix.sf2.th.ThOfSF2Activity;
import com.ironsource.mobilcore.MobileCore;
import com.unity3d.player.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderAdsTest {
	private Activity activity;

	@Before
	public void launch() {
		Host.play();
		activity = Robolectric.buildActivity(ThOfSF2Activity.class).setup().get();
	}

	@Test
	public void bannerIsMadeOnceAndShownAgain() {
		AdBannerController.tryCreateBanner(activity, "a14f0000000001", null, Gravity.BOTTOM);
		View banner = activity.findViewById(AdBannerController.bannerViewId);
		// Only the vertical bits are compared, since the RelativeLayout parent's gravity may carry
		// horizontal bits too.
		assertEquals(Gravity.BOTTOM, ((RelativeLayout) banner.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		AdBannerController.SetVisible(activity, View.GONE);
		assertEquals(View.GONE, banner.getVisibility());
		AdBannerController.tryCreateBanner(activity, "a14f0000000001", null, Gravity.TOP);
		assertSame(banner, activity.findViewById(AdBannerController.bannerViewId));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(AdBannerController.IsVisible(activity));
	}

	@Test
	public void interstitialLoadsAndShowsWhenAuto() {
		AdBannerController.requestInterstitalAd(activity, "a14f0000000002", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("AdmobAndroidEvent.LoadCompleteAdmob(SUCCESS)"), UnityMessages.all());
		assertTrue(AdBannerController.interstitialAd.isReady());

		AdBannerController.requestInterstitalAd(activity, "a14f0000000002", "device", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, UnityMessages.all().size());
		assertFalse(AdBannerController.interstitialAd.isReady());
	}

	@Test
	public void offerWallStickeeAndUrl() {
		// An empty app id makes MobileCore's init ready no units, so the offer wall cannot be
		// shown.
		AdMobileCoreManager.Initialize(activity, "");
		assertFalse(AdMobileCoreManager.showOfferWall(true, "Shop", "OnOfferWall"));
		AdMobileCoreManager.Initialize(activity, "app-1");
		assertTrue(AdMobileCoreManager.showOfferWall(true, "Shop", "OnOfferWall"));
		assertEquals(Arrays.asList("Shop.OnOfferWall(Closed)"), UnityMessages.all());

		assertTrue(AdMobileCoreManager.showStikee());
		assertTrue(MobileCore.isStickeeShowing());
		AdMobileCoreManager.hideStikee();
		assertFalse(MobileCore.isStickeeShowing());

		AdMobileCoreManager.openUrl("https://example.com/event", false);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/event", intent.getDataString());
	}
}
