/*
 * Binds the fragment_progressbar_cal layout, a ConstraintLayout root with a ProgressBar, three
 * TextViews, a FrameLayout and a plain background View. inflate creates the tree and hands it to
 * bind, which looks up all six IDs before building the instance. Any missing ID ends in a
 * NullPointerException naming it, so a returned binding never holds a null field.
 */
package com.calteza.module_launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calteza.module_launcher.R;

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

  /**
   * Typed only as View, so it can match any view class carrying this ID.
   */
  @NonNull
  public final View viewBackground;

  private FragmentProgressbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressBarBriefText,
      @NonNull TextView progressBarDetailText, @NonNull FrameLayout progressBarLayout,
      @NonNull TextView progressBarProgressText, @NonNull View viewBackground) {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only shapes layout parameters, and addView runs
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_progressbar_cal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressbarBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: progressBar, progressBarBriefText, progressBarDetailText,
    // progressBarLayout, progressBarProgressText, viewBackground. If only the two last TextViews
    // were missing, the break at progressBarDetailText stops the search and the message names that
    // ID alone.
    missingId: {
      // findViewById infers the target type from the variable, so a view of another class under
      // this ID throws ClassCastException instead of returning null.
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      TextView progressBarBriefText = rootView.findViewById(R.id.progressBarBriefText);
      if (progressBarBriefText == null) {
        id = R.id.progressBarBriefText;
        break missingId;
      }

      TextView progressBarDetailText = rootView.findViewById(R.id.progressBarDetailText);
      if (progressBarDetailText == null) {
        id = R.id.progressBarDetailText;
        break missingId;
      }

      FrameLayout progressBarLayout = rootView.findViewById(R.id.progressBarLayout);
      if (progressBarLayout == null) {
        id = R.id.progressBarLayout;
        break missingId;
      }

      TextView progressBarProgressText = rootView.findViewById(R.id.progressBarProgressText);
      if (progressBarProgressText == null) {
        id = R.id.progressBarProgressText;
        break missingId;
      }

      View viewBackground = rootView.findViewById(R.id.viewBackground);
      if (viewBackground == null) {
        id = R.id.viewBackground;
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException after every
      // lookup has passed.
      return new FragmentProgressbarBinding((ConstraintLayout) rootView, progressBar,
          progressBarBriefText, progressBarDetailText, progressBarLayout, progressBarProgressText,
          viewBackground);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
