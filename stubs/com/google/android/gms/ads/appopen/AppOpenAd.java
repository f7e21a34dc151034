// Stand-in for the Google Mobile Ads SDK (not served here): an app-open ad; a load is answered at
// once with a placeholder ad.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
  public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
    callback.onAdLoaded(new AppOpenAd());
  }

  public abstract static class AppOpenAdLoadCallback {
    public void onAdLoaded(AppOpenAd ad) {}
  }
}
