/*
 * Binds the fragment_splashvideo_cal layout, a RelativeLayout root with one RatioTextureView under
 * the video_texture_view ID. inflate creates the tree and hands it to bind, which looks up that
 * view and builds the instance, or throws naming the missing ID.
 */
package com.calteza.module_launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calteza.module_launcher.Fragments.RatioTextureView;
import com.calteza.module_launcher.R;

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
    // Attachment happens below only when requested, so a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_splashvideo_cal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashvideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view under this ID that is not a RatioTextureView throws ClassCastException rather than
      // being reported as missing.
      RatioTextureView videoTextureView = rootView.findViewById(R.id.video_texture_view);
      if (videoTextureView == null) {
        id = R.id.video_texture_view;
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentSplashvideoBinding((RelativeLayout) rootView, videoTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
