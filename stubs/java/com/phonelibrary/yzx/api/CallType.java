package com.phonelibrary.yzx.api;

/**
 * Stand-in for the VoIP SDK's call types (the SDK is not served).
 */
public enum CallType {
    DIRECT
}
