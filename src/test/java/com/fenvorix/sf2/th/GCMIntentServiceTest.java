/*
 * Robolectric tests of GCMIntentService. Each intent goes to a freshly built service, and its
 * worker looper is run, so handling has finished before the assertions. Registration intents are
 * expected to reach the game's scripts as CBgcmRegist messages in delivery order. Message intents
 * are expected to become notifications that open ThOfSF2Activity.
 */
package com.fenvorix.sf2.th;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	/** Delivers an intent of the push service's to GCMIntentService and waits for its worker thread. */
	private static void deliver(Intent intent) throws Exception {
		// startCommand with flags 0 and start id 1 queues the intent for the service's worker
		// thread.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		// IntentService keeps its worker looper in the private field mServiceLooper; reflection
		// reads it so that idle can run the queued intent there.
		Field looper = IntentService.class.getDeclaredField("mServiceLooper");
		looper.setAccessible(true);
		shadowOf((Looper) looper.get(service)).idle();
	}

	private static Intent registration(String extra, String value) {
		return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
	}

	@Test
	public void registrationCallbacksReachUnity() throws Exception {
		// One extra per intent. The expected messages show the registration id passed as is,
		// unregistration prefixed onUnregistered, ACCOUNT_MISSING as onError and
		// SERVICE_NOT_AVAILABLE as onRecoverableError.
		deliver(registration("registration_id", "APA91-reg"));
		deliver(registration("unregistered", "APA91-reg"));
		deliver(registration("error", "ACCOUNT_MISSING"));
		deliver(registration("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(Arrays.asList("FenvorixGCM.CBgcmRegist(APA91-reg)",
				"FenvorixGCM.CBgcmRegist(onUnregistered : APA91-reg)",
				"FenvorixGCM.CBgcmRegist(onError : ACCOUNT_MISSING)",
				"FenvorixGCM.CBgcmRegist(onRecoverableError : SERVICE_NOT_AVAILABLE)"), UnityMessages.all());
	}

	@Test
	public void messagesBecomeNotificationsThatOpenTheGame() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The first message carries no uniqueAppId. With two notifications expected in all, only
		// the messages with ids 7 and 8 are expected to post one, and id 7's notification is
		// looked up by that id.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("packageName", app.getPackageName()));
		for (String id : new String[] { "7", "8" })
			deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("uniqueAppId", id)
					.putExtra("packageName", app.getPackageName()).putExtra("titleMsg", "Event " + id)
					.putExtra("text", "Double gold today"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("Event 7", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(ThOfSF2Activity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
