/*
 * Binds the keep-continue notice dialog layout to typed fields for its close icon, its later text
 * and its continue view. inflate creates the layout without a parent and passes the root to bind,
 * which requires five children in a fixed order and keeps three. A missing child stops bind with a
 * NullPointerException naming that id, so every field of a returned binding is set.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogKeyboardKeepContNoticeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final ShadowView viewContinue;

  public DialogKeyboardKeepContNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull AppCompatTextView tvLater,
      @NonNull ShadowView viewContinue) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.tvLater = tvLater;
    this.viewContinue = viewContinue;
  }

  @NonNull
  public static DialogKeyboardKeepContNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing, the message names only the
      // first of them, starting with icClose.
      id = R.id.icClose;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.tvLater;
      AppCompatTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      AppCompatTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvNoticeDescription;
      AppCompatTextView tvNoticeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeDescription == null) {
        break missingId;
      }

      id = R.id.viewContinue;
      ShadowView viewContinue = ViewBindings.findChildViewById(rootView, id);
      if (viewContinue == null) {
        break missingId;
      }

      return new DialogKeyboardKeepContNoticeBinding((FrameLayout) rootView, icClose, tvLater,
          viewContinue);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing tvLater yields
    // a message ending in :id/tvLater.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogKeyboardKeepContNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false returns a detached root whose layout_
    // attributes are not resolved against any parent. The caller must attach it.
    return bind(inflater.inflate(R.layout.dialog_keyboard_keep_cont_notice, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
