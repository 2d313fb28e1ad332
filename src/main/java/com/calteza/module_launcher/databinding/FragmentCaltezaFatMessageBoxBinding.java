/*
 * Binds the fragment_calteza_fat_message_box layout, a FrameLayout root holding a LinearLayout for
 * buttons and a TextView for the message. inflate creates the tree and passes it to bind, which
 * checks both child IDs and then builds the instance. fragmentFatMessageBoxRoot and the private
 * root field point to the same view.
 */
package com.calteza.module_launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calteza.module_launcher.R;

public final class FragmentCaltezaFatMessageBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fatMessageBoxButtonLinearLayout;

  @NonNull
  public final TextView fatMessageBoxTextView;

  @NonNull
  public final FrameLayout fragmentFatMessageBoxRoot;

  private FragmentCaltezaFatMessageBoxBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fatMessageBoxButtonLinearLayout,
      @NonNull TextView fatMessageBoxTextView,
      @NonNull FrameLayout fragmentFatMessageBoxRoot) {
    this.rootView = rootView;
    this.fatMessageBoxButtonLinearLayout = fatMessageBoxButtonLinearLayout;
    this.fatMessageBoxTextView = fatMessageBoxTextView;
    this.fragmentFatMessageBoxRoot = fragmentFatMessageBoxRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaltezaFatMessageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaltezaFatMessageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps attachment optional while still letting
    // parent supply layout parameters; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_calteza_fat_message_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaltezaFatMessageBoxBinding bind(@NonNull View rootView) {
    int id;
    // The button container is checked first, so when both children are absent the exception names
    // fatMessageBoxButtonLinearLayout.
    missingId: {
      LinearLayout fatMessageBoxButtonLinearLayout = rootView.findViewById(R.id.fatMessageBoxButtonLinearLayout);
      if (fatMessageBoxButtonLinearLayout == null) {
        id = R.id.fatMessageBoxButtonLinearLayout;
        break missingId;
      }

      TextView fatMessageBoxTextView = rootView.findViewById(R.id.fatMessageBoxTextView);
      if (fatMessageBoxTextView == null) {
        id = R.id.fatMessageBoxTextView;
        break missingId;
      }

      // No lookup is needed here because the root itself is this view; a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout fragmentFatMessageBoxRoot = (FrameLayout) rootView;

      return new FragmentCaltezaFatMessageBoxBinding((FrameLayout) rootView,
          fatMessageBoxButtonLinearLayout, fatMessageBoxTextView, fragmentFatMessageBoxRoot);
    }
    // Reached only through a break, with id holding the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
