package com.google.ads;

/**
 * Stand-in for the older AdMob SDK: an ad. There is no ad network here.
 */
public interface Ad {
	boolean isReady();
}
