/*
 * Checks that each expansion file in xApkFiles lies in the app's OBB folder at exactly its
 * expected size. When one does not, it starts Google Play's downloader; separately, it unpacks
 * each file's zip entries into the external files folder. getExpansionFile builds every path from
 * the mainVersion and patchVersion fields. Once UnityCallIsReady overwrites those fields,
 * UnityCallDownLoadObb and UnityCallExtractFiles look for the file names of Unity's versions.
 */
package kr.co.fenvorix.expansion;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The APK expansion files for Unity: whether they are there, their download through Google Play's
 * downloader, and their extraction to where the game reads them.
 */
public class ExpansionBridge {
	private static final String TAG = "ExpansionBridge";

	private final XAPKFile[] xApkFiles;
	private final Activity activity;
	private final Class<?> activityClass;
	private final String intentAction;
	// The versions that name the files; UnityCallIsReady gives Unity's in their place.
	private int mainVersion;
	private int patchVersion;

	public ExpansionBridge(XAPKFile[] xApkFiles, Activity activity, Class<?> activityClass, String intentAction,
			int mainVersion, int patchVersion) {
		this.xApkFiles = xApkFiles;
		this.activity = activity;
		this.activityClass = activityClass;
		this.intentAction = intentAction;
		this.mainVersion = mainVersion;
		this.patchVersion = patchVersion;
	}

	/** Android's name and place: <OBB folder>/main.<version>.<package>.obb, or patch.… */
	private File getExpansionFile(XAPKFile xf) {
		// With mainVersion 4 and package com.fenvorix.sf2.th, a main file is named
		// main.4.com.fenvorix.sf2.th.obb; the name comes from this object's version fields.
		String name = (xf.mIsMain ? "main." + mainVersion : "patch." + patchVersion) + "."
				+ activity.getPackageName() + ".obb";
		return new File(activity.getObbDir(), name);
	}

	private boolean expansionFilesDelivered() {
		for (XAPKFile xf : xApkFiles) {
			File file = getExpansionFile(xf);
			// One missing or wrong-sized file fails the whole check, while an empty xApkFiles
			// array counts as delivered.
			if (!file.isFile() || file.length() != xf.mFileSize) {
				Log.v(TAG, "not there: " + file + " of " + xf.mFileSize + " bytes");
				return false;
			}
		}
		return true;
	}

	/**
	 * The versions are stored before the check, so both it and later calls use Unity's numbers;
	 * the result is 1 when every file is delivered and 0 otherwise.
	 */
	public int UnityCallIsReady(int _mainVersion, int _patchVersion) {
		mainVersion = _mainVersion;
		patchVersion = _patchVersion;
		return expansionFilesDelivered() ? 1 : 0;
	}

	public void UnityCallDownLoadObb() {
		if (expansionFilesDelivered())
			return;
		// The downloader's notification leads back to the game.
		Intent intent = new Intent(activity, activityClass).setAction(intentAction);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for this intent and
		// updates its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent);
	}

	/** Unpacks each expansion file's entries into the external files folder (Unity's persistentDataPath). */
	public void UnityCallExtractFiles() {
		File target = activity.getExternalFilesDir(null);
		for (XAPKFile xf : xApkFiles) {
			File file = getExpansionFile(xf);
			// Only presence is checked here, not length; a missing file is skipped and the others
			// are still unpacked.
			if (!file.isFile()) {
				Log.w(TAG, "not there, not extracted: " + file);
				continue;
			}
			try {
				unzip(file, target);
			} catch (IOException e) {
				Log.e(TAG, "extracting " + file, e);
			}
		}
	}

	private static void unzip(File file, File target) throws IOException {
		ZipFile zip = new ZipFile(file);
		try {
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// File entries make their parent folders too, since an archive need not list its
				// folders as entries.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				// Each chunk writes only the n bytes read, and read gives -1 at the entry's end.
				for (int n; (n = in.read(buffer)) != -1;)
					os.write(buffer, 0, n);
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
