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
	
	public AdItem appInfo=null;
	
	public AdEvent adEvent=null;
	
	public List resultList;
	
	public AdItem selectedAd=null;
	
	public AdItem detailAd=null;
	
	public int loadCount;
	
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
	
}
