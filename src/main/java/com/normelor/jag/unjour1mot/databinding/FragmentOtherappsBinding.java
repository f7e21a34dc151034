/*
 * Binds fragment_otherapps, exposing a ListView and a ProgressBar below a RelativeLayout root. It
 * uses the same ids, listView and loader, as the listemots binding, but bind searches only under
 * the root it is given, so each binding finds the views of its own tree.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;

public final class FragmentOtherappsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar loader;

  private FragmentOtherappsBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
      @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.listView = listView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherappsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherappsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params, and attaching happens only below. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_otherapps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherappsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run in the order listView, then loader; a break leaves id at the one not found.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentOtherappsBinding((RelativeLayout) rootView, listView, loader);
    }
    // getResourceName turns the missing id into a readable name, so a layout lacking loader yields
    // a message ending in id/loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
