/*
 * Shows one app's detail page in its own activity. It registers with AppContext through
 * attachDetail, then builds an AppDetailView and calls its start4 once the view is attached, and
 * posts a DelayedStartTask to run 500 ms later. Request code 0 from a launched activity starts a
 * PushListRefreshThread; any other code is decoded as an app key plus operation code 21 to update
 * the install button. On destroy it either notifies DownloadCache.pendingTask or asks
 * DownloadCache.currentActivity to refresh, depending on AppContext currentState.
 */
package com.jalmetix.appshop.views;

import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.AppContext;
import com.jalmetix.ads.AppDetailView;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DelayedStartTask;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.PushListRefreshThread;
import com.jalmetix.ads.ResourceHelper;
import com.jalmetix.ads.AdItemParams;

public class JZADDetailActivity extends BaseActivity {
	private AppDetailView detailPage;
	private ResourceHelper resourceHelper = new ResourceHelper();
	/**
	 * A Handler created with no Looper binds to the creating thread's Looper. Activities are
	 * constructed on the main thread, so tasks posted here run there.
	 */
	private Handler mainHandler = new Handler();
	private int enterAnim;
	private int exitAnim;
	
	public static ResourceHelper getResourceHelper(JZADDetailActivity act) {
		return act.resourceHelper;
	}
	
	/**
	 * If the package behind appKey is installed, records state 2 for it and sets the label to 打开;
	 * otherwise sets it to 安装. The bar's image, progress and percent texts are reset either way.
	 * When the page has no root view, every view update is skipped.
	 */
	public void updateInstallButton(Activity activity, String appKey) {
		DataRepository repository = new DataRepository(this);
		String pname = repository.getAppPackageName(appKey);

		List<String> names = this.resourceHelper.getInstalledPackageNames(this);
			
		AdItemParams viewHolder = detailPage.getRootView();
		if (names.indexOf(pname) != -1) {
			repository.markSetupFinished(pname, 2);
			if(viewHolder != null) {
				viewHolder.getProgressBar().setText_label("打开");
			}
			
		}else {
			if(viewHolder != null) {
				viewHolder.getProgressBar().setText_label("安装");
			}
		}
		
		if(viewHolder != null) {
			viewHolder.getProgressBar().setShowImg(false);
			viewHolder.getProgressBar().setProgress(0);
			viewHolder.getProgressBar().setText_percent("");
			viewHolder.getProgressBar().setText_percentSize("");
		}
		
	}
	
	public void handleInstallResult(Activity activity, String actCode) {
		String appKey = "";
		String operType = "";
		if(actCode != null && actCode.length() > 0) {
			int len = actCode.length();
			// Splits the code as the list activity does: actCode "45621" gives appKey "456" and
			// operType "21". Only operation 21 updates the button.
			appKey = actCode.substring(0,len - 2);
			operType = actCode.substring(len - 2,len);
		}
		if(operType.equals("21")) {
			updateInstallButton(activity,appKey);
		}

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);   
		    
	    // Request code 0 is reserved for the push-list refresh. Any other code is turned into its
	    // decimal string and decoded by handleInstallResult.
	    switch (requestCode) {
	    case 0:
	    	PushListRefreshThread thread = new PushListRefreshThread(this);
	    	thread.start();	    	
	    	break;
	    default:
	    	handleInstallResult(this,"" + requestCode);
	    	break;
	    }
	}
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	boolean processAble = true;
    	// Runs the same saved-state exit check as the list activity: with HomeExit set and
    	// homeExitFlag "0" or empty, the session is cleared and the activity finishes without
    	// building its page.
    	if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit") && (DownloadCache.homeExitFlag.equals("0") || DownloadCache.homeExitFlag.equals(""))) {
    		AppContext.getInstance().clearState();
    		AppContext.getInstance().clearSession();
			finish();
			
			processAble = false;
        }
    	if(processAble) {
    		

	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       // Must precede the setContentView call below.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        
	       
	     	AppContext.getInstance().attachDetail(this);
	     	enterAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_fade");
	     	
	     	exitAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_hold");
	     	

	     	overridePendingTransition(enterAnim,exitAnim);
	 
	     	detailPage = new AppDetailView(this);
	     	View view = detailPage.createView();
	     	if (view != null) {	     
	     		setContentView(view);
	     		detailPage.start4();
	    	}
	     	// Posted even when createView returned null; runs on the main thread 500 ms after
	     	// onCreate.
	     	mainHandler.postDelayed(new DelayedStartTask(this),500);
      }
    	
	}
    
  protected void onDestroy()  {
      super.onDestroy();
      	// In state 55, the pending task is notified. For states 1010, 1111 and 1212, the
      	// registered activity refreshes and the method returns early after a gc request. For 1313
      	// it refreshes and then falls through to the final gc request.
      	if(AppContext.getInstance().currentState.equals("55")) {
      		if(DownloadCache.pendingTask != null) {
      			DownloadCache.pendingTask.reportClosed();	
      		}	      		
      	}else {
      		if(DownloadCache.currentActivity != null) {
      			
          		if(AppContext.getInstance().currentState.equals("1010")) {
              		DownloadCache.currentActivity.refreshView();		
              		System.gc();
              		return ;
          		}else if(AppContext.getInstance().currentState.equals("1111")) {
              		DownloadCache.currentActivity.refreshView();		
              		System.gc();
              		return ;
          		}else if(AppContext.getInstance().currentState.equals("1212")) {
              		DownloadCache.currentActivity.refreshView();		
              		System.gc();
              		return ;
          		}
      		}
      		// currentActivity is null-checked on this path as well.
      		if(AppContext.getInstance().currentState.equals("1313") && DownloadCache.currentActivity != null) {
      			
      			DownloadCache.currentActivity.refreshView();
      		}
      	}
      
      
      System.gc();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handler = true;
	    if (event.getRepeatCount() == 0){
	        if (keyCode == KeyEvent.KEYCODE_BACK){
	        	// Clears the shared AppContext state before the default back handling runs.
	        	// Repeated presses and other keys keep handler true and are consumed.
	        	AppContext.getInstance().clearState();
	     
	        	handler = super.onKeyDown(keyCode, event);
	        }
	    }
 
	    return handler;
 
   }
  
  protected void onStart() {
  	super.onStart();
  	// Replays the detail transition each time the activity starts.
  	overridePendingTransition(enterAnim,exitAnim);
  }
}
