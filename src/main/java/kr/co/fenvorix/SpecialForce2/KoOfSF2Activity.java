/*
 * Launch activity that hands itself to MActivityBrige before the parent onCreate runs, then does
 * the usual billing-activity setup.
 */
package kr.co.fenvorix.SpecialForce2;

import android.content.Context;
import android.os.Bundle;

import kr.co.fenvorix.playstore.GoogleInapp;
import kr.co.fenvorix.util.MActivityBrige;

public class KoOfSF2Activity extends GoogleInapp {
	
	Context context = null;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
         MActivityBrige.setContext(this);
		 super.onCreate(savedInstanceState);
    } //onCreate
}
