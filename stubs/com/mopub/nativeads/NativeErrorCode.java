// Stand-in for MoPub's NativeErrorCode: why a native request failed.
package com.mopub.nativeads;

/**
 * Only NETWORK_NO_FILL exists; the real enum has many more codes.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
