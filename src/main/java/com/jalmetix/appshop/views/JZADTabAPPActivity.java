/*
 * Hosts a tabbed menu page built by AdTabController from the menuid, menuname and menuorderno
 * extras. Saving instance state always writes HomeExit true. So when the system recreates this
 * activity, onCreate finishes it at once unless DownloadCache.homeExitFlag holds something other
 * than 0 or empty.
 */
package com.jalmetix.appshop.views;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.ads.AdTabController;
import com.jalmetix.ads.AppContext;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.ResourceHelper;

public class JZADTabAPPActivity extends TabActivity {

	private AdTabController menuPage;
	private ResourceHelper resourceHelper = new ResourceHelper();
	private int enterAnim;
	private int exitAnim;
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	boolean processAble = true;
    	if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit") && (DownloadCache.homeExitFlag.equals("0") || DownloadCache.homeExitFlag.equals(""))) {
    		AppContext.getInstance().clearState();
    		AppContext.getInstance().clearSession();
			finish();
			
			processAble = false;
        }
    	if(processAble) {
	       // Window features are requested here, before setContentView, as Android requires.
	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	       
	       
	     	AppContext.getInstance().attachActivity(this);
	     	enterAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_fade");
	     	
	     	exitAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_hold");
	     	
	     	overridePendingTransition(enterAnim,exitAnim);
	       Bundle bundle = this.getIntent().getExtras();
	       String menuId = "";
	       String menuName = "";
	       // Missing extras leave position 0 through getInt, but menuId and menuName become null
	       // through getString when the bundle lacks them.
	       int position = 0;
	       if (bundle != null) {
	     		menuId = bundle.getString("menuid");
	     		menuName = bundle.getString("menuname");
	     		position = bundle.getInt("menuorderno");

	     	}
	       menuPage = new AdTabController(this,menuId,menuName,position);
	       View view = menuPage.createView();
	       // A null view leaves the activity without content and skips initialize.
	       if (view != null) {	     
	      	  setContentView(view);
	      	  menuPage.initialize();
	     	}
      }
    	
	}
    
  protected void onDestroy()  {
      super.onDestroy();
      // Only a hint; the runtime may ignore it.
      System.gc();
  }
  
  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Read by onCreate's restore check to finish a recreated instance.
	    outState.putBoolean("HomeExit",true);
   }
  
  protected void onStart() {
  	super.onStart();
  	overridePendingTransition(enterAnim,exitAnim);
  }
}
