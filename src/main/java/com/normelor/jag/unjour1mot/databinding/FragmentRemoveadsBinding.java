/*
 * Binds fragment_removeads, exposing a Button with id openPaywall and a TextView with id usermode
 * under a RelativeLayout root. inflate hands the new tree to bind, which requires both ids and
 * throws a NullPointerException naming the first one missing.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;

public final class FragmentRemoveadsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button openPaywall;

  @NonNull
  public final TextView usermode;

  private FragmentRemoveadsBinding(@NonNull RelativeLayout rootView, @NonNull Button openPaywall,
      @NonNull TextView usermode) {
    this.rootView = rootView;
    this.openPaywall = openPaywall;
    this.usermode = usermode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the view is attached below if requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_removeads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveadsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // openPaywall is checked before usermode; on a break, id keeps the one that failed.
    missingId: {
      id = R.id.openPaywall;
      Button openPaywall = ViewBindings.findChildViewById(rootView, id);
      if (openPaywall == null) {
        break missingId;
      }

      id = R.id.usermode;
      TextView usermode = ViewBindings.findChildViewById(rootView, id);
      if (usermode == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another type throws ClassCastException.
      return new FragmentRemoveadsBinding((RelativeLayout) rootView, openPaywall, usermode);
    }
    // If both ids are absent, only openPaywall is reported, since its check breaks out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
