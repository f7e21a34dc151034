/*
 * Binds the fragment_listemots layout: a RelativeLayout root holding a ListView, a ProgressBar and
 * a TextView, each found by id in bind and kept in final fields. Both inflate overloads end in
 * bind, so every instance has passed the same null checks.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;

public final class FragmentListemotsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar loader;

  /**
   * Bound from the view with id tv_emptyTextView.
   */
  @NonNull
  public final TextView tvEmptyTextView;

  private FragmentListemotsBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
      @NonNull ProgressBar loader, @NonNull TextView tvEmptyTextView) {
    this.rootView = rootView;
    this.listView = listView;
    this.loader = loader;
    this.tvEmptyTextView = tvEmptyTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListemotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListemotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. The view is attached below only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_listemots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListemotsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Children are checked in the order listView, loader, tv_emptyTextView; a break leaves id at
    // the one that failed.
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

      id = R.id.tv_emptyTextView;
      TextView tvEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException even after all three children were found.
      return new FragmentListemotsBinding((RelativeLayout) rootView, listView, loader,
          tvEmptyTextView);
    }
    // id is the first id that was not found. For example, a layout lacking both loader and
    // tv_emptyTextView reports loader, because the break happens before the later lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
