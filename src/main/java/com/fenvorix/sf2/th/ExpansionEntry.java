/*
 * Sets up the game's APK expansion files and exposes Unity-callable entry points that forward to
 * an ExpansionBridge. onCreate builds the bridge from the expected file list and the main and
 * patch version numbers, so the UnityCall methods work only after onCreate has run.
 */
package com.fenvorix.sf2.th;

import android.os.Bundle;
import android.util.Log;

import kr.co.fenvorix.expansion.ExpansionBridge;
import kr.co.fenvorix.expansion.XAPKFile;
import kr.co.fenvorix.playstore.GoogleInapp;

public class ExpansionEntry extends GoogleInapp {

	XAPKFile[] xApkFiles;
	ExpansionBridge expansionBridge;
	private static final String TAG = "MainActivity";
	private static final boolean DEBUG = true;
	private final int mainVersion = 4;
	private final int patchVersion = 1;

	public ExpansionEntry() {
		// One expected expansion file, built from mainVersion.
		xApkFiles = new XAPKFile[] {
		new XAPKFile(true, mainVersion, 9933960L), };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Debug("onCreate");

		expansionBridge = new ExpansionBridge(xApkFiles, this, this.getClass(), getIntent().getAction(),
				mainVersion, patchVersion);
	}

	public int UnityCallIsReady(int _mainVersion, int _patchVersion) {

		Debug("(UnityCallIsReady) version 1.121220_1");
		// The result comes from ExpansionBridge unchanged and is only logged here.
		int output = expansionBridge.UnityCallIsReady(_mainVersion, _patchVersion);

		Debug("(UnityCallIsReady) value : " + output);

		return output;
	}

	public void UnityCallDownLoadObb() {
		Debug("(UnityCallDownLoadObb)");

		expansionBridge.UnityCallDownLoadObb();
	}

	public void UnityCallExtractFiles() {

		Debug("(UnityCallExtractFiles)");

		// Unlike the other two calls, extraction is posted to the UI thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				expansionBridge.UnityCallExtractFiles();

			}
		});

	}

	private static void Debug(String value) {
		if (DEBUG)
			Log.v(TAG, value);
	}

}
