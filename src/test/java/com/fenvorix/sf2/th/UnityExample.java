/*
 * Drives one session in order: launch, purchase setup and a purchase, the expansion check, the
 * storage path, a banner and a web overlay. It prints each result and, at the end, every message
 * the scripts heard, without asserting anything.
 */
package com.fenvorix.sf2.th;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;

import com.cyvevo.ads.admob.AdMobManager;
import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.fenvorix.util.MUtilBridge;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: Android launches the game, then the game's scripts call a few plug-ins.
 * Not a test: it prints what each call gives back and what the scripts hear.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		Host.play();
		Host.storage();
		Application app = RuntimeEnvironment.getApplication();
		// The activity is built from the package's launch intent, as a start from the launcher
		// would give it.
		ThOfSF2Activity game = Robolectric.buildActivity(ThOfSF2Activity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

		game.InitPurchase();
		idle();
		game.GooglePurchase("gold_100", "player-42");
		// The dialog state is printed before and after idling so that the effect of Play's answer
		// shows.
		System.out.println("GooglePurchase: dialog showing = " + ShadowDialog.getLatestDialog().isShowing());
		idle();
		System.out.println("after Play's answer: dialog showing = " + ShadowDialog.getLatestDialog().isShowing());
		// Versions 4 and 1 set which OBB file names the check looks for.
		System.out.println("UnityCallIsReady(4, 1) = " + game.UnityCallIsReady(4, 1));
		System.out.println("getExternalStorageDirectory() = " + MUtilBridge.getExternalStorageDirectory());
		AdMobManager.tryCreateBanner(game, "ca-app-pub-0000000000000000/0000000000", null, Gravity.BOTTOM, 0, 7);
		MUtilBridge.onWebView("https://example.com/notice", 20);
		idle();
		System.out.println("onWebView: overlay shown = " + ThOfSF2Activity.mView.isShown());
		System.out.println("Unity heard: " + UnityMessages.all());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
