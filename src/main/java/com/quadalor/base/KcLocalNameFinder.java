package com.quadalor.base;

import org.apache.cordova.xiaobo.CzLocalNameFinder;

/**
 * 号码归属地查询，即 CzLocalNameFinder
 */
public class KcLocalNameFinder extends CzLocalNameFinder {
}
