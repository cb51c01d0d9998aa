/*
 * Wraps the popup_promote_keyboard layout, a FrameLayout root that must hold six required
 * descendants. inflate produces the tree unattached and passes it to bind. bind checks the ids in
 * order and throws a NullPointerException naming the first one absent. Of the views checked, only
 * icClose and tvAction are stored as fields next to the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupPromoteKeyboardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatTextView tvAction;

  public PopupPromoteKeyboardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull AppCompatTextView tvAction) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPromoteKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so the caller must attach getRoot() and its XML
    // layout_ attributes get no LayoutParams until then.
    return bind(inflater.inflate(R.layout.popup_promote_keyboard, null, false));
  }

  @NonNull
  public static PopupPromoteKeyboardBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this label skips construction and reports the id currently held in id.
    missingId: {
      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // icPromoted, ivPromoteKeyboardBanner, llHeader and tvHeader must exist for bind to succeed,
      // but are not kept in the returned object.
      id = R.id.icPromoted;
      AppCompatImageView icPromoted = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPromoted == null) {
        break missingId;
      }

      id = R.id.ivPromoteKeyboardBanner;
      AppCompatImageView ivPromoteKeyboardBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPromoteKeyboardBanner == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      AppCompatTextView tvHeader = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout; icClose and tvAction are the locals checked
      // above.
      return new PopupPromoteKeyboardBinding((FrameLayout) rootView, icClose, tvAction);
    }
    // Builds the message from the failing id's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
