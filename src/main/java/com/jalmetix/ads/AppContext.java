package com.jalmetix.ads;

/**
 * The name the screens give the shop's process-wide state: the same as AdState.
 */
public class AppContext extends AdState {
}
