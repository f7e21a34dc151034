// Stand-in for the Google Mobile Ads SDK (not served here): the part that app-open and
// interstitial ads share. No ad is fetched: show() plays a user who sees the ad and closes it.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
  private FullScreenContentCallback fullScreenContentCallback;

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    fullScreenContentCallback = callback;
  }

  public void show(Activity activity) {
    FullScreenContentCallback callback = fullScreenContentCallback;
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }
}
