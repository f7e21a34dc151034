// Stand-in for the Google Mobile Ads SDK (not served here): loads placeholder native ads at once,
// one by one, and is no longer loading when the last is handed over. No load fails, so the ad
// listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
  private final NativeAd.OnNativeAdLoadedListener listener;
  private boolean loading;

  private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
    this.listener = listener;
  }

  public boolean isLoading() {
    return loading;
  }

  public void loadAds(AdRequest request, int count) {
    for (int i = 1; i <= count; i++) {
      loading = i < count;
      listener.onNativeAdLoaded(new NativeAd("Annonce " + i, "Une application à découvrir.", "Installer"));
    }
  }

  public static class Builder {
    private NativeAd.OnNativeAdLoadedListener listener;

    public Builder(Context context, String adUnitId) {}

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder withAdListener(AdListener adListener) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}
