/*
 * Lets a Unity game drive the MobileCore ad SDK through static methods. Initialize stores the
 * activity and starts the SDK with the offerwall and sticky ad units. The show, hide and open-URL
 * calls do nothing until that activity is stored, and they post their SDK work to the UI thread.
 * The show methods return whether a display was scheduled, and the offerwall can report its close
 * to a named Unity object.
 */
package com.cyvevo.ads.mobilecore;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.unity3d.player.UnityPlayer;

public class AdMobileCoreManager {
	/**
	 * Set by Initialize only when it gets a non-null activity. While this is null, the other calls
	 * skip their work and the show methods return false.
	 */
	static Activity _activity = null;
	public static void Initialize(final Activity _act, final String appid)
	{
		if ( _act != null)
		{
			_activity = _act;
			// MobileCore.init is posted to the UI thread, so it runs after Initialize returns
			// rather than inside it.
			_act.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	Log.v("ads", "MobileCore init:" + appid);
	            	MobileCore.init(_act, appid,MobileCore.LOG_TYPE.DEBUG ,MobileCore.AD_UNITS.OFFERWALL, MobileCore.AD_UNITS.STICKEEZ);
	            }
	        });			
		}
	}
	
	public static void runable(String cmd)
	{
	}
	
	/**
	 * Returns true as soon as display is posted, before the offerwall is on screen. With isFinish
	 * false no close callback is passed. With isFinish true, a close sends "Closed" to method
	 * callBack on Unity object obj, but only when both names are non-null.
	 */
	public static boolean showOfferWall(final boolean isFinish, final String obj,final String callBack)
	{
		Log.v("ads", "showOfferWall");
		if ( _activity != null && MobileCore.isOfferwallReady()){
			Log.v("ads", "showOfferWall 2");
			_activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	MobileCore.showOfferWall(_activity, isFinish? new CallbackResponse() {
				        public void onConfirmation(CallbackResponse.TYPE type) {
				            Log.v("ads", "finish ShowOfferWall:" + type.name());
				            if ( obj != null && callBack != null)
				            	UnityPlayer.UnitySendMessage(obj, callBack, "Closed");
				        }
				    } : null);	
	            }
			});
	    	return true;
		}
    	return false;
	}
	
	public static boolean showStikee()
	{
		// Schedules a show only when a sticky ad is ready and none is already showing, so a repeat
		// call while one is visible returns false.
		if ( _activity != null && MobileCore.isStickeeReady() && !MobileCore.isStickeeShowing() ){
			_activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	MobileCore.showStickee(_activity);
	            }
			});
	    	return true;
		}
    	return false;
	}
	
	public static void hideStikee()
	{
		// Hiding is skipped when no sticky ad is showing, so extra calls are harmless.
		if ( _activity != null && MobileCore.isStickeeShowing() ){
			_activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	MobileCore.hideStickee();
	            }
			});
		}
	}
	
	/**
	 * The URL and internal flag go straight to MobileCore.openUrl on the UI thread. Nothing
	 * happens before Initialize has stored an activity.
	 */
	public static void openUrl(final String url, final boolean internal)
	{
		if ( _activity != null ){
			_activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	MobileCore.openUrl(_activity, url, internal);
	            }
			});
		}
	}
	
	
}
