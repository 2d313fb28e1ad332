/*
 * Binds the five required views of the fragment_announcement layout, two FrameLayout containers,
 * two TextViews and an ImageView, under a ConstraintLayout root. Callers either inflate, which
 * creates the tree and passes it to bind, or call bind on an existing tree. bind fails fast with a
 * NullPointerException naming the first absent ID, so a returned instance always has every field
 * set.
 */
package com.calteza.module_launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calteza.module_launcher.R;

public final class FragmentAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout announcementLayout;

  @NonNull
  public final TextView announcementText;

  @NonNull
  public final FrameLayout announcementTextLayout;

  @NonNull
  public final TextView announcementTitle;

  @NonNull
  public final ImageView imageView;

  private FragmentAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout announcementLayout, @NonNull TextView announcementText,
      @NonNull FrameLayout announcementTextLayout, @NonNull TextView announcementTitle,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.announcementLayout = announcementLayout;
    this.announcementText = announcementText;
    this.announcementTextLayout = announcementTextLayout;
    this.announcementTitle = announcementTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; passing a parent only shapes its layout
    // parameters, and addView runs only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in the order announcementLayout, announcementText, announcementTextLayout,
    // announcementTitle, imageView; with the title and image both missing, the exception names
    // announcementTitle, because the break leaves at the first miss.
    missingId: {
      FrameLayout announcementLayout = rootView.findViewById(R.id.announcementLayout);
      if (announcementLayout == null) {
        id = R.id.announcementLayout;
        break missingId;
      }

      TextView announcementText = rootView.findViewById(R.id.announcementText);
      if (announcementText == null) {
        id = R.id.announcementText;
        break missingId;
      }

      FrameLayout announcementTextLayout = rootView.findViewById(R.id.announcementTextLayout);
      if (announcementTextLayout == null) {
        id = R.id.announcementTextLayout;
        break missingId;
      }

      TextView announcementTitle = rootView.findViewById(R.id.announcementTitle);
      if (announcementTitle == null) {
        id = R.id.announcementTitle;
        break missingId;
      }

      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise, even when all five children were found.
      return new FragmentAnnouncementBinding((ConstraintLayout) rootView, announcementLayout,
          announcementText, announcementTextLayout, announcementTitle, imageView);
    }
    // getResourceName turns the numeric ID into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
