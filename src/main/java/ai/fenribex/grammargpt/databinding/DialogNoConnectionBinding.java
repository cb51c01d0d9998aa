/*
 * Binds the no-connection dialog layout, keeping its FrameLayout root, close icon and continue
 * view. bind requires four children, checking icClose first and viewContinue last, and throws a
 * NullPointerException naming the first one it cannot find. inflate builds the layout without a
 * parent and hands its root to bind.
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

public final class DialogNoConnectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final ShadowView viewContinue;

  public DialogNoConnectionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull ShadowView viewContinue) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.viewContinue = viewContinue;
  }

  @NonNull
  public static DialogNoConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icClose;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // Both notice texts must be present for bind to succeed, though the binding keeps neither.
      // They can be reached only through the root.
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

      // Only reached after all four lookups succeed. The FrameLayout cast makes the layout's root
      // type a precondition and throws ClassCastException otherwise.
      return new DialogNoConnectionBinding((FrameLayout) rootView, icClose, viewContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Each call inflates a fresh view tree; the binding holds no cached instance.
    return bind(inflater.inflate(R.layout.dialog_no_connection, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
