// Stand-in for MoPub's MoPubErrorCode: why a banner failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL exists; the real enum has many more codes.
     */
    NO_FILL
}
