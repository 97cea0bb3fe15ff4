/*
 * Sends in-app billing requests to Play's bound IMarketBillingService. Each request goes through
 * runRequest, which binds when no interface is held and queues the request. runPendingRequests
 * then sends it, either at once or when onServiceConnected delivers the interface. send handles
 * Play's immediate Bundle and keeps requests that carry an id in the static mSentRequests, where
 * checkResponseCode, called from BillingReceiver, finds them when the later broadcast code
 * arrives. Answers go on to ResponseHandler. setContext must come before any request, because
 * binding and the package name use the context it attaches.
 */
package kr.co.fenvorix.playstore;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to Google Play's billing service (in-app billing version 2). GoogleInapp makes it itself
 * and gives it its context; a request binds to Play's service and is sent once it is connected.
 */
public class BillingService extends Service implements ServiceConnection {
	private static final String TAG = "BillingService";

	/** The requests that Play has taken, by request id, until their response code comes. */
	private static final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * Requests waiting for the connection, sent in insertion order.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Null until connected, and again after a disconnect or a RemoteException; while it is null,
	 * runRequest binds again.
	 */
	private IMarketBillingService mService;

	abstract class BillingRequest {

		/** Sends the request, binding to Play's service first where needed; false when it can't be bound. */
		boolean runRequest() {
			// A failed bind returns false before the request is queued.
			if (mService == null && !bindToMarketBillingService())
				return false;
			mPendingRequests.add(this);
			// While a bind is still in progress, the request stays queued and onServiceConnected
			// sends it.
			if (mService != null)
				runPendingRequests();
			return true;
		}

		void send() throws RemoteException {
			Bundle response = mService.sendBillingRequest(makeRequestBundle());
			// Requests without a non-negative id are not kept, so no later broadcast code reaches
			// them.
			long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
			if (requestId >= 0)
				mSentRequests.put(requestId, this);
			// A missing code reads as 0, which is RESULT_OK, and numbers outside 0 to 6 become
			// RESULT_ERROR.
			responseReceived(response, Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)));
		}

		Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			// Every request names API version 2 and this app's package, taken from the attached
			// context.
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			return request;
		}

		abstract Bundle makeRequestBundle();

		/** Play's answer at once. */
		abstract void responseReceived(Bundle response, Consts.ResponseCode responseCode);

		/** Play's later broadcast of the response code for this request. */
		void responseCodeReceived(Consts.ResponseCode responseCode) {
		}
	}

	class CheckBillingSupported extends BillingRequest {
		private final String mItemType;

		CheckBillingSupported(String itemType) {
			mItemType = itemType;
		}

		Bundle makeRequestBundle() {
			Bundle request = makeRequestBundle(Consts.CHECK_BILLING_SUPPORTED);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			return request;
		}

		void responseReceived(Bundle response, Consts.ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; every other code reports false for this item
			// type.
			ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK, mItemType);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		private final String mItemType;
		private final String mDeveloperPayload;

		RequestPurchase(String productId, String itemType, String developerPayload) {
			mProductId = productId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		Bundle makeRequestBundle() {
			Bundle request = makeRequestBundle(Consts.REQUEST_PURCHASE);
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			// Without a payload the key is left out entirely.
			if (mDeveloperPayload != null)
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			return request;
		}

		void responseReceived(Bundle response, Consts.ResponseCode responseCode) {
			// With a purchase intent, Play's buy page is started. Without one, the immediate code
			// is reported the same way a broadcast code would be.
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (pendingIntent == null)
				responseCodeReceived(responseCode);
			else
				ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
		}

		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/** The request kind that onRestoreTransactionsResponse names; nothing here sends one. */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		// Gives this Service a base context so that getPackageName and bindService have one to
		// delegate to.
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses any client that tries to bind here.
		return null;
	}

	public boolean checkBillingSupported(String itemType) {
		return new CheckBillingSupported(itemType).runRequest();
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		return new RequestPurchase(productId, itemType, developerPayload).runRequest();
	}

	/** Play's broadcast of a response code (from BillingReceiver). */
	static void checkResponseCode(long requestId, int responseCode) {
		// remove makes each kept request answerable once; an unknown or repeated id is ignored.
		BillingRequest request = mSentRequests.remove(requestId);
		if (request != null)
			request.responseCodeReceived(Consts.ResponseCode.valueOf(responseCode));
	}

	/** Play's broadcast of a changed purchase (from BillingReceiver). */
	static void purchaseStateChanged(String signedData, String signature) {
		ResponseHandler.purchaseResponse(signedData, signature);
	}

	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		// Setting Play's package limits the action to Play's service; the result is false when
		// nothing can be bound.
		return bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	private void runPendingRequests() {
		BillingRequest request;
		// A RemoteException drops that request and clears the interface.
		while ((request = mPendingRequests.poll()) != null) {
			try {
				request.send();
			} catch (RemoteException e) {
				Log.w(TAG, "remote billing service crashed", e);
				mService = null;
			}
		}
	}

	public void unbind() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// Never bound: Play's service could not be.
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// asInterface wraps the binder in the AIDL proxy, and the queued requests are then sent
		// from this callback on the main thread.
		mService = IMarketBillingService.Stub.asInterface(service);
		runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
