// Stand-in for the Google Mobile Ads SDK (not served here): a banner that loads at once and shows
// a plain "Publicité" placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Unlike the real SDK, which fetches the ad asynchronously, this stub adds a placeholder and
   * calls onAdLoaded before returning.
   */
  public void loadAd(AdRequest request) {
    TextView placeholder = new TextView(getContext());
    placeholder.setText("Publicité");
    placeholder.setGravity(Gravity.CENTER);
    placeholder.setTextColor(Color.BLACK);
    placeholder.setBackgroundColor(Color.LTGRAY);
    float density = getResources().getDisplayMetrics().density;
    removeAllViews();
    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.getHeight() * density)));
    if (adListener != null) {
      adListener.onAdLoaded();
    }
  }
}
