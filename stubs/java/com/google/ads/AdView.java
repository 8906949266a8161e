package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's banner view: an ad service is not rebuilt. It is an empty layout that
 * loads and shows nothing.
 */
public class AdView extends LinearLayout {

    public AdView(Activity activity, String adUnitId, String publisherId) {
        super(activity);
    }

    /**
     * Would load an ad for the request; the stand-in loads none.
     */
    public void loadAd(AdRequest request) {
    }
}
