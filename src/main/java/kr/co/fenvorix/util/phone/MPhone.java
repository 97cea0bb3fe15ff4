/*
 * Reads the phone number, network operator name, installed package names and external storage path
 * for Unity. Since each call fetches the activity from MActivityBrige anew, an activity must have
 * been set before any method that uses it runs.
 */
package kr.co.fenvorix.util.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import kr.co.fenvorix.util.MActivityBrige;

/**
 * Made before any activity exists, so it takes the running activity from MActivityBrige at each
 * call.
 */
public class MPhone {

	private TelephonyManager getTelephony() {
		return (TelephonyManager) MActivityBrige.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String Numbers() {
		return getTelephony().getLine1Number();
	}

	public String getCarrierName() {
		return getTelephony().getNetworkOperatorName();
	}

	public String getInstalledPackage() {
		// Names are joined with commas and no trailing one, as a,b,c; with no packages the result
		// is empty.
		StringBuilder names = new StringBuilder();
		for (PackageInfo info : MActivityBrige.getContext().getPackageManager().getInstalledPackages(0)) {
			if (names.length() > 0)
				names.append(",");
			names.append(info.packageName);
		}
		return names.toString();
	}

	public String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
