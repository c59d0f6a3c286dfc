// Stand-in for the ad SDK core's constants.
package com.aiming.mdt.sdk.util;

public class Constants {
    public static final String UTF_8 = "UTF-8";
}
