/*
 * Holds gallery data in one lazily created, process-wide instance whose public fields callers read
 * and write directly.
 */
package com.jalmetix.ads;

import java.util.List;

public class GalleryCache
{
	public List ads;
	public int count;
	public List keywords;
	public List items;
	public int selectedPosition;
	private static GalleryCache instance;

	public static GalleryCache getInstance(){
		if (null==instance){
			instance=new GalleryCache();
		}
		return instance;
	}

}
