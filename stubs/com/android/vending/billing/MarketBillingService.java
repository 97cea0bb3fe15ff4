package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Stand-in for Google Play's side of in-app billing version 2; Play is not here. Billing is
 * supported; a purchase request gets a buy page, and the buyer does not pay, so Play broadcasts
 * RESULT_USER_CANCELED for it. Only a test may make the buyer pay (buyerPays), and then Play
 * broadcasts RESULT_OK and the purchase, signed with a key of its own.
 */
public class MarketBillingService extends IMarketBillingService.Stub {
	private final Context mContext;
	private long mNextRequestId = 1;
	private KeyPair mKeys;

	public MarketBillingService(Context context) {
		mContext = context;
	}

	/** Whether the buyer pays on the buy page. */
	protected boolean buyerPays() {
		return false;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		if (!"REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST")))
			return response;

		long requestId = mNextRequestId++;
		String packageName = request.getString("PACKAGE_NAME");
		response.putLong("REQUEST_ID", requestId);
		response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(mContext, 0,
				new Intent("com.android.vending.billing.BUY").setPackage("com.android.vending"), 0));
		boolean paid = buyerPays();
		broadcast(packageName, new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", requestId).putExtra("response_code", paid ? 0 : 1));
		if (paid) {
			try {
				String signedData = new JSONObject().put("orderId", "order." + requestId)
						.put("productId", request.getString("ITEM_ID"))
						.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"))
						.put("purchaseState", 0).toString();
				broadcast(packageName, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
						.putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", sign(signedData)));
			} catch (JSONException | GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return response;
	}

	private String sign(String data) throws GeneralSecurityException {
		if (mKeys == null)
			mKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(mKeys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private void broadcast(String packageName, Intent intent) {
		mContext.sendBroadcast(intent.setPackage(packageName));
	}
}
