/*
 * Wraps the fragment_home layout so callers reach its views through typed final fields instead of
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds each required child by id, casts the root to ConstraintLayout and stores everything in one
 * immutable instance. getRoot returns that root for the fragment to display, and a layout lacking
 * any looked-up id makes bind throw rather than return a partial binding.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind passes the same object for homecontainer, so both fields refer
   * to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LinearContainer;

  @NonNull
  public final WebView contenu;

  @NonNull
  public final TextView datetxt;

  /**
   * Not found by id: bind assigns the root view itself here.
   */
  @NonNull
  public final ConstraintLayout homecontainer;

  @NonNull
  public final ImageView imgfavoris;

  @NonNull
  public final ImageView imginternet;

  @NonNull
  public final ImageView imgplay;

  @NonNull
  public final ImageView imgshare;

  @NonNull
  public final TextView mottxt;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every child reference for
   * null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LinearContainer, @NonNull WebView contenu, @NonNull TextView datetxt,
      @NonNull ConstraintLayout homecontainer, @NonNull ImageView imgfavoris,
      @NonNull ImageView imginternet, @NonNull ImageView imgplay, @NonNull ImageView imgshare,
      @NonNull TextView mottxt, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull View view) {
    this.rootView = rootView;
    this.LinearContainer = LinearContainer;
    this.contenu = contenu;
    this.datetxt = datetxt;
    this.homecontainer = homecontainer;
    this.imgfavoris = imgfavoris;
    this.imginternet = imginternet;
    this.imgplay = imgplay;
    this.imgshare = imgshare;
    this.mottxt = mottxt;
    this.shimmerViewContainer = shimmerViewContainer;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params declared on the layout's root are not applied, and the view
   * is left unattached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout params suited to it,
    // while attaching happens separately below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Leaving this block by break skips the constructor, and id still holds the id that was not
    // found, which the message below names.
    missingId: {
      id = R.id.LinearContainer;
      // findChildViewById searches below the root and returns null when no view carries the id.
      LinearLayout LinearContainer = ViewBindings.findChildViewById(rootView, id);
      if (LinearContainer == null) {
        break missingId;
      }

      id = R.id.contenu;
      WebView contenu = ViewBindings.findChildViewById(rootView, id);
      if (contenu == null) {
        break missingId;
      }

      id = R.id.datetxt;
      TextView datetxt = ViewBindings.findChildViewById(rootView, id);
      if (datetxt == null) {
        break missingId;
      }

      // The root serves as homecontainer, so there is no lookup or null check. A root that is not
      // a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout homecontainer = (ConstraintLayout) rootView;

      id = R.id.imgfavoris;
      ImageView imgfavoris = ViewBindings.findChildViewById(rootView, id);
      if (imgfavoris == null) {
        break missingId;
      }

      id = R.id.imginternet;
      ImageView imginternet = ViewBindings.findChildViewById(rootView, id);
      if (imginternet == null) {
        break missingId;
      }

      id = R.id.imgplay;
      ImageView imgplay = ViewBindings.findChildViewById(rootView, id);
      if (imgplay == null) {
        break missingId;
      }

      id = R.id.imgshare;
      ImageView imgshare = ViewBindings.findChildViewById(rootView, id);
      if (imgshare == null) {
        break missingId;
      }

      id = R.id.mottxt;
      TextView mottxt = ViewBindings.findChildViewById(rootView, id);
      if (mottxt == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The same root fills both rootView and homecontainer.
      return new FragmentHomeBinding((ConstraintLayout) rootView, LinearContainer, contenu, datetxt,
          homecontainer, imgfavoris, imginternet, imgplay, imgshare, mottxt, shimmerViewContainer,
          view);
    }
    // For example, if R.id.mottxt is absent, id still holds it here, and getResourceName turns it
    // into a name ending in id/mottxt for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
