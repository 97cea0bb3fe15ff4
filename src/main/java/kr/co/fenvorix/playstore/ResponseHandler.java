/*
 * Holds one static PurchaseObserver and forwards BillingService's answers to it. Every method is
 * synchronized on the class, so registering, unregistering and forwarding never interleave.
 * register replaces any earlier observer, and unregister clears the field whatever observer it is
 * given.
 */
package kr.co.fenvorix.playstore;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

/**
 * Hands Play's answers to the registered observer; an answer that comes while none is registered
 * is logged and dropped.
 */
public class ResponseHandler {
	private static final String TAG = "ResponseHandler";
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		if (sPurchaseObserver == null)
			Log.w(TAG, "no observer for billing supported: " + supported);
		else
			sPurchaseObserver.postBillingSupported(supported, type);
	}

	/**
	 * The buy page starts directly through the observer, without posting, on the caller's thread.
	 */
	static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (sPurchaseObserver == null)
			Log.w(TAG, "no observer to start the buy page");
		else
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
	}

	/**
	 * Only purchase requests reach here, which is why the warning can name the product id.
	 */
	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver == null)
			Log.w(TAG, "no observer for " + request.mProductId + ": " + responseCode);
		else
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
	}

	// Only in-app items ("inapp") are bought here, so no change is a subscription's.
	static synchronized void purchaseResponse(String signedData, String signature) {
		if (sPurchaseObserver == null)
			Log.w(TAG, "no observer for purchase: " + signedData);
		else
			sPurchaseObserver.postPurchaseStateChange(false, signedData, signature);
	}
}
