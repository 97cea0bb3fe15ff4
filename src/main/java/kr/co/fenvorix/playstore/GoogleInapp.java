/*
 * Unity player activity that adds in-app billing. Unity calls InitPurchase to build the observer,
 * billing service and purchase database on the UI thread. It then calls GooglePurchase to start a
 * purchase under a progress dialog. Billing results come back through the observer registered with
 * ResponseHandler. A purchase state change closes the dialog and sends Unity a JSON message
 * holding the signed data and signature. The observer is registered on start and unregistered on
 * destroy, when the database and service that InitPurchase created are also released.
 */
package kr.co.fenvorix.playstore;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class GoogleInapp extends UnityPlayerActivity {
	private static final String TAG_GIP = "GoogleInapp"; 
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	private FenvorixPurchaseObserver fenvorixPurchaseObserver;
	private Handler mHandler;
	/**
	 * Key names of the JSON sent to Unity. onPurchaseStateChange builds that message from literal
	 * strings with the same text.
	 */
	public static final String Result = "Result";
    public static final String SignedData = "SignedData";
    public static final String Signature = "Signature";
    public static final String Message = "Message";

	/**
	 * Unity object and method that receive every purchase message through UnitySendMessage.
	 */
	private final String GAME_OBJECT_NAME = "AndroidIAB";
	private final String CALLBACK_FUNCTION_NAME = "MessageFromJava";

	// Progress dialog shown while a purchase is being processed
	ProgressDialog dialog;
 
    @Override
    protected void onResume() {
    	PrintDebug("onResume 121129");
    	// Closes a progress dialog still showing when the activity resumes, so it does not stay on
    	// screen after the user returns.
    	ResetDialog();
        super.onResume();
    }
    
    private void ResetDialog(){
		if( dialog != null && dialog.isShowing() ){
			dialog.dismiss();
		}
    }
 
    @Override
    protected void onStart() {
    	PrintDebug("onStart");
        super.onStart();
        // Registers the observer each time the activity starts. InitPurchase also registers it
        // when it creates it.
        ResponseHandler.register(fenvorixPurchaseObserver);
    }
     
    @Override
    protected void onStop() {
        super.onStop();
        PrintDebug("onStop");
    }
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
         
        PrintDebug("onDestroy");
         
        // Teardown mirrors InitPurchase: unregister the observer, then close the database and
        // unbind the service it created.
        ResponseHandler.unregister(fenvorixPurchaseObserver);
         
        mPurchaseDatabase.close();
        mBillingService.unbind();
         
    }
 
    /**
     * The dialog is posted to the UI thread, but requestPurchase runs at once on the caller's
     * thread, so the request can go out before the dialog appears. The dialog is later closed by a
     * state change, a user cancel, or onResume.
     */
    public void GooglePurchase(String Pid, String developerPayload)
    {
    	PrintDebug("Pid : " + Pid + ",\tdeveloperPayload : " + developerPayload);
    	
        runOnUiThread(new Runnable() {
            public void run() {
            	dialog = ProgressDialog.show(GoogleInapp.this, "Goole Inapp Billing", "Processing...", true);
            }
        });

    	mBillingService.requestPurchase(Pid, "inapp", developerPayload);
         
    }
     
    public void InitPurchase()
    {
        Log.i(TAG_GIP, "Fenvorix PlayStore Inapp version v1.121226");
          
        // All billing objects are created inside this runnable, so they exist only once it has
        // run, not yet when InitPurchase returns.
        runOnUiThread(new Runnable() {
            public void run() {
                 
                // Observer 초기화
                mHandler = new Handler();
                fenvorixPurchaseObserver = new FenvorixPurchaseObserver(mHandler); 
                 
                // service 초기화
                mBillingService = new BillingService();
                mBillingService.setContext(GoogleInapp.this);
                 
                // DB 초기화
                mPurchaseDatabase = new PurchaseDatabase(GoogleInapp.this);
                 
                // ResponseHandler 에서 사용될 Observer Regist 
                ResponseHandler.register(fenvorixPurchaseObserver);
                 
                // An unsupported result is only logged. Nothing stops a later GooglePurchase call.
                if(!mBillingService.checkBillingSupported("inapp")){
                	Log.w(TAG_GIP, "checkBilling Not Supported");
                }
                 
    		}});
              
    }// - InitPurchase() 함수
 
    /**
     * Inner observer, so its callbacks can reach the activity's dialog and send messages to Unity.
     */
    public class FenvorixPurchaseObserver extends PurchaseObserver {

		public FenvorixPurchaseObserver(Handler handler) {
			super(GoogleInapp.this, handler);
		}

		public void onBillingSupported(boolean supported, String type) {
            Log.i("PurchaseObserver", "supported: " + supported);
        }

        public void onPurchaseStateChange(boolean isSubscription, String signedData, String signature) {
        	Log.i("PurchaseObserver", "onPurchaseStateChange() signedData: " + signedData  + "\n"
                    + "signature"
                    + signature);
        	ResetDialog();

        	// JSONObject.quote wraps each value in quotes and escapes it, so a signature
        	// containing a quote still yields valid JSON. Result is always "2" here.
        	String msg = "{\"Result\":\"2\",\"SignedData\":" + JSONObject.quote(signedData) + ",\"Signature\":"
        			+ JSONObject.quote(signature) + ",\"Message\":\"Certainly Data has come\"}";
    		UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, CALLBACK_FUNCTION_NAME, msg);
        }
     
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
        		Consts.ResponseCode responseCode) {
        	Log.d("PurchaseObserver", request.mProductId + ": " + responseCode);
            // Only a user cancel closes the dialog here. OK and other failures leave it for a
            // state change or onResume.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i("PurchaseObserver", "purchase was successfully sent to server");
            }else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED){
                Log.i("PurchaseObserver", "user canceled purchase");
                if( dialog.isShowing() )
                	dialog.dismiss();
            }else {
                Log.i("PurchaseObserver", "purchase failed");
            }
        }
     
        /**
         * Restore results are only logged, and nothing is sent to Unity.
         */
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
        		Consts.ResponseCode responseCode) {

        	Log.w("PurchaseObserver", "onRestoreTransactionsResponse");
        }
        
        public void PrintDebug(String msg){
            Log.v("PurchaseObserver", msg);
        }       
    }
    
    public void PrintDebug(String msg){
        Log.v(TAG_GIP, msg);
    }

	
}
