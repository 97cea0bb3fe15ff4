/*
 * Builds a full-screen overlay on top of an activity. It has a dimmed background layer and a
 * centred body in which a light frame, a WebView of the same size and a close button at the
 * frame's top right are stacked. getInstance keeps one static instance per context and sets the
 * context that ShowWebView needs, so it must be called first. Each ShowWebView call rebuilds the
 * whole view tree, then attaches the overlay to the activity's content. The close button only
 * hides the overlay.
 */
package kr.co.fenvorix.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class MyWebView extends RelativeLayout {
	private RelativeLayout bodyLayout, frameLayout;
	private ImageView bgImageView, frameImageView;
	private Button closeButton;
	private WebView adWebView;
	/**
	 * Shared across callers and replaced when getInstance is given a different context.
	 */
	private static MyWebView instance;

	// Device Information
	private DeviceInfo deviceInfo;
	/**
	 * Set only by getInstance, not by the constructor; ShowWebView and getBitmap rely on it.
	 */
	private Context mContext;

	private static final String TAG = "MyWebView";
	/**
	 * A constant true, so PrintDebug and PrintError always write to the log.
	 */
	private final boolean DEBUG = true;  

	public MyWebView(Context context) {
		super(context);
		deviceInfo = new DeviceInfo(context);
	}

	// singleton
	public static MyWebView getInstance(Context context) {
		// One instance is kept per activity: another activity gets a new one, measured from it, and
		// the old activity is not held.
		if (instance == null || instance.getContext() != context)
			instance = new MyWebView(context);

		Log.i(TAG, "Fenvorix WebView v1.130527");
		// Assigned even when the instance is reused.
		instance.mContext = context;

		return instance;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void ShowWebView(String url, float marginDip) {
		// Checks the static field, not this object, so it returns early only if getInstance has
		// never run.
		if (instance == null)
			return;

		// The overlay shows the page last asked for, alone: the earlier page and its dim layer go,
		// and the earlier WebView stops.
		this.removeAllViews();
		if (adWebView != null)
			adWebView.destroy();
		
		// Fills the parent; these same params are reused for the background view and for
		// addContentView.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Relative Layout
		frameLayout = new RelativeLayout(mContext);
		// Of the ids set here, only frameImageView's is used by a layout rule, as the button's
		// ALIGN_RIGHT anchor.
		frameLayout.setId(9999);
		frameLayout.setVisibility(View.VISIBLE);

		this.addView(frameLayout);

		// ImageView
		bgImageView = new ImageView(mContext);
		bgImageView.setLayoutParams(this.getLayoutParams());
		// Black at alpha 100 of 255, about 39% opaque.
		bgImageView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		
		// Touch: swallow clicks on the dimmed background
		bgImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				return;
			}
		});
		
		frameLayout.addView(bgImageView);

		// WebView Layout
		bodyLayout = new RelativeLayout(mContext);
		bodyLayout.setId(9998);
		bodyLayout.setVisibility(View.VISIBLE);

		// Added after frameLayout, so the body is drawn above the dim layer.
		this.addView(bodyLayout);

		// Frame
		frameImageView = new ImageView(mContext);
		frameImageView.setId(100);

		// Added first inside bodyLayout, so the WebView and the button draw over the frame.
		bodyLayout.addView(frameImageView);

		// WebView
		adWebView = new WebView(mContext);
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.loadUrl(url);
		adWebView.setId(101);
		adWebView.getSettings().setBuiltInZoomControls(true);
		adWebView.getSettings().setSupportZoom(true);
		adWebView.getSettings().setUseWideViewPort(true);
		adWebView.getSettings().setLoadWithOverviewMode(true);

		adWebView.setWebViewClient(new MyWebViewClient());
		
		// WebView Body Layout
		bodyLayout.addView(adWebView);

		// Close Button
		closeButton = new Button(mContext);
		// Without the image the button keeps its own size.
		int height = RelativeLayout.LayoutParams.WRAP_CONTENT, width = RelativeLayout.LayoutParams.WRAP_CONTENT;

		// getBitmap
		Bitmap bitmap = getBitmap("webview_btn_close.png");
		// setBackground needs API 16; older devices use setBackgroundDrawable and decode the asset
		// a second time.
		if (deviceInfo.sdkVersion >= 16) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			if (null == bitmap) {
				PrintError("Close Button is null");
			}
			
			closeButton.setBackground(drawable);
		} else {
			closeButton
					.setBackgroundDrawable(new BitmapDrawable(
							getBitmap("webview_btn_close.png")));
		}
		// The button takes the image's pixel size when the image loads.
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintDebug("Close Button Click");
				// Hides the whole overlay but leaves it attached, with the WebView still alive.
				MyWebView.this.setVisibility(View.INVISIBLE);
			}
		});

		bodyLayout.addView(closeButton);

		float deviceWidth = deviceInfo.sizeWidth;
		float deviceHeight = deviceInfo.sizeHeight;
		// The margin is taken from both sides horizontally but only once vertically; e.g. a
		// 1080x1920 screen with marginDip 20 at density 3 (60 px) gives a frame of 960x1860.
		int frameWidth = (int) (deviceWidth - getPxFromDip(marginDip) * 2);
		int frameHeight = (int) (deviceHeight - getPxFromDip(marginDip));

		PrintDebug("frameWidth : " + frameWidth + ",\tframeHeight : " + frameHeight);

		RelativeLayout.LayoutParams frameImageLayout = new RelativeLayout.LayoutParams(frameWidth, frameHeight);

		frameImageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameImageView.setLayoutParams(frameImageLayout);
		frameImageView.setBackgroundColor(Color.parseColor("#f6f6f6"));

		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(width, height);
		// Pins the button to the top of the body and lines up its right edge with the frame's.
		btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnLayout.addRule(RelativeLayout.ALIGN_RIGHT, frameImageView.getId());
		closeButton.setLayoutParams(btnLayout);
		
		RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(frameWidth, frameHeight);

		webViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		adWebView.setLayoutParams(webViewLayout);
		
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bodyLayoutParams.addRule(CENTER_IN_PARENT);
		bodyLayout.setLayoutParams(bodyLayoutParams);

		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.addRule(CENTER_IN_PARENT);
		frameLayout.setLayoutParams(frameLayoutParams);

		// A view can have only one parent, and adding it again while attached throws
		// IllegalStateException, so repeat calls detach it first.
		if(this.getParent() != null)
			((ViewGroup)this.getParent()).removeView(this);

		((Activity) mContext).addContentView(this, this.getLayoutParams());
	}

	/**
	 * Reads the asset at this path; a missing or undecodable file is logged and gives null instead
	 * of throwing.
	 */
	private Bitmap getBitmap(String url) {
		InputStream is;
		Bitmap bitmap = null;

		try {
			is = mContext.getAssets().open(url);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			PrintError("Bitmap is Null");
		}

		return bitmap;
	}

	private int getPxFromDip(float dip) {
		// Multiplies dip by the screen density and truncates, so 3.5 dip at density 3 gives 10 px,
		// not 10.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip, getResources().getDisplayMetrics());
	}

	private void PrintDebug(String message){
		if(!DEBUG) return;
		Log.v(TAG, message);
	}
	
	private void PrintError(String message){
		if(!DEBUG) return;
		Log.e(TAG, message);
	}
}
