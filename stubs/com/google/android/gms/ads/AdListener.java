package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: an ad's events. There is no ad network here.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
