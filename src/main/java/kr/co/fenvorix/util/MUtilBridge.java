/*
 * Static helpers that pass device queries on to a single MPhone, read a text asset into a UTF-8
 * string, and ask ThOfSF2Activity to open a web view by posting a Message. The MPhone is created
 * in the static initializer, so it exists before any helper runs. The class holds no per-call
 * state.
 */
package kr.co.fenvorix.util;

import android.os.Message;
import android.util.Log;

import com.fenvorix.sf2.th.ThOfSF2Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.co.fenvorix.util.phone.MPhone;

public class MUtilBridge {
	private static MPhone phone=null;
	private static MUtilBridge _manager=null;
	
	static{
		// Runs once, when the class loads, so every getter below can use phone without a null
		// check.
		if(_manager==null){
			_manager = new MUtilBridge();
			phone = new MPhone();
		}
	}
	
	public static String getPhoneNumbers(){
		Log.v("MUtilBrige", "_manager"+_manager);
		return phone.Numbers();
	}
	
	public static String getInstalledPackage(){
		return phone.getInstalledPackage();
	}
	
	public static String getAssetsJSon(String filename){
		try {
			InputStream is = MActivityBrige.getContext().getAssets().open(filename);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the asset in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = is.read(buffer)) != -1;)
				text.write(buffer, 0, n);
			is.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			Log.w("MUtilBrige", "getAssetsJSon " + filename + " : " + e);
			return null;
		}
	}

	public static String getExternalStorageDirectory(){
		return phone.getExternalStorageDirectory();
	}
	
	public static String getPhoneCarrierName(){
		return phone.getCarrierName();
	}
	
	public static void onWebView(String url, int margin){
		// Packs the URL into obj and the margin into arg1 under code 1, and hands the message to
		// ThOfSF2Activity instead of building any view here.
		Message message = new Message();
		message.what= 1;
		message.obj = url;
		message.arg1= margin;
		ThOfSF2Activity.sendMessage(message);
	}
}
