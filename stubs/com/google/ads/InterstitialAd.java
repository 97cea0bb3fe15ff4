package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the older AdMob SDK's interstitial. There is no ad network here: a load with an ad
 * unit id receives a blank ad, which is dismissed as soon as it is presented; one without fails as
 * an invalid request. Loads are answered on the main thread after the call returns.
 */
public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = adUnitId != null && !adUnitId.isEmpty();
			if (ready)
				listener.onReceiveAd(this);
			else
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
		});
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready)
			return;
		ready = false;
		listener.onPresentScreen(this);
		listener.onDismissScreen(this);
	}
}
