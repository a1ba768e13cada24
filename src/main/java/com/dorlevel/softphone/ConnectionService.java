package com.dorlevel.softphone;

import com.brasanix.wldh.service.CoreService;
import com.dorlevel.dataprovider.CzUserConfig;
import com.phonelibrary.yzx.preference.UserData;

/**
 * Cz 版本的网络电话服务：先把 Cz 账号（用户 id 与 kc_token）交给 UserData，其余同 CoreService。
 */
public class ConnectionService extends CoreService {
	@Override
	public void onCreate() {
		String uid = CzUserConfig.getDataString(this, "jkey_user_id");
		String token = CzUserConfig.getDataString(this, "kc_token");
		UserData.saveAccountSid(uid);
		UserData.saveAccountToken(token);
		UserData.saveClientId(uid);
		UserData.saveClientPwd(token);
		super.onCreate();
	}
}
