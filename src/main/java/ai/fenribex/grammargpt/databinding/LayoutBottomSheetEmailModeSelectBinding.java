/*
 * Binds a bottom sheet with a ConstraintLayout root that offers two entries, composer and reply,
 * plus a close icon. Either inflate overload builds the tree and passes it to bind, which walks
 * thirteen child IDs in a fixed order and fails on the first one that is absent. Only the two
 * entry containers and the close icon become fields. The arrows, icons, descriptions, names, items
 * container and title are checked for presence only.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomSheetEmailModeSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnEmailComposer;

  @NonNull
  public final ConstraintLayout btnEmailReply;

  @NonNull
  public final AppCompatImageView ivClose;

  public LayoutBottomSheetEmailModeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnEmailComposer, @NonNull ConstraintLayout btnEmailReply,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.btnEmailComposer = btnEmailComposer;
    this.btnEmailReply = btnEmailReply;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetEmailModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params, so its layout_* attributes take effect only
    // once a caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_bottom_sheet_email_mode_select, null, false));
  }

  @NonNull
  public static LayoutBottomSheetEmailModeSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent build layout params for the root
    // while the caller decides whether to attach. When attachToParent is true, parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_email_mode_select, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetEmailModeSelectBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order and id always holds the current one. For example, if
      // btnEmailReply and tvTitle were both absent, only btnEmailReply would be named in the
      // exception.
      id = R.id.btnEmailComposer;
      ConstraintLayout btnEmailComposer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEmailComposer == null) {
        break missingId;
      }

      id = R.id.btnEmailReply;
      ConstraintLayout btnEmailReply =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEmailReply == null) {
        break missingId;
      }

      // This view and the other views below that have no field must still exist in the layout.
      // Dropping any of them from the XML makes bind throw, even though no field refers to it.
      id = R.id.ivArrowComposer;
      AppCompatImageView ivArrowComposer =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowComposer == null) {
        break missingId;
      }

      id = R.id.ivArrowReply;
      AppCompatImageView ivArrowReply =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowReply == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIconComposer;
      AppCompatImageView ivIconComposer =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconComposer == null) {
        break missingId;
      }

      id = R.id.ivIconReply;
      AppCompatImageView ivIconReply =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconReply == null) {
        break missingId;
      }

      id = R.id.llItemsContainer;
      LinearLayout llItemsContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llItemsContainer == null) {
        break missingId;
      }

      id = R.id.tvDescComposer;
      AppCompatTextView tvDescComposer =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescComposer == null) {
        break missingId;
      }

      id = R.id.tvDescReply;
      AppCompatTextView tvDescReply =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescReply == null) {
        break missingId;
      }

      id = R.id.tvNameComposer;
      AppCompatTextView tvNameComposer =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameComposer == null) {
        break missingId;
      }

      id = R.id.tvNameReply;
      AppCompatTextView tvNameReply =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameReply == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, so every missing child is reported before a root of the wrong type
      // raises ClassCastException.
      return new LayoutBottomSheetEmailModeSelectBinding((ConstraintLayout) rootView,
          btnEmailComposer, btnEmailReply, ivClose);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, and the failure
    // is thrown as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
