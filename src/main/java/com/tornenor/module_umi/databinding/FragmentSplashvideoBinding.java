/*
 * Binds the fragment_splashvideo layout, whose RelativeLayout root holds one RatioTextureView.
 * inflate builds the tree, and bind resolves that single child by id, returning a holder or
 * throwing a NullPointerException that names the id.
 */
package com.tornenor.module_umi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornenor.module_umi.R;
import com.tornenor.module_umi.UI.Fragments.SplashVideo.RatioTextureView;

public final class FragmentSplashvideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioTextureView videoTextureView;

  private FragmentSplashvideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioTextureView videoTextureView) {
    this.rootView = rootView;
    this.videoTextureView = videoTextureView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the RelativeLayout root; attaching to parent
    // happens by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_splashvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashvideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.video_texture_view;
      RatioTextureView videoTextureView = ViewBindings.findChildViewById(rootView, id);
      if (videoTextureView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different top-level type throws
      // ClassCastException here.
      return new FragmentSplashvideoBinding((RelativeLayout) rootView, videoTextureView);
    }
    // There is only one lookup, so id here is always R.id.video_texture_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
