/*
 * Produces a typed holder for the fragment_progressbar layout. Both inflate forms end in bind,
 * which resolves six views by id in a fixed order: a progress bar, its frame, three text views and
 * a background image. bind throws a NullPointerException naming the first one that is absent, so a
 * holder exists only with every field set. Callers then reach these views through the final fields
 * and the root through getRoot.
 */
package com.tornenor.module_umi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornenor.module_umi.R;

public final class FragmentProgressbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressBarBriefText;

  @NonNull
  public final TextView progressBarDetailText;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final TextView progressBarProgressText;

  @NonNull
  public final ImageView viewBackground;

  private FragmentProgressbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressBarBriefText,
      @NonNull TextView progressBarDetailText, @NonNull FrameLayout progressBarLayout,
      @NonNull TextView progressBarProgressText, @NonNull ImageView viewBackground) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarBriefText = progressBarBriefText;
    this.progressBarDetailText = progressBarDetailText;
    this.progressBarLayout = progressBarLayout;
    this.progressBarProgressText = progressBarProgressText;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater drops the root's XML layout params, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept at false so the returned view is the layout root that bind expects; a caller passing
    // attachToParent true must supply a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar;
      // If the root is not a ViewGroup, findChildViewById returns null, so this first lookup fails
      // and the error names progressBar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarBriefText;
      TextView progressBarBriefText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBriefText == null) {
        break missingId;
      }

      id = R.id.progressBarDetailText;
      TextView progressBarDetailText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDetailText == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBarProgressText;
      TextView progressBarProgressText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarProgressText == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      ImageView viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // Constructed only after all six lookups have passed; the cast requires a ConstraintLayout
      // at the layout's top.
      return new FragmentProgressbarBinding((ConstraintLayout) rootView, progressBar,
          progressBarBriefText, progressBarDetailText, progressBarLayout, progressBarProgressText,
          viewBackground);
    }
    // id is the last value assigned before break, e.g. R.id.progressBarLayout when the first three
    // views exist but the frame does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
