package com.jalmetix.ads;

/**
 * The name some callers give the shop's helper: the same as AppShopHelper.
 */
public class ResourceHelper extends AppShopHelper {
}
