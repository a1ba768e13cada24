package com.zalrara.la.weibo;

import com.dorlevel.html.CzWebViewActivity;

/**
 * 内置网页：extra "AboutBusiness" = {标题, 类型, 地址}，同 Cz 版的 CzWebViewActivity。
 */
public class WeiboShareWebViewActivity extends CzWebViewActivity {
}
