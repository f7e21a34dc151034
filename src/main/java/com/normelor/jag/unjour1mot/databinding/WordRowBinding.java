/*
 * Binds word_row, a LinearLayout row holding two TextViews with ids row_date and row_word. bind
 * finds them in that order under the root. If either is absent, bind throws a NullPointerException
 * naming it, so each instance holds both.
 */
package com.normelor.jag.unjour1mot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelor.jag.unjour1mot.R;

public final class WordRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowDate;

  @NonNull
  public final TextView rowWord;

  private WordRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowDate,
      @NonNull TextView rowWord) {
    this.rootView = rootView;
    this.rowDate = rowDate;
    this.rowWord = rowWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only, and the row is attached below only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.word_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // A break leaves id at the first of row_date or row_word that was not found.
    missingId: {
      id = R.id.row_date;
      TextView rowDate = ViewBindings.findChildViewById(rootView, id);
      if (rowDate == null) {
        break missingId;
      }

      id = R.id.row_word;
      TextView rowWord = ViewBindings.findChildViewById(rootView, id);
      if (rowWord == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new WordRowBinding((LinearLayout) rootView, rowDate, rowWord);
    }
    // For example, a row lacking row_word reports a name ending in id/row_word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
