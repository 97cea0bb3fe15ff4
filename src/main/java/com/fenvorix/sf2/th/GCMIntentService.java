/*
 * Receives Google Cloud Messaging callbacks and turns them into Unity messages or system
 * notifications. Registration, unregistration and errors are all sent to the Unity object
 * FenvorixGCM through CBgcmRegist, while pushed messages become a notification built from the
 * intent's string extras. ShowNotification picks Notification.Builder on API 11 and above and the
 * older Notification constructor below that, and the two paths differ in notification id and alert
 * defaults.
 */
package com.fenvorix.sf2.th;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

public class GCMIntentService extends GCMBaseIntentService {

    private static String TAG = "GCMIntentService";
    private static boolean DEBUG = false;

    @Override
    public boolean onRecoverableError(Context context, String errorId) {
        if (DEBUG)
            Log.v(TAG, "onRecoverableError Id : " + errorId);

        // Every callback reports to the Unity object FenvorixGCM through CBgcmRegist. Errors are
        // prefixed with the callback name and " : ", so Unity can tell them apart from a bare
        // registration id.
        UnityPlayer.UnitySendMessage("FenvorixGCM", "CBgcmRegist", "onRecoverableError" + " : " + errorId);
        // Returning false tells the GCM library not to retry after this error.
        return false;
    }

    @Override
    protected void onError(Context context, String errorId) {
        if (DEBUG)
            Log.v(TAG, "onError Id : " + errorId);

        UnityPlayer.UnitySendMessage("FenvorixGCM", "CBgcmRegist", "onError" + " : " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Any missing extra reads as null and is passed on as-is.
        String uniqueAppId = intent.getStringExtra("uniqueAppId");
        String packageName = intent.getStringExtra("packageName");
        String smallMsg = intent.getStringExtra("smallMsg");
        String titleMsg = intent.getStringExtra("titleMsg");
        String text = intent.getStringExtra("text");
        String largeMsg = intent.getStringExtra("largeMsg");

        if (DEBUG)
            Log.v(TAG, "onMessage packageName" + intent.getStringExtra("packageName") + "," + uniqueAppId + ","
                    + packageName + "," + smallMsg + "," + titleMsg + "," + text + "," + largeMsg);

        // uniqueAppId must be a decimal int. If the extra is missing or not numeric, no
        // notification is shown.
        try {
            ShowNotification(context, Integer.parseInt(uniqueAppId), packageName, smallMsg, largeMsg, text, titleMsg);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    protected void onRegistered(Context context, String regId) {

        if (DEBUG)
            Log.v(TAG, "onRegistered regid" + " : " + regId);

        // A successful registration sends the bare id, with no callback-name prefix.
        UnityPlayer.UnitySendMessage("FenvorixGCM", "CBgcmRegist", regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {

        if (DEBUG)
            Log.v(TAG, "onUnregistered regid" + " : " + regId);

        UnityPlayer.UnitySendMessage("FenvorixGCM", "CBgcmRegist", "onUnregistered" + " : " + regId);
    }
    
    /**
     * Tapping the notification opens the launch intent of packageName; request code 1 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras.
     */
    @TargetApi(11)
    private void ShowNotification(Context context, int uniqueAppId, String packageName, String smallMsg, String largeMsg, String text, String titleMsg) {

        if (Build.VERSION.SDK_INT > 10) {
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = context.getResources();

            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(contentIntent)
                   .setSmallIcon(R.drawable.ic_launcher)
                   .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                   .setTicker(smallMsg)
                   .setWhen(System.currentTimeMillis())
                   .setAutoCancel(true)
                   .setContentTitle(titleMsg)
                   .setContentText(text);
            // getNotification is the build call available from API 11.
            Notification n = builder.getNotification();
            // Keying by uniqueAppId makes a message with the same id replace the earlier
            // notification, while different ids stack.
            nm.notify(uniqueAppId, n);
        } else {

            if (DEBUG)
                Log.v(TAG, "receive msg " + text); 
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification noti = new Notification(R.drawable.ic_launcher, smallMsg, System.currentTimeMillis());
            noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
            // Only this older path adds the default sound, vibration and lights.
            noti.defaults = noti.defaults | Notification.DEFAULT_ALL;
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            noti.setLatestEventInfo(context, titleMsg, text, contentIntent);

            // This path always uses id 1, so each new message replaces the previous notification.
            nm.notify(1, noti);
        }
    }
}
