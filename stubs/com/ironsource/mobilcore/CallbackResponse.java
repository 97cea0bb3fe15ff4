package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore: what the offer wall reports when it closes.
 */
public interface CallbackResponse {
	enum TYPE {
		OFFERWALL_CLOSED
	}

	void onConfirmation(TYPE type);
}
