package com.brasanix.service;

/**
 * 消息中心的消息内容，与通知栏打开的页面相同
 */
public class KcNoticeContentActivity extends KcShowMsg {
}
