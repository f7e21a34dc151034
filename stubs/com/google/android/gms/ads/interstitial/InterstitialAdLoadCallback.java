// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
  public void onAdLoaded(InterstitialAd ad) {}
}
