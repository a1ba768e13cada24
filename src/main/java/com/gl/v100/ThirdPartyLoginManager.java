package com.gl.v100;

/**
 * 第三方（QQ）登录：用户取消或登录失败时记下，界面自己回到登录前的样子。
 */
public class ThirdPartyLoginManager {
	private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

	public static ThirdPartyLoginManager getInstance() {
		return INSTANCE;
	}

	/** QQ 登录取消或出错 */
	public void cancel() {
		Logger.log("ThirdPartyLogin", "QQ 登录已取消");
	}

	/** 第三方登录页没有拿到授权就返回了 */
	public void onLoginCancel() {
		cancel();
	}
}
