/*
 * Passed to AdConfigHelper.getHost to choose which host to look up.
 */
package com.pelderix.ads;

/**
 * The SDK's hosts: its API server and its tracking server.
 */
public enum SdkType {
    sdk, tk
}
