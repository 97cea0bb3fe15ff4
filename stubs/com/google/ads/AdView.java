package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for the older AdMob SDK's banner: a blank view the size of its AdSize. There is no ad
 * network here: a load with an ad unit id receives a blank ad, on the main thread after the call
 * returns.
 */
public class AdView extends View implements Ad {
	private final AdSize adSize;
	private final String adUnitId;
	private boolean ready;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> ready = adUnitId != null && !adUnitId.isEmpty());
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(dip(adSize.width), dip(adSize.height));
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
