// Stand-in for the Google Mobile Ads SDK (not served here): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
  private final int height;

  public AdSize(int width, int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, 50);
  }
}
