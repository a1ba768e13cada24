package com.quadalor.base;

public class KcReachargeCardCheckUtil {
	public static final String REUSLT_SUCCESS = "success";

	public String checkUnicomCard(String cardId, String cardPw) {
		// TODO 此处需要添加联通的卡的校验 （可以忽略）
		return REUSLT_SUCCESS;
	}

	public String checkChinaMobileCard(String cardId, String cardPw) {
		// TODO 此处需要添加移动的卡的校验 （可以忽略）
		return REUSLT_SUCCESS;
	}

	public String checkTeleCard(String cardId, String cardPw) {
		// TODO 此处需要添加电信的卡的校验 （可以忽略）
		return REUSLT_SUCCESS;
	}
}
