/*
 * Binds pref_rate_button, whose root view is itself a Button, so bind needs no lookups.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normelor.jag.unjour1mot.R;

public final class PrefRateButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * The same object as rootView, because bind passes one Button for both.
   */
  @NonNull
  public final Button rateButton;

  private PrefRateButtonBinding(@NonNull Button rootView, @NonNull Button rateButton) {
    this.rootView = rootView;
    this.rateButton = rateButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefRateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefRateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.pref_rate_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefRateButtonBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at run time, so this test is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws ClassCastException here.
    Button button = (Button) rootView;

    return new PrefRateButtonBinding(button, button);
  }
}
