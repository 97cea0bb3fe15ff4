/*
 * Records the SDK level, orientation and default display size in pixels once, when the object is
 * built, plus a margin of one tenth of the width. The public fields are not refreshed later, so
 * later rotations or size changes are not reflected.
 */
package kr.co.fenvorix.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
	// SDK Version of device
	public int sdkVersion = Build.VERSION.SDK_INT;
	// Size of Width, Height
	public int sizeWidth, sizeHeight, margin;
	// Orientation of device
	public int orientation;
	
	@SuppressLint("NewApi")
	public DeviceInfo(Context context) {
		orientation = context.getResources().getConfiguration().orientation;
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		// and getHeight.
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// getSize
			WindowManager w = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();

			Point size = new Point();
			d.getSize(size);
			sizeWidth = size.x;
			sizeHeight = size.y;
		} else {
			Display d = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			sizeWidth = d.getWidth();
			sizeHeight = d.getHeight();
		}
		// Integer division truncates: a width of 1080 gives 108, and a width of 75 gives 7.
		margin = sizeWidth / 10;
	}
}
