package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' banner view: a blank view the size of its AdSize. There is no ad
 * network here: a load with an ad unit id fills, one without fails as an invalid request, answered
 * on the main thread after the call returns. A paused banner holds its answer until resumed; a
 * destroyed one answers no more.
 */
public class PublisherAdView extends View {
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;
	private AdListener listener;
	private boolean loading, paused, destroyed;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdSizes(AdSize... adSizes) {
		adSize = adSizes[0];
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(PublisherAdRequest request) {
		loading = true;
		answer();
	}

	private void answer() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!loading || paused || destroyed)
				return;
			loading = false;
			if (adUnitId != null && !adUnitId.isEmpty())
				listener.onAdLoaded();
			else
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		answer();
	}

	public void destroy() {
		destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(dip(adSize.getWidth()), dip(adSize.getHeight()));
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
