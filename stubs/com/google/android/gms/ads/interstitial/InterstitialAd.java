// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial ad; a load is
// answered at once with a placeholder ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    callback.onAdLoaded(new InterstitialAd());
  }
}
