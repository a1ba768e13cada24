package com.brasanix.view;

/**
 * 拨号盘/联系人输入号码时，通知主界面隐藏或显示标签
 */
public interface IKcInputNumberListener {
	void OnInputNumber(boolean isInput);

	void OnContactsInputNumber(boolean isInput);
}
