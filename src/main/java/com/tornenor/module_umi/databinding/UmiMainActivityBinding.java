/*
 * Binds the umi_main_activity layout, whose root is a FrameLayout with a mask view and three
 * FrameLayout containers under it. bind finds the mask and the containers by id, takes the root
 * itself as rootFrameLayout, and returns a holder only when all are present; otherwise it throws a
 * NullPointerException naming the first absent id. Both inflate forms funnel into bind, so holders
 * built by inflation and holders built from an existing view are checked the same way.
 */
package com.tornenor.module_umi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornenor.module_umi.R;

public final class UmiMainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackMask;

  @NonNull
  public final FrameLayout fragmentBackgroundContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final FrameLayout splashVideoContainer;

  private UmiMainActivityBinding(@NonNull FrameLayout rootView, @NonNull View blackMask,
      @NonNull FrameLayout fragmentBackgroundContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout rootFrameLayout, @NonNull FrameLayout splashVideoContainer) {
    this.rootView = rootView;
    this.blackMask = blackMask;
    this.fragmentBackgroundContainer = fragmentBackgroundContainer;
    this.fragmentContainer = fragmentContainer;
    this.rootFrameLayout = rootFrameLayout;
    this.splashVideoContainer = splashVideoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UmiMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and without container layout params; the caller
    // must install getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UmiMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the FrameLayout root; passing attachToParent true with a
    // null parent fails at addView below.
    View root = inflater.inflate(R.layout.umi_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmiMainActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.black_mask;
      View blackMask = ViewBindings.findChildViewById(rootView, id);
      if (blackMask == null) {
        break missingId;
      }

      id = R.id.fragment_background_container;
      FrameLayout fragmentBackgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBackgroundContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // rootFrameLayout is the root itself, not the result of a lookup, because findChildViewById
      // only searches below rootView and could never find the root's own id. This field and
      // getRoot() therefore hold the same FrameLayout.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.splashVideo_container;
      FrameLayout splashVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashVideoContainer == null) {
        break missingId;
      }

      return new UmiMainActivityBinding((FrameLayout) rootView, blackMask,
          fragmentBackgroundContainer, fragmentContainer, rootFrameLayout, splashVideoContainer);
    }
    // Because rootFrameLayout has no lookup, id here can only be one of the four looked-up ids,
    // e.g. R.id.splashVideo_container if the first three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
