package com.jalmetix.ads;

import java.util.List;

/**
 * Lazily created shared holder for the ad list, count and keywords. All fields are null or 0 until
 * set.
 */
public class AdCache2
{
	public List ads;
	public int count;
	public List keywords;
	public List items;
	public int selectedPosition;
	private static AdCache2 instance;

	public static AdCache2 getInstance(){
		if (null==instance){
			instance=new AdCache2();
		}
		return instance;
	}

}
