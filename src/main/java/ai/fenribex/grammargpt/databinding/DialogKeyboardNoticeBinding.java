/*
 * Binds the keyboard notice dialog layout, keeping only its root and close image as fields. bind
 * still requires the content and subtitle texts, so a layout without them fails with the first
 * missing id. inflate builds the layout without a parent before calling bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogKeyboardNoticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImage;

  public DialogKeyboardNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImage) {
    this.rootView = rootView;
    this.closeImage = closeImage;
  }

  @NonNull
  public static DialogKeyboardNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is imgClose while the field is closeImage. A rename in the layout must be mirrored
      // here, or bind reports imgClose as missing.
      id = R.id.imgClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Returns only after all three lookups succeed, so closeImage is never null in a returned
      // binding. A root that is not a ConstraintLayout throws ClassCastException here.
      return new DialogKeyboardNoticeBinding((ConstraintLayout) rootView, closeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogKeyboardNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_keyboard_notice, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
