/*
 * Maps the fragment_update_tips layout onto a holder of seven typed child views plus the root
 * ConstraintLayout. inflate builds the tree without attaching through the inflater and passes the
 * root to bind. bind finds each child by id in a set order, and the first missing one aborts
 * construction with a NullPointerException whose message carries that id's resource name. Fields
 * are final and set once in the private constructor, which only bind calls.
 */
package com.tornenor.module_umi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornenor.module_umi.R;

public final class FragmentUpdateTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout UpdateTipsLayout;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TextView newVersionText;

  @NonNull
  public final ImageView updateBackgroundImage;

  @NonNull
  public final Button updateButtonNegative;

  @NonNull
  public final Button updateButtonPositive;

  @NonNull
  public final TextView updateNotice;

  private FragmentUpdateTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout UpdateTipsLayout, @NonNull Guideline centerGuideline,
      @NonNull TextView newVersionText, @NonNull ImageView updateBackgroundImage,
      @NonNull Button updateButtonNegative, @NonNull Button updateButtonPositive,
      @NonNull TextView updateNotice) {
    this.rootView = rootView;
    this.UpdateTipsLayout = UpdateTipsLayout;
    this.centerGuideline = centerGuideline;
    this.newVersionText = newVersionText;
    this.updateBackgroundImage = updateBackgroundImage;
    this.updateButtonNegative = updateButtonNegative;
    this.updateButtonPositive = updateButtonPositive;
    this.updateNotice = updateNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container;
    // add getRoot() to a hierarchy afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; the manual addView below runs only
    // when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateTipsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.UpdateTipsLayout;
      // The lookup searches under rootView only, so an id placed on the root view itself would not
      // be found and would fail here.
      FrameLayout UpdateTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (UpdateTipsLayout == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.new_version_text;
      TextView newVersionText = ViewBindings.findChildViewById(rootView, id);
      if (newVersionText == null) {
        break missingId;
      }

      id = R.id.update_background_image;
      ImageView updateBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (updateBackgroundImage == null) {
        break missingId;
      }

      id = R.id.update_button_negative;
      // The result is cast to Button at this assignment, so a view of another class with this id
      // throws ClassCastException rather than breaking out.
      Button updateButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonNegative == null) {
        break missingId;
      }

      id = R.id.update_button_positive;
      Button updateButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonPositive == null) {
        break missingId;
      }

      id = R.id.update_notice;
      TextView updateNotice = ViewBindings.findChildViewById(rootView, id);
      if (updateNotice == null) {
        break missingId;
      }

      // Every lookup succeeded, so all seven fields are non-null; the root cast requires a
      // ConstraintLayout at the top of the layout.
      return new FragmentUpdateTipsBinding((ConstraintLayout) rootView, UpdateTipsLayout,
          centerGuideline, newVersionText, updateBackgroundImage, updateButtonNegative,
          updateButtonPositive, updateNotice);
    }
    // If the guideline exists but new_version_text does not, id holds R.id.new_version_text and
    // getResourceName gives its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
