/*
 * Holds typed references to the views of the activity_calteza_main layout, so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree and hand it to bind, which
 * checks each required ID before calling the private constructor. bind also accepts a tree
 * inflated elsewhere, and it is the only way to get an instance.
 */
package com.calteza.module_launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calteza.module_launcher.R;

public final class ActivityCaltezaMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackMask;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final FrameLayout splashVideoContainer;

  private ActivityCaltezaMainBinding(@NonNull FrameLayout rootView, @NonNull View blackMask,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout rootFrameLayout,
      @NonNull FrameLayout splashVideoContainer) {
    this.rootView = rootView;
    this.blackMask = blackMask;
    this.fragmentContainer = fragmentContainer;
    this.rootFrameLayout = rootFrameLayout;
    this.splashVideoContainer = splashVideoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Same object as rootFrameLayout, because bind passes the root view for both.
    return rootView;
  }

  @NonNull
  public static ActivityCaltezaMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaltezaMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the view by hand lets parent supply layout parameters,
    // and the view is attached only on request; a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_calteza_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaltezaMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null one breaks out carrying its ID, so if
    // black_mask and fragment_container are both absent the message names only black_mask.
    missingId: {
      View blackMask = rootView.findViewById(R.id.black_mask);
      if (blackMask == null) {
        id = R.id.black_mask;
        break missingId;
      }

      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      // The root itself is used as rootFrameLayout; a root of any other type throws
      // ClassCastException here, before splashVideo_container is checked.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      FrameLayout splashVideoContainer = rootView.findViewById(R.id.splashVideo_container);
      if (splashVideoContainer == null) {
        id = R.id.splashVideo_container;
        break missingId;
      }

      return new ActivityCaltezaMainBinding((FrameLayout) rootView, blackMask, fragmentContainer,
          rootFrameLayout, splashVideoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
