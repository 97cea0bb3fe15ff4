package com.google.ads;

/**
 * Stand-in for the older AdMob SDK: a request for an ad. Its test devices matter only to a real ad
 * network, so none is kept.
 */
public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}

	public AdRequest addTestDevice(String testDevice) {
		return this;
	}
}
