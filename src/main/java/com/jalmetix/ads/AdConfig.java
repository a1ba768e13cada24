package com.jalmetix.ads;

/**
 * The name some callers give the shop's constants: the same as AppConfig.
 */
public class AdConfig extends AppConfig {
}
