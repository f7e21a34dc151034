// Stand-in for Google's native ads template view (no published package): a plain frame.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
  public TemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
