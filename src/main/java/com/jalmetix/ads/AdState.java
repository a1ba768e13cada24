package com.jalmetix.ads;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide shared state, lazily created. getInstance is not synchronized, so only call it from
 * one thread.
 */
public class AdState {
	private static AdState instance;
	
	public String charset="UTF-8";
	
	private List activities=new LinkedList();
	
	private List tabActivities=new LinkedList();
	
	public String token="";
	
	public String deviceId="";
	
	public AppInfo appInfo=null;
	
	public ActionRecord adEvent=null;
	
	public List resultList;
	
	public AppInfo selectedAd=null;
	
	public AppInfo detailAd=null;
	
	public int loadCount;
	/** Navigation state of the shop screens (AppContext): where a detail came from, which page is open. */
	public String currentState="";
	/** how the detail screen was opened: the state its opener gave, as "55" for a row of a list */
	public String adType="";
	public String currentType="";
	public String fromView="";
	public String encoding="UTF-8";
	public String ENCODE_UTF8="UTF-8";
	public List items;
	public int position;
	public AppInfo comment=null;
	public AppInfo pendingComment=null;
	
	/** the same as getInstance */
	public static AdState getState(){
		return getInstance();
	}
	public static AdState getInstance(){
		if (null==instance){
			instance=new AdState();
		}
		return instance;
	}
	
	/**
	 * Finishes every registered activity and clears the ad fields. It also drops the singleton, so
	 * the next getInstance returns a new object with the default token, device id and charset.
	 */
	public void finishAll(){
		for (Iterator iterator=activities.iterator();iterator.hasNext();){
			Activity activity=(Activity)iterator.next();
			activity.finish();
		}
		activities.clear();
		appInfo=null;
		adEvent=null;
		resultList=null;
		selectedAd=null;
		detailAd=null;
		instance=null;
	}
	
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	/**
	 * Finishes only the tab activities and clears the ad fields, but keeps the instance, its token
	 * and device id, and the other registered activities.
	 */
	public void finishTabActivities(){
		for (Iterator iterator=tabActivities.iterator();iterator.hasNext();){
			Activity activity=(Activity)iterator.next();
			activity.finish();
		}
		tabActivities.clear();
		appInfo=null;
		adEvent=null;
		resultList=null;
		selectedAd=null;
		detailAd=null;
	}
	
	public void addTabActivity(Activity activity){
		tabActivities.add(activity);
	}
	
	/** The home and tab screens register here, the pages and the detail through attachActivity/attachDetail. */
	public void init(Activity activity){
		addTabActivity(activity);
	}
	public void attachActivity(Activity activity){
		addActivity(activity);
	}
	public void attachDetail(Activity activity){
		addActivity(activity);
	}
	/** Finishes every registered screen, tabs included. */
	public void closeAll(){
		finishTabActivities();
		finishAll();
	}
	public void clear(){
		clearState();
		clearSession();
	}
	/** Drops the selected ad and its record. */
	public void clearState(){
		appInfo=null;
		adEvent=null;
		resultList=null;
		selectedAd=null;
		detailAd=null;
	}
	/** Drops the navigation state. */
	public void clearSession(){
		currentState="";
		currentType="";
		fromView="";
		items=null;
		position=0;
		comment=null;
		pendingComment=null;
	}
}
