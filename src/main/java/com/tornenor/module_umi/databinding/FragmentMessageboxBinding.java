/*
 * Binds the fragment_messagebox layout. inflate builds the view tree from the layout resource and
 * always routes its root through bind, which resolves nine child views by id: four containers, an
 * image, two text views and two buttons. bind either returns a holder with every field set or
 * throws. The holder keeps the root ConstraintLayout behind getRoot and exposes the children as
 * final public fields, so their references stay fixed for the life of the binding object and
 * callers need no further findViewById calls.
 */
package com.tornenor.module_umi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornenor.module_umi.R;

public final class FragmentMessageboxBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns this same
   * instance on each call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final Button messageButtonNegative;

  @NonNull
  public final Button messageButtonPositive;

  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final RelativeLayout relativeLayoutDialog;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final FrameLayout titleContainer;

  private FragmentMessageboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout buttonContainer,
      @NonNull Button messageButtonNegative, @NonNull Button messageButtonPositive,
      @NonNull FrameLayout messageContainer, @NonNull RelativeLayout relativeLayoutDialog,
      @NonNull TextView textViewMessage, @NonNull TextView textViewTitle,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonContainer = buttonContainer;
    this.messageButtonNegative = messageButtonNegative;
    this.messageButtonPositive = messageButtonPositive;
    this.messageContainer = messageContainer;
    this.relativeLayoutDialog = relativeLayoutDialog;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone and the
    // caller must place getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with true it would return the parent rather than
    // the layout root that bind expects; attaching is done below instead, and that throws on a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_messagebox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageboxBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button_container;
      // findChildViewById takes its return type from the assignment, so a view with this id but of
      // another class throws ClassCastException here instead of yielding null.
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.message_button_negative;
      Button messageButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (messageButtonNegative == null) {
        break missingId;
      }

      id = R.id.message_button_positive;
      Button messageButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (messageButtonPositive == null) {
        break missingId;
      }

      id = R.id.message_container;
      FrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.relative_layout_dialog;
      RelativeLayout relativeLayoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutDialog == null) {
        break missingId;
      }

      id = R.id.textView_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // All nine lookups succeeded, so every field is non-null as the annotations promise; the
      // root cast still needs the layout's top view to be a ConstraintLayout.
      return new FragmentMessageboxBinding((ConstraintLayout) rootView, backgroundImage,
          buttonContainer, messageButtonNegative, messageButtonPositive, messageContainer,
          relativeLayoutDialog, textViewMessage, textViewTitle, titleContainer);
    }
    // id still holds the lookup that failed, e.g. R.id.message_container if the first four views
    // were found; getResourceName turns it into package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
