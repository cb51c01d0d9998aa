/*
 * Binds the setup-required notice dialog layout, keeping its close icon, later text and continue
 * view. It checks the same five ids in the same order as the keep-continue notice binding, but
 * stores the views under the names closeIcon, laterText and continueView and inflates its own
 * layout. bind fails with the first missing id, and inflate passes a parentless root to bind.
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

public final class DialogKeyboardRequireSetupNoticeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView laterText;

  @NonNull
  public final ShadowView continueView;

  public DialogKeyboardRequireSetupNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView laterText,
      @NonNull ShadowView continueView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.laterText = laterText;
    this.continueView = continueView;
  }

  @NonNull
  public static DialogKeyboardRequireSetupNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Field names differ from the ids: closeIcon comes from icClose, laterText from tvLater and
      // continueView from viewContinue.
      id = R.id.icClose;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvLater;
      AppCompatTextView laterText = ViewBindings.findChildViewById(rootView, id);
      if (laterText == null) {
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
      ShadowView continueView = ViewBindings.findChildViewById(rootView, id);
      if (continueView == null) {
        break missingId;
      }

      return new DialogKeyboardRequireSetupNoticeBinding((FrameLayout) rootView, closeIcon,
          laterText, continueView);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, a
    // missing tvNotice leaves id at R.id.tvNotice, and the message ends in :id/tvNotice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogKeyboardRequireSetupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root has no parent, so bind's cast to FrameLayout
    // depends only on the layout's root element.
    return bind(inflater.inflate(R.layout.dialog_keyboard_require_setup_notice, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
