package com.calritia.countdownclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.AdmobAds.AwoInterstitialAds;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner in the main screen and the interstitial's load, show and reload.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void showAdsAgain() {
        Configs.SHOW_BANNER = true;
        Configs.SHOW_INTERSTITIAL = true;
    }

    @Test
    public void bannerGoesIntoFrameLayoutAndInterstitialIsShownOnceThenReloaded() {
        AwoInterstitialAds.interstitialAd = null;
        MainActivity main = AppHost.startMain();
        FrameLayout banner = main.findViewById(R.id.frameLayout);
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
        assertNotNull(AwoInterstitialAds.interstitialAd);

        AwoInterstitialAds.ShowInterstitialAds(main);
        assertNull(AwoInterstitialAds.interstitialAd);
        AppHost.idle();
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void switchedOffAdsAreNeitherPlacedNorLoaded() {
        Configs.SHOW_BANNER = false;
        Configs.SHOW_INTERSTITIAL = false;
        AwoInterstitialAds.interstitialAd = null;
        MainActivity main = AppHost.startMain();
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.frameLayout)).getChildCount());
        assertNull(AwoInterstitialAds.interstitialAd);
    }
}
