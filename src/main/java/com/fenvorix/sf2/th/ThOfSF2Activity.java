/*
 * Main game activity that also gets the expansion-file and in-app setup from ExpansionEntry.
 * onCreate registers this activity with MActivityBrige before the parent setup, then gets the
 * shared web view. The static handler lets any thread ask for the web view to be shown by passing
 * a Message to sendMessage.
 */
package com.fenvorix.sf2.th;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import kr.co.fenvorix.util.MActivityBrige;
import kr.co.fenvorix.webview.MyWebView;

public class ThOfSF2Activity extends ExpansionEntry  {
	
	public static MyWebView mView = null;
    
    private static Handler uiHandler = new Handler() {                
            
        // Only what == 1 is acted on: obj must hold the URL and arg1 is passed to ShowWebView;
        // other messages, or a null mView, do nothing.
        public void handleMessage(Message msg) {                
            
            // what == 1: show the web view with the URL in obj
            if( msg.what == 1 ) {
                if (mView != null) {
                	mView.ShowWebView(msg.obj.toString(), msg.arg1);
                	mView.setVisibility(View.VISIBLE);
                }
                
            }
            
        }
    };   
	Context context = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("SF2", "version v1.121221_1");
        
    	// Set before super.onCreate, so the context is in place during the parent's setup.
    	MActivityBrige.setContext(this);
        super.onCreate(savedInstanceState);
        mView = MyWebView.getInstance(this);

    }
    
    /**
     * A message with what 1 and the URL in obj shows the web view; anything else is ignored by the
     * handler.
     */
    public static void sendMessage(Message message) {
    	
    	uiHandler.sendMessage(message);
    }
}
