package com.calritia.countdownclock.AdmobAds;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calritia.countdownclock.Configs;

/**
 * Puts a banner into the given frame and loads it, only when Configs.SHOW_BANNER is set.
 */
public class AdaptiveBannerAds {

    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
