/*
 * Shows an AdMob banner and interstitial ads for a Unity game through static methods. The banner
 * is located by a fixed view id. The first create call builds a full-screen RelativeLayout holding
 * the banner and loads an ad, and later calls just make the existing banner visible again. Each
 * interstitial request replaces the shared interstitialAd with a new one, whose listener tells a
 * Unity object when an ad loads and can show it at once. View work is posted to the UI thread,
 * except the visibility check.
 */
package kr.co.fenvorix.unityplugin.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdBannerController {
	
	/**
	 * Fixed id that lets every method find the banner through findViewById. Runnables run one at a
	 * time on the UI thread, so tryCreateBanner adds at most one view with this id.
	 */
	static final int bannerViewId = 1713033990;
	/**
	 * With this false, PrintDebug writes nothing.
	 */
	private static final boolean DEBUG = false;
	private static final String FUNCTION_NAME = "LoadCompleteAdmob";
	private static final String GAME_OBJECT = "AdmobAndroidEvent";

    public static void PrintDebug(String msg){
        if(DEBUG){
            Log.v(GAME_OBJECT, msg);
        }
    }	
	
	private static String TAG = "AdBannerController";

	public static InterstitialAd interstitialAd;
	
	/**
	 * Shows whatever ad the latest requestInterstitalAd created, whether or not it has finished
	 * loading.
	 */
	public static void ShowInterstitialAd (){
		assert (interstitialAd != null) : "interstitialAd is null";
			
		interstitialAd.show();
	}
	 
	public static void tryCreateBanner(final Activity activity, final String PUBLISHER_ID, final String testDevice, final int layoutParam) 
	{
		Log.i(TAG, "Fenvorix admob V1.130626_2");

		// Logs the banner found, then either builds a new one or re-shows the existing one.
		activity.runOnUiThread(new Runnable() {
						
			@SuppressWarnings("deprecation")
			public void run() {
				
				AdView adBanner = (AdView)activity.findViewById(bannerViewId);
				
				Log.i(TAG, "adBanner start:" + adBanner);

				if(adBanner == null) {
					RelativeLayout layout = new RelativeLayout(activity);
					// The layout is added over the existing content and fills the screen.
					// layoutParam is used as its gravity to place the banner, for example
					// Gravity.BOTTOM.
					activity.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
					layout.setGravity(layoutParam);

					AdView ad = new AdView(activity, AdSize.BANNER, PUBLISHER_ID);
					ad.setId(bannerViewId);
					
					layout.addView(ad);


					if (ad != null) {
						
						AdRequest adRequest = new AdRequest();

						// A null or empty testDevice adds no test device to the request.
						if(testDevice != null && !testDevice.equals(""))
							adRequest.addTestDevice(testDevice);

						ad.loadAd(adRequest);		
					}
				}
				else 
				{
					// An existing banner is only made visible again, and no new ad is loaded.
					adBanner.setVisibility(View.VISIBLE);
				}
			}//func-
		});
	}
	
	/**
	 * visible is a View visibility constant such as View.VISIBLE or View.GONE. Nothing happens
	 * when no banner has been created.
	 */
	public static void SetVisible(final Activity activity, final int visible){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AdView adBanner;
				adBanner = (AdView)activity.findViewById(bannerViewId);
				if(adBanner != null){
					adBanner.setVisibility(visible);
					PrintDebug("SetVisible:" +visible +"," + adBanner.isReady());
				}
			}
		});
	}
	
	/**
	 * Runs findViewById on the calling thread. It returns true whenever the banner view exists,
	 * even if SetVisible has hidden it.
	 */
	public static boolean IsVisible(final Activity activity)
	{
		AdView adBanner;
		adBanner = (AdView)activity.findViewById(bannerViewId);
		return (adBanner != null) ?  true : false;
	}

	public static void requestInterstitalAd(final Activity activity, final String publisherId, final boolean isAuto) {
		PrintDebug("(requestInterstitalAd) publisherId : " + publisherId);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SetInterstitialAd(activity, publisherId, isAuto);
				
				AdRequest adRequest = new AdRequest();
				interstitialAd.loadAd(adRequest);
			}
		});
	}
	
	/**
	 * Like the overload above, but adds testDevice when it is non-null. An empty string is passed
	 * on, unlike in tryCreateBanner.
	 */
	public static void requestInterstitalAd(final Activity activity, final String publisherId, final String testDevice, final boolean isAuto) {
		PrintDebug("(requestInterstitalAd) publisherId : " + publisherId);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SetInterstitialAd(activity, publisherId, isAuto);
				
				AdRequest adRequest = new AdRequest();
				if (testDevice != null)
					adRequest.addTestDevice(testDevice);
				interstitialAd.loadAd(adRequest);
			}
		});
	}
	
 	
	/**
	 * Overwrites the static interstitialAd, so each request discards the ad from the previous one.
	 */
	private static void SetInterstitialAd(final Activity activity, final String publisherId, final boolean isAuto) {
		interstitialAd = new InterstitialAd(activity, publisherId);
		interstitialAd.setAdListener(new AdListener() {
			
			public void onReceiveAd(Ad ad) {
				PrintDebug("onReceived");			
				// Identity check against the current static ad, so a late load from a replaced ad
				// sends nothing and is not shown.
				if (ad == interstitialAd) {
					UnityPlayer.UnitySendMessage(GAME_OBJECT,
							FUNCTION_NAME, "SUCCESS");
					
					// With isAuto the ad shows as soon as it loads. Otherwise it waits for
					// ShowInterstitialAd.
					if(isAuto)
						interstitialAd.show();
				}
			}
			
			public void onPresentScreen(Ad ad) {
				PrintDebug("onPresentScreen");
			}
			
			public void onLeaveApplication(Ad ad) {
				PrintDebug("onLeaveApplication");
			}
			
			// Failures are only logged, so Unity gets no message for them.
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				PrintDebug("onFailedToReceiveAd errorCode : " + errorCode.name());
			}
			
			public void onDismissScreen(Ad ad) {
				PrintDebug("onDismissScreen");
			}
		});
	}
	
	
	
	

}
