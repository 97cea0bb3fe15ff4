/*
 * Checks MUtilBridge's static helpers, which take no activity argument, against a fresh
 * ThOfSF2Activity set up before each test: phone and package facts from shadowed system services,
 * asset text, and the web view overlay. The overlay is reached through ThOfSF2Activity.mView and
 * searched with pages() and collect(), which walk its view tree for WebViews and the close Button.
 * Tests idle the main looper after each onWebView call before looking.
 */
package kr.co.fenvorix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.fenvorix.sf2.th.Host;
import com.fenvorix.sf2.th.ThOfSF2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.fenvorix.webview.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MUtilBridgeTest {
	private ThOfSF2Activity activity;

	@Before
	public void launch() {
		Host.play();
		activity = Robolectric.buildActivity(ThOfSF2Activity.class).setup().get();
	}

	@Test
	public void phoneFactsAreTheDevicesValues() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("01012345678");
		shadowOf(telephony).setNetworkOperatorName("Carrier One");
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.othergame";
		shadowOf(activity.getPackageManager()).installPackage(game);

		assertEquals("01012345678", MUtilBridge.getPhoneNumbers());
		assertEquals("Carrier One", MUtilBridge.getPhoneCarrierName());
		// Commas on both sides make the match a whole list entry: com.example.othergame2 would not
		// match ,com.example.othergame,.
		assertTrue(("," + MUtilBridge.getInstalledPackage() + ",").contains(",com.example.othergame,"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), MUtilBridge.getExternalStorageDirectory());
	}

	@Test
	public void assetTextAndNullForAMissingOne() throws Exception {
		InputStream asset = activity.getAssets().open("webview_btn_close.png");
		// The expected text is the same asset's bytes decoded as UTF-8, so the bridge must return
		// the file's whole content.
		assertEquals(new String(asset.readAllBytes(), "UTF-8"), MUtilBridge.getAssetsJSon("webview_btn_close.png"));
		assertNull(MUtilBridge.getAssetsJSon("missing.json"));
	}

	@Test
	public void webViewOverlayShowsTheLastPageInsetAndCloses() {
		MUtilBridge.onWebView("https://example.com/first", 20);
		shadowOf(Looper.getMainLooper()).idle();
		WebView first = pages(ThOfSF2Activity.mView, new ArrayList<View>()).get(0);
		MUtilBridge.onWebView("https://example.com/notice", 20);
		shadowOf(Looper.getMainLooper()).idle();
		// A second onWebView must destroy the page the first one made.
		assertTrue(shadowOf(first).wasDestroyCalled());

		View overlay = ThOfSF2Activity.mView;
		assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		List<View> views = new ArrayList<View>();
		List<WebView> pages = pages(overlay, views);
		assertEquals(1, pages.size());
		assertEquals("https://example.com/notice", shadowOf(pages.get(0)).getLastLoadedUrl());
		// The inset is given in dp and turned into pixels: at density 2, 20 dp is 40 px, so the
		// page is the screen width less 80 px.
		int inset = Math.round(20 * activity.getResources().getDisplayMetrics().density);
		assertEquals(new DeviceInfo(activity).sizeWidth - 2 * inset, pages.get(0).getLayoutParams().width);

		// Clicks every Button in the overlay; closing leaves the overlay attached but INVISIBLE.
		for (View view : views)
			if (view instanceof Button)
				view.performClick();
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	/** The activity's assets lack the close button's image. */
	public static class WithoutCloseImage extends ThOfSF2Activity {
		@Override
		public AssetManager getAssets() {
			// The system AssetManager holds only framework assets, so the app's close image cannot
			// be opened.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void webViewShowsWithoutTheCloseImage() {
		// The activity from launch still exists; the overlay must attach to this newer one's
		// content view.
		ThOfSF2Activity bare = Robolectric.buildActivity(WithoutCloseImage.class).setup().get();
		MUtilBridge.onWebView("https://example.com/notice", 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(bare.findViewById(android.R.id.content), ThOfSF2Activity.mView.getParent());
		assertEquals(1, pages(ThOfSF2Activity.mView, new ArrayList<View>()).size());
	}

	/**
	 * Fills the caller's list with the whole tree as a side output, so callers can search it
	 * again, then keeps only the WebViews.
	 */
	private static List<WebView> pages(View overlay, List<View> views) {
		collect(overlay, views);
		List<WebView> pages = new ArrayList<WebView>();
		for (View view : views)
			if (view instanceof WebView)
				pages.add((WebView) view);
		return pages;
	}

	/**
	 * Depth-first, each parent before its children, the root included.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), views);
	}
}
