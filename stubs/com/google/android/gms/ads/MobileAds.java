// Stand-in for the Google Mobile Ads SDK entry point (play-services-ads is not served here; ads are
// not rebuilt): it initializes nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
