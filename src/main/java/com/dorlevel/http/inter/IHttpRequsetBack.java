package com.dorlevel.http.inter;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callback for a finished request; the return value reports whether the response data had the
 * expected format.
 */
public interface IHttpRequsetBack {
	/**
	 * 
	 * @param root 请求返回数据
	 * @param mcontext 上下文
	 * @return 返回数据格式是否正确
	 */
	public boolean requsetResult(JSONObject root, Context mcontext);
}
