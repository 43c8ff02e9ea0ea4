// Stand-in for Google Mobile Ads (an ad service, not served here): the listener that the screens extend.
package com.google.android.gms.ads;

/**
 * The real AdListener also has onAdFailedToLoad and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
