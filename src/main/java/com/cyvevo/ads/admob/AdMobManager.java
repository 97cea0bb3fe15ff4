/*
 * Bridges Google Mobile Ads banners and interstitials to a Unity game. Unity calls the static
 * methods, and each one posts its view work to the UI thread and reports ad events back to the
 * Unity object AdmobAndroidEvent with UnitySendMessage. Banners are found again by the view id the
 * caller chooses, through findViewById, so create, show/hide and lifecycle calls must all pass or
 * reuse that id. tryCreateBanner stores the activity that setVisible and the
 * onPause/onResume/onDestroy hooks depend on, so it must run first. The interstitial lives in one
 * shared static field that each request replaces.
 */
package com.cyvevo.ads.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.unity3d.player.UnityPlayer;

public class AdMobManager {

	/**
	 * Method names on AdmobAndroidEvent: banner results carry the banner id on load or an empty
	 * string on failure, and interstitial results always carry an empty string.
	 */
	private static final String CBF_INTERSTITIAL_AD = "ResultIntersitial";
	private static final String CBF_BANNER_AD = "ResultBanner";
	private static final String GAME_OBJECT = "AdmobAndroidEvent";

	/**
	 * PrintDebug logs only when this is true; the Log.i calls in tryCreateBanner log regardless.
	 */
	private static final boolean DEBUG = false;

	// The id of the banner made last.
	static int bannerViewId = 1713033990;

	/**
	 * Container of the most recent banner; setPositionTest works on it, so it needs a prior
	 * tryCreateBanner.
	 */
	static RelativeLayout layout;
	public static InterstitialAd interstitialAd;
	private static int delay = 0;
	static String TAG = "AdMobManager";

	private static int position = 0;
	static boolean isLoad = true;
	/**
	 * Stored by tryCreateBanner; setVisible and the lifecycle hooks use it to reach the UI thread
	 * and look up banners.
	 */
	private static Activity _activity = null;

	/**
	 * Shows whichever interstitial the latest request built; the assert is checked only when
	 * assertions are enabled.
	 */
	public static void ShowInterstitialAd() {
		assert interstitialAd != null : "interstitialAd is null";
		interstitialAd.show();
	}

	/**
	 * Replaces any banner already using view id `id` and starts loading a new one; adsize 0 gives
	 * BANNER, 1 MEDIUM_RECTANGLE, and any other value falls back to BANNER, while position goes to
	 * setGravity as Gravity flags.
	 */
	public static void tryCreateBanner(Activity activity, String publisherid, String testdevice, int position, int adsize, int id) {
		Log.i(TAG, "Fenvorix admob V2.20140228");

		_activity = activity;

		// Views may only be changed on the UI thread, so the whole lookup, teardown and build is
		// posted there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherAdView adBanner = (PublisherAdView) activity.findViewById(id);
				Log.i(TAG, "adBanner start:" + adBanner);
				AdSize adSize = AdSize.BANNER;

				if (adsize == 0)
					adSize = AdSize.BANNER;
				else if (adsize == 1)
					adSize = AdSize.MEDIUM_RECTANGLE;

				if (adBanner != null) {
					// destroy() releases the old ad before its view is detached, and nulling
					// adBanner lets the next block build a fresh one.
					adBanner.destroy();
					// The old banner's layout leaves the content view with it.
					ViewGroup oldLayout = (ViewGroup) adBanner.getParent();
					((ViewGroup) oldLayout.getParent()).removeView(oldLayout);
					adBanner = null;
				}

				if (adBanner == null) {
					isLoad = true;

					// Each banner gets a full-screen RelativeLayout of its own in the content view.
					layout = new RelativeLayout(activity);
					activity.addContentView(layout, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));

					layout.setGravity(position);

					adBanner = new PublisherAdView(activity);
					adBanner.setAdSizes(adSize);
					adBanner.setAdUnitId(publisherid);
					// Recording the id lets onPause, onResume and onDestroy find this banner
					// later; only the latest banner is tracked.
					bannerViewId = id;
					adBanner.setId(bannerViewId);
					layout.addView(adBanner);
					adBanner.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							PrintDebug("(onAdLoaded)--- ");
							if (isLoad) {
								isLoad = false;
							}

							// A load of banner id 5 sends "5" to ResultBanner.
							UnityPlayer.UnitySendMessage(GAME_OBJECT, CBF_BANNER_AD, "" + id);
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							PrintDebug("(onAdFailedToLoad) ");

							UnityPlayer.UnitySendMessage(GAME_OBJECT, CBF_BANNER_AD, "");
							// A failed banner is hidden with INVISIBLE, so it keeps its space in
							// the layout.
							setVisible(false, id);
						}

						@Override
						public void onAdOpened() {
							PrintDebug("(onAdOpened) ");
						}

						@Override
						public void onAdClosed() {
							PrintDebug("(onAdClosed) ");
							setVisible(false, id);
						}

						@Override
						public void onAdLeftApplication() {
							PrintDebug("(onAdLeftApplication) ");
						}
					});

				}

				if (adBanner != null) {

					PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
					adBanner.loadAd(adRequest);
				}
			}
		});

	}

	/**
	 * Does nothing until tryCreateBanner has stored an activity; hiding uses INVISIBLE, never
	 * GONE.
	 */
	public static void setVisible(final boolean isVisible, final int id) {

		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					PublisherAdView adBanner = (PublisherAdView) _activity.findViewById(id);
					if (adBanner != null) {
						if (isVisible) {
							adBanner.setVisibility(View.VISIBLE);
						} else {
							adBanner.setVisibility(View.INVISIBLE);
						}
						PrintDebug("SetVisible:" + isVisible);
					}
				}
			});
		}
	}

	/**
	 * visible is a raw View visibility constant (VISIBLE 0, INVISIBLE 4, GONE 8), applied
	 * unchanged.
	 */
	public static void SetVisible(final Activity activity, final int visible, final int id) {

		PrintDebug("SetVisible: start");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherAdView adBanner = (PublisherAdView) activity.findViewById(id);
				PrintDebug("SetVisible:" + adBanner);
				if (adBanner != null) {
					adBanner.setVisibility(visible);
					PrintDebug("SetVisible:" + visible);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread; isShown is true only when the banner and all its ancestors are
	 * visible and attached, and a missing id gives false.
	 */
	public static boolean IsVisible(final Activity activity, final int id) {

		PublisherAdView adBanner = (PublisherAdView) activity.findViewById(id);
		if (adBanner != null && adBanner.isShown()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each call builds a new InterstitialAd, replacing the shared one, then loads it; with isAuto
	 * the ad shows itself once loaded.
	 */
	public static void requestInterstitalAd(final Activity activity, final String publisherId, final boolean isAuto) {
		PrintDebug("(requestInterstitalAd) publisherId : " + publisherId);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SetInterstitialAd(activity, publisherId, isAuto);
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);

			}
		});
	}

	/**
	 * Behaves the same as the three-argument overload.
	 */
	public static void requestInterstitalAd(final Activity activity, final String publisherId, String testDevice,
			final boolean isAuto) {
		PrintDebug("(requestInterstitalAd) publisherId : " + publisherId);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SetInterstitialAd(activity, publisherId, isAuto);
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
		});
	}

	/**
	 * With isAuto, a load shows the ad at once and Unity hears only on close or failure; otherwise
	 * ResultIntersitial arrives on load, close and failure alike, all with an empty string, so
	 * Unity must track which event it expects.
	 */
	private static void SetInterstitialAd(final Activity activity, final String publisherId, final boolean isAuto) {

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(publisherId);
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				PrintDebug("(onReceiveInterstitialAd) ");

				if (isAuto) {
					interstitialAd.show();
				} else {
					UnityPlayer.UnitySendMessage(GAME_OBJECT, CBF_INTERSTITIAL_AD, "");
				}
			}

			public void onAdOpened() {
				PrintDebug("(onPresentInterstitialAd) ");
			}

			public void onAdClosed() {
				PrintDebug("(onDismissInterstitialAd) ");

				UnityPlayer.UnitySendMessage(GAME_OBJECT, CBF_INTERSTITIAL_AD, "");
			}

			public void onAdLeftApplication() {
				PrintDebug("(onLeaveApplication) ");
			}

			public void onAdFailedToLoad(int reason) {
				PrintDebug("(didFailToReceiveInterstitialAd) " + reason);
				UnityPlayer.UnitySendMessage(GAME_OBJECT, CBF_INTERSTITIAL_AD, "");
			}
		});
	}

	public static void PrintDebug(String str) {
		if (DEBUG) {
			Log.i(TAG, str);
		}
	}

	/**
	 * Copies the layout's params with a left margin of -100 pixels, moving the banner container
	 * left by that much.
	 */
	public static void setPositionTest() {
		ViewGroup.MarginLayoutParams layout_position = new ViewGroup.MarginLayoutParams(
				layout.getLayoutParams());
		layout_position.setMargins(-100, 0, 0, 0);
		layout.setLayoutParams(new FrameLayout.LayoutParams(layout_position));
	}

	/**
	 * These hooks act only on the banner with bannerViewId and need _activity set by
	 * tryCreateBanner.
	 */
	public static void onPause() {

		PublisherAdView adBanner = (PublisherAdView) _activity.findViewById(bannerViewId);
		if (adBanner != null) {
			adBanner.pause();
		}
	}

	public static void onResume() {
		PublisherAdView adBanner = (PublisherAdView) _activity.findViewById(bannerViewId);
		if (adBanner != null) {
			adBanner.resume();
		}
	}

	public static void onDestroy() {
		onTimer(0);
		PublisherAdView adBanner = (PublisherAdView) _activity.findViewById(bannerViewId);
		if (adBanner != null) {
			adBanner.destroy();
		}
	}

	public static void onTimer(long timerDelay) {
	}

}
