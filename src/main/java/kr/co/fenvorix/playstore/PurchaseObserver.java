/*
 * Base for the app's receiver of billing answers. Subclasses implement the four callbacks, and
 * ResponseHandler calls the package-private post methods. Each post method wraps its arguments in
 * a Runnable posted to the given Handler, so the callback runs on that handler's thread rather
 * than the caller's. startBuyPageActivity is the exception: it starts Play's buy page through the
 * activity directly, on the calling thread.
 */
package kr.co.fenvorix.playstore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Takes Play's answers; each callback runs through the handler, on the UI thread.
 */
public abstract class PurchaseObserver {
	private static final String TAG = "PurchaseObserver";
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(boolean isSubscription, String signedData, String signature);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Starts Play's buy page from the activity. */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// Flags mask 0, flags values 0 and extra flags 0 leave the fill-in intent's flags
			// unchanged; a failed send is only logged.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "error starting buy page", e);
		}
	}

	void postBillingSupported(final boolean supported, final String type) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postPurchaseStateChange(final boolean isSubscription, final String signedData, final String signature) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(isSubscription, signedData, signature);
			}
		});
	}
}
