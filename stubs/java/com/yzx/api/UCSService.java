package com.yzx.api;

/**
 * Stand-in for the VoIP SDK's service under the package name that the Cz version imports (the
 * SDK is not served): the same service as the com.phonelibrary.yzx stand-in.
 */
public class UCSService extends com.phonelibrary.yzx.api.UCSService {
}
