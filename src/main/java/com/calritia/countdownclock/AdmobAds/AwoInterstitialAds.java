/*
 * Loads and shows one interstitial ad at a time, kept in the static interstitialAd field that
 * every method here shares. AdmobInterstitialRequest loads an ad when Configs.SHOW_INTERSTITIAL is
 * set. Showing an ad clears the field, and closing it starts the next load.
 * ShowInterstitialWithInterval keeps a counter in a private preferences file and shows a loaded ad
 * on every second call.
 */
package com.calritia.countdownclock.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calritia.countdownclock.Configs;

public class AwoInterstitialAds {
    public static int i;

    /**
     * Null when no ad is ready: before the first load finishes, after a failed load and once an ad
     * has been shown.
     */
    public static InterstitialAd interstitialAd;
    public  static String TAG = "Ads interstitial ";

    public static final String KEY_INT = "KEY_ADMOB";
    public static final String KEY_RATE = "KEY_RATE";

    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; the method returns at once and the ad arrives in one of the
            // two callbacks below.
            InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i(TAG, "onAdLoaded");
                            super.onAdLoaded(interstitialAd);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Starting a new load when the ad closes lets a later show
                                    // call find an ad ready without waiting.
                                    AwoInterstitialAds.AdmobInterstitialRequest(activity);
                                    Log.d(TAG, "The ad was closed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(TAG, "The interstitial ad failed to show.");
                                    Log.d(TAG, adError.toString());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // The field is cleared as soon as the ad is on screen, so the
                                    // same ad object is not shown twice.
                                    interstitialAd = null;
                                    Log.d(TAG, "The ad was shown.");
                                }

                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            interstitialAd = null;
                        }
                    });
        }
    }


    public static void ShowInterstitialAds(Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                // With no ad ready, this call shows nothing; it only starts a load for a later
                // call.
                AdmobInterstitialRequest(activity);
            }
        }
    }

    public static void PutSharedPrefForAdmob(Activity activity, int key) {
        // The file name is the package name plus "_sharedAdmob.xml".
        SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_INT, key);
        // commit writes synchronously, so the next read in ShowInterstitialWithInterval sees the
        // new count.
        editor.commit();
    }

    public static int GetSharedPrefForAdmob(Activity activity) {
        SharedPreferences sf = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        return sf.getInt(KEY_INT, 0);
    }

    public static void ClearSharedPrefForAdmob(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static void ShowInterstitialWithInterval(final Activity activity) {
        // Trace: the first call reads 0, the default when the key is absent, and stores 1 without
        // showing. The second call reads 1, clears the file and shows an ad if one is loaded. The
        // third call starts again from 0.
        if (GetSharedPrefForAdmob(activity) >= 1) {
            ClearSharedPrefForAdmob(activity);
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                if(Configs.SHOW_INTERSTITIAL){
                }
            }
        } else {
            i = GetSharedPrefForAdmob(activity);
            i = i + 1;
            PutSharedPrefForAdmob(activity, i);
        }
    }

}
