package com.zalrara.la.weibo;

/**
 * 猎爱的内置网页（服务协议等）：extra "AboutBusiness" = {标题, 类型, 地址}，同 WeiboShareWebViewActivity。
 */
public class LaWeiboShareWebViewActivity extends WeiboShareWebViewActivity {
}
