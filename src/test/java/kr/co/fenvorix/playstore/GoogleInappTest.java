/*
 * Drives in-app purchases on a Robolectric KoOfSF2Activity and checks the progress dialog, what
 * reaches Unity, the billing-unsupported log and teardown. purchase() sets the activity up, calls
 * InitPurchase, idles the main looper, starts GooglePurchase and idles again so queued billing
 * work runs. The paid case hands Host.play a MarketBillingService whose buyer pays.
 */
package kr.co.fenvorix.playstore;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.fenvorix.sf2.th.Host;
import com.unity3d.player.UnityMessages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import kr.co.fenvorix.SpecialForce2.KoOfSF2Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleInappTest {
	/**
	 * JUnit makes a new test instance for each test, so every test gets its own controller and
	 * activity.
	 */
	private final ActivityController<KoOfSF2Activity> controller = Robolectric.buildActivity(KoOfSF2Activity.class);

	private KoOfSF2Activity purchase(String productId) {
		KoOfSF2Activity activity = controller.setup().get();
		activity.InitPurchase();
		idle();
		activity.GooglePurchase(productId, "payload-1");
		// The dialog must already show as GooglePurchase returns, before any idle; the idle after
		// it lets billing responses be handled.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidPurchaseDismissesTheDialogAndUnityHearsNothing() {
		Host.play();
		purchase("gold_100");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(UnityMessages.all().isEmpty());
	}

	@Test
	public void paidPurchaseSendsTheSignedDataToUnity() throws Exception {
		Host.play(new MarketBillingService(RuntimeEnvironment.getApplication()) {
			@Override
			protected boolean buyerPays() {
				return true;
			}
		});
		purchase("gold_100");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String message = UnityMessages.all().get(0);
		String call = "AndroidIAB.MessageFromJava(";
		assertTrue(message.startsWith(call));
		// Strips the call wrapper: for AndroidIAB.MessageFromJava({...}) it keeps everything after
		// the open parenthesis up to, not including, the last character, leaving the JSON.
		JSONObject json = new JSONObject(message.substring(call.length(), message.length() - 1));
		assertEquals("2", json.getString("Result"));
		JSONObject signed = new JSONObject(json.getString("SignedData"));
		assertEquals("gold_100", signed.getString("productId"));
		assertEquals("payload-1", signed.getString("developerPayload"));
		assertFalse(json.getString("Signature").isEmpty());
	}

	@Test
	public void withoutPlayBillingIsUnsupportedAndResumeDismissesTheDialog() {
		// Makes binding to the billing action fail, so billing is logged as unsupported and the
		// dialog stays up until pause and resume dismiss it.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Host.BIND.getAction());
		purchase("gold_100");
		assertTrue(ShadowLog.getLogsForTag("GoogleInapp").stream().anyMatch(l -> l.msg.equals("checkBilling Not Supported")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		controller.pause().resume();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void destroyClosesTheDatabaseAndUnbinds() throws Exception {
		Host.play();
		KoOfSF2Activity activity = controller.setup().get();
		activity.InitPurchase();
		idle();
		// getDeclaredField sees only fields declared on the named class, so each hop names its
		// owner: GoogleInapp for the database holder, PurchaseDatabase for its SQLiteDatabase.
		SQLiteDatabase db = (SQLiteDatabase) field(field(activity, GoogleInapp.class, "mPurchaseDatabase"),
				PurchaseDatabase.class, "mDb");
		assertTrue(db.isOpen());
		controller.pause().stop().destroy();
		assertFalse(db.isOpen());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
