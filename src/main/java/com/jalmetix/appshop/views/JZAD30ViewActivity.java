/*
 * Hosts one of several app-store screens in a single activity. onCreate picks the panel from the
 * shared AppContext currentType, which the "fromView" intent extra can overwrite. For types 26,
 * 27, 29, 24 and 30 the activity stores itself in DownloadCache.currentActivity, so other screens
 * can later call refreshView; refreshView picks the panel to reload from AppContext currentState.
 * Results from launched activities carry an app key followed by a two-digit operation code in the
 * request code: handleAppAction splits it, and dispatchAction records finished installs and
 * refreshes the matching panel. On the 29 and 24 search screens the back key is intercepted.
 */
package com.jalmetix.appshop.views;

import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.AppContext;
import com.jalmetix.ads.AppSearchPage;
import com.jalmetix.ads.CommentController;
import com.jalmetix.ads.CommentView;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DetailGalleryPanel;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.DownloadListPanel;
import com.jalmetix.ads.FeedbackPage;
import com.jalmetix.ads.ManagePanel;
import com.jalmetix.ads.PreloadThread;
import com.jalmetix.ads.ResourceHelper;
import com.jalmetix.ads.StorePage;
import com.jalmetix.ads.StringUtils;

public class JZAD30ViewActivity extends BaseActivity {
	
	/**
	 * Only the panel that matches currentType is created in onCreate; every other panel field
	 * stays null in this instance.
	 */
	private DownloadListPanel homeLayer;
	private FeedbackPage detailLayer;
	private StorePage listLayer;
	private AppSearchPage productLayer;
	private CommentController reCommentLayer;
	private CommentView commentLayer;
	private DetailGalleryPanel bigImageLayer;
	/**
	 * Resolves animation resource ids by name and lists the names of installed packages.
	 */
	private ResourceHelper resourceHelper = new ResourceHelper();
	private ManagePanel adLayer;
	
	/**
	 * Looked up once in onCreate and reused in onStart, so the same transition plays each time the
	 * activity starts.
	 */
	private int enterAnim;
	private int exitAnim;
	/**
	 * Set from the "keyid" and "keywords" extras. If the intent has extras but lacks these keys,
	 * Bundle.getString returns null and the fields become null.
	 */
	private String keyId = "";
	private String keyWords = "";
	
	/**
	 * These static accessors let other classes read the private fields of a given activity
	 * instance.
	 */
	public static String getKeyId(JZAD30ViewActivity act) {
		return act.keyId;
	}
	
	public static String getKeyWords(JZAD30ViewActivity act) {
		return act.keyWords;
	}
	
	public static AppSearchPage getProductLayer(JZAD30ViewActivity act) {
		return act.productLayer;
	}
	
	/**
	 * Reloads the panel that matches AppContext currentState. The homeLayer null test is part of
	 * the first condition, so with "1111" and no homeLayer, control falls to the later tests,
	 * which cannot match, and nothing happens. Any state that matches no branch leaves the screen
	 * unchanged.
	 */
	public void refreshView() {
		if(AppContext.getInstance().currentState.equals("1111") && homeLayer != null)
		{
			homeLayer.adapter.refreshList();
		}else if(AppContext.getInstance().currentState.equals("1010") || AppContext.getInstance().currentState.equals("1313")) {
			if(productLayer != null) {
				productLayer.loadCachedResults();
			}
		}else if(AppContext.getInstance().currentState.equals("1212"))
		{
			if(listLayer != null) {
				listLayer.refreshItems();
			}			
		}
	}
	
	public void handleAppAction(Activity activity, String actCode) {
		String appKey = "";
		String operType = "";
		// The last two characters are the operation code and the rest is the app key: actCode
		// "12326" gives appKey "123" and operType "26". A null or empty actCode leaves both
		// strings empty, so no operation matches.
		if(actCode != null && actCode.length() > 0) {
			int len = actCode.length();
			appKey = actCode.substring(0,len - 2);
			operType = actCode.substring(len - 2,len);
		}
		// Only these five operation codes are acted on; any other suffix is ignored.
		if(operType.equals("26") || operType.equals("29") || operType.equals("24") || operType.equals("30") || operType.equals("27")) {
			dispatchAction(activity,appKey,operType);
		}
	}
	
	public void dispatchAction(Activity activity, String appKey, String operType) {
		// Maps the app key to a package name and, if that package is installed, records state 2
		// for it. This check runs before the panel refresh, whatever the operation code.
		DataRepository repository = new DataRepository(activity);
		String appPackageName = repository.getAppPackageName(appKey);
		List<String> names = resourceHelper.getInstalledPackageNames(activity);
		if(names.indexOf(appPackageName) != -1) {
			repository.markSetupFinished(appPackageName, 2);
		}

		// 26 refreshes homeLayer's adapter; 29, 24 and 30 reload productLayer's cached results; 27
		// refreshes listLayer's items.
		if(operType.equals("26")) {
			homeLayer.adapter.refreshList();
		}else if(operType.equals("29") || operType.equals("24") || operType.equals("30")) {
			if(productLayer != null) {
				productLayer.loadCachedResults();
			}			
		}
		else if(operType.equals("27")) {
			if(listLayer != null) {
				listLayer.refreshItems();
			}			
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);   
		
	    
	    // Request codes are decoded only while currentType is one of the five operation codes. For
	    // example, "" + 12326 becomes "12326", which handleAppAction splits and then filters again
	    // by its own suffix.
	    if(AppContext.getInstance().currentType.equals("26") ||
	    		AppContext.getInstance().currentType.equals("29") ||
	    		AppContext.getInstance().currentType.equals("24") ||
	    		AppContext.getInstance().currentType.equals("30") ||
	    		AppContext.getInstance().currentType.equals("27")) {
	    	handleAppAction(this,"" + requestCode);
	    } 
	    else {
		   	// commentLayer is created only by the "comment" branch of onCreate; the null check
		   	// covers instances that were built for any other type.
		   	if(AppContext.getInstance().currentType.equals("reComment")) {
		   		if(commentLayer != null) {
		   			commentLayer.refresh();
		   		}
		   	}
	    }

	}
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	boolean processAble = true;
    	// When the activity is recreated from saved state with HomeExit set and
    	// DownloadCache.homeExitFlag "0" or empty, the shared state and session are cleared and
    	// the activity finishes.
    	if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit") && (DownloadCache.homeExitFlag.equals("0") || DownloadCache.homeExitFlag.equals(""))) {
    		AppContext.getInstance().clearState();
    		AppContext.getInstance().clearSession();
			finish();
			
			// finish() does not return from onCreate, so this flag is what stops the setup below
			// from running.
			processAble = false;
        }
    	if(processAble) {
	 		

	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       // Must run before any setContentView call, and every branch below makes one; otherwise
	       // Android throws AndroidRuntimeException.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	       // Registers this activity with the shared AppContext before any panel is built.
	       AppContext.getInstance().attachActivity(this);
	       enterAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_fade");
	     	
	     	exitAnim = resourceHelper.getAnimIdByName(this,"jzad_30_2_activity_hold");
	     	overridePendingTransition(enterAnim,exitAnim); 
	      String value = "";
	    	
	      Bundle bundle = this.getIntent().getExtras();
	      if (bundle != null) {
	    		value = bundle.getString("fromView");
	    		keyId = bundle.getString("keyid");
	    		keyWords = bundle.getString("keywords");
	    	}
	     	
	      // currentType is overwritten only when the extra passes StringUtils.isPresent. Otherwise
	      // the value already held in AppContext decides which panel is shown.
	      if (StringUtils.isPresent(value)) {
	    		AppContext.getInstance().currentType = value;
	    	}
	     	// Each branch creates its panel, sets the content view only if that view is non-null,
	     	// and calls the panel's init step only after the view is attached. A type that matches
	     	// no branch leaves the activity with no content view.
	     	if(AppContext.getInstance().currentType.equals("26"))
	     	{
	     		DownloadCache.currentActivity = this;
	     		
	     		homeLayer = new DownloadListPanel(this);
	     		View view = homeLayer.createView();
	     		if (view != null) {	     
	     			setContentView(view);
	     			homeLayer.initView();
	     		}
	     	}
	     	else  if(AppContext.getInstance().currentType.equals("28"))
	     	{
	     		// Type 28 leaves DownloadCache.currentActivity unchanged.
	     		this.detailLayer = new FeedbackPage(this);
	    		View view;
	     	   view = this.detailLayer.getView();
	     	   if (view != null) {
	     	     setContentView(view);
	     	     this.detailLayer.bindViews();
	     	   }
	     	}
	     	else if(AppContext.getInstance().currentType.equals("27"))
	     	{
	    		DownloadCache.currentActivity = this;
	     		this.listLayer = new StorePage(this);
	    	    View view;
	     	   view = listLayer.getView();
	     	   if (view != null) {
	     	     setContentView(view);
	     	     listLayer.load();
	     	   }
	     		
	     	}
	     	else if(AppContext.getInstance().currentType.equals("29") || AppContext.getInstance().currentType.equals("24")) 
	     	{
	     		DownloadCache.currentActivity = this;
	     		// 29 and 24 share AppSearchPage and call refresh at once. Type 30 below builds the
	     		// same page but calls initViews and starts a PreloadThread bound to this activity
	     		// instead.
	     		this.productLayer = new AppSearchPage(this,AppContext.getInstance().currentType);
		    	View view = productLayer.getSearchLayout();
		    	if(view != null)
		    	{
		    		setContentView(view);
		    		productLayer.refresh();
		    	}
	     	}
	     	else if(AppContext.getInstance().currentType.equals("30")) {
	      		DownloadCache.currentActivity = this;
	     		this.productLayer = new AppSearchPage(this, AppContext.getInstance().currentType);
		    	View view = productLayer.getSearchLayout();
		    	if(view != null)
		    	{
		    		setContentView(view);
		    		productLayer.initViews();
		    		
		    		PreloadThread preloadThread = new PreloadThread(this);
		    		preloadThread.start();
		    		
		    	}
	     	}else if(AppContext.getInstance().currentType.equals("comment")) {
	    		commentLayer = new CommentView(this);
	    		View view;
	     	    view = commentLayer.getView();
	     	    if (view != null) {
	     	      setContentView(view);
	     	      commentLayer.show();
	     	     
	     	    }
	     	}else if(AppContext.getInstance().currentType.equals("reComment")) {
	    		reCommentLayer = new CommentController(this);
	    		View view;
	     	    view = reCommentLayer.createView();
	     	    if (view != null)
	     	    {
	     	      setContentView(view);
	     	      reCommentLayer.initViews();
	     	     
	     	    }
	     	}else if(AppContext.getInstance().currentType.equals("bigimg")) {
	    		// The fullscreen flags are set before setContentView, so the gallery is first laid
	    		// out in fullscreen mode.
	    		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
	    		bigImageLayer = new DetailGalleryPanel(this);
	    		View view;
	     	    view = bigImageLayer.createView();
	     	    if (view != null)
	     	    {
	     	      setContentView(view);
	     	      bigImageLayer.bindGallery();
	     	     
	     	    }
	     	}else if(AppContext.getInstance().currentType.equals("25")) {
	     		
	    		adLayer = new ManagePanel(this);
	    		View view;
	     	    view = adLayer.createView();
	     	    if (view != null)
	     	    {
	     	      setContentView(view);
	     	      adLayer.initView();
	     	     
	     	    }
	     	}
	     	
	        
      }
    	
	}
    
  protected void onDestroy()  {
      super.onDestroy();
      
      // System.gc only asks the VM to collect; it does not force a collection.
      System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
	    // The final return true consumes every event that is not passed to super, including
	    // repeated presses and every key other than back.
	    if (event.getRepeatCount() == 0){
	        if (keyCode == KeyEvent.KEYCODE_BACK){
	      	   if(!AppContext.getInstance().currentType.equals("29") && !AppContext.getInstance().currentType.equals("24")) {
	      		   return super.onKeyDown(keyCode, event);
	      	   }
	      	   if(productLayer == null) {
	      		   return super.onKeyDown(keyCode, event);
	      	   }
	      	   // only the list mode is left back to the default keys here
	      	   if(productLayer.sort_sType != 0) {
	      		   return super.onKeyDown(keyCode, event);
	      	   }
	      	   // On 29, the first back press sets sort_sType to 1 and reloads the default keys, so
	      	   // the next back press reaches super. On 24, sort_sType stays 0, so every back press
	      	   // reloads the default keys again.
	      	   if(AppContext.getInstance().currentType.equals("29"))
	      	   {
	      		   productLayer.sort_sType = 1;
	      	   }
	      	   productLayer.loadDefaultKeys();
	        }
	    }
	    return true;
 
  }
	 protected void onStart() {
	 	 super.onStart();
	   	 
	   	 // Replays the stored transition each time the activity starts.
	   	 overridePendingTransition(enterAnim,exitAnim);
	   }
}
