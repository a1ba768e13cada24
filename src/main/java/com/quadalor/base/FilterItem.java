package com.quadalor.base;

/**
 * 联系人搜索匹配结果（KcContactItem.mContactFilterItem）
 */
public class FilterItem {
}
