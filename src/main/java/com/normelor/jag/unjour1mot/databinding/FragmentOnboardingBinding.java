/*
 * Binds fragment_onboarding, exposing its button, image and text as final fields under a
 * ConstraintLayout root. inflate builds the tree, and bind checks the children in the order
 * button, image, text. The first one absent ends binding with a NullPointerException naming its
 * id, so no instance holds a null view.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final TextView onboardingText;

  /**
   * Private, so the only way to get an instance is through bind after every child was found.
   */
  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button onboardingButton, @NonNull ImageView onboardingImage,
      @NonNull TextView onboardingText) {
    this.rootView = rootView;
    this.onboardingButton = onboardingButton;
    this.onboardingImage = onboardingImage;
    this.onboardingText = onboardingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params on the layout's root are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given; the parent only shapes layout params, and
    // addView below attaches the view if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // A break leaves id at the child that was not found, so the message after the block can name
    // it.
    missingId: {
      id = R.id.onboarding_button;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.onboarding_image;
      ImageView onboardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, onboardingButton,
          onboardingImage, onboardingText);
    }
    // For example, if onboarding_image is absent, id holds that id, and getResourceName yields a
    // name ending in id/onboarding_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
