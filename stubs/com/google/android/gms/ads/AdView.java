/*
 * Stand-in for the mobile ads service, which is not served here: only the members that the app
 * calls, with no network and no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A banner: once loaded, a plain grey strip that reads "Ad".
 */
public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
