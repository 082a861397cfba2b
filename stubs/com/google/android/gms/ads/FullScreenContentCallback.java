/*
 * Stand-in for the mobile ads service, which is not served here: only the members that the app
 * calls, with no network and no real ads.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
