// Stand-in for AdColony's AdColonyInterstitialListener: fill, no fill, opened, closed and click.
package com.adcolony.sdk;

/**
 * An interface here, while the real SDK's listener is an abstract class with optional callbacks.
 */
public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);

    void onClicked(AdColonyInterstitial ad);
}
