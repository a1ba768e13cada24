package com.jalmetix.ads;

import android.content.Context;

/**
 * The download and cache access its callers name AdCacheDao: the same class as DataRepository.
 */
public class AdCacheDao extends DataRepository {

	public AdCacheDao(Context context) {
		super(context);
	}
}
