package com.jalmetix.ads;

import android.content.Context;

/**工厂类*/
public class ApiFactory {
	/**
	 * 获得当前接口对象
	 * @param context
	 * @return
	 */
	public static ApiClient createProvider(final Context context){
		ApiClient result = null;
		// The compared strings are constants, so this always returns an AdApi.
		if("http".equals("http")){
			//线上
			result = new AdApi(context);
		}
		//返回实例对象
		return result;
	}
}
