package kr.co.fenvorix.util;

import android.os.Message;
import android.util.Log;

import com.fenvorix.sf2.th.ThOfSF2Activity;

import kr.co.fenvorix.util.phone.MPhone;

/**
 * Static facade: the static block creates the MPhone before any static method can run, so phone is
 * non-null on every call here.
 */
public class MUtilBridge {
	private static MPhone phone=null;
	private static MUtilBridge _manager=null;
	
	static{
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
		return null;
	}

	public static String getExternalStorageDirectory(){
		return phone.getExternalStorageDirectory();
	}
	
	public static String getPhoneCarrierName(){
		return phone.getCarrierName();
	}
	
	/**
	 * The receiver reads what=1 as the web view request, obj as the URL and arg1 as the margin.
	 */
	public static void onWebView(String url, int margin){
		Message message = new Message();
		message.what= 1;
		message.obj = url;
		message.arg1= margin;
		ThOfSF2Activity.sendMessage(message);
	}
}
