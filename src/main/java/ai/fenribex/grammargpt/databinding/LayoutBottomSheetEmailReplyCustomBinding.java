/*
 * Binds an email-reply bottom sheet with a ConstraintLayout root. A container, a text input, a
 * configurations view, a feature action view, a close icon, a scroll view and an upgrade label are
 * all kept as fields. inflate creates the tree without a parent, and bind looks up ten child IDs
 * in order, throwing on the first missing one. clInputContainer, llBottomAction and tvTitle are
 * required but not stored.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomSheetEmailReplyCustomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatEditText edtInput;

  /**
   * This is a project-specific view type. The cast in bind requires the element with this ID to be
   * an EmailConfigurationsView or a subclass, otherwise it throws ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final EmailConfigurationsView emailConfigurationsView;

  @NonNull
  public final FeatureActionView featureActionView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView upgradeView;

  public LayoutBottomSheetEmailReplyCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatEditText edtInput,
      @NonNull EmailConfigurationsView emailConfigurationsView,
      @NonNull FeatureActionView featureActionView, @NonNull AppCompatImageView ivClose,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView upgradeView) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.edtInput = edtInput;
    this.emailConfigurationsView = emailConfigurationsView;
    this.featureActionView = featureActionView;
    this.ivClose = ivClose;
    this.scrollView = scrollView;
    this.upgradeView = upgradeView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetEmailReplyCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflate has no parent, so the root's layout_* attributes are not applied until the view
    // is added to a container.
    return bind(inflater.inflate(R.layout.layout_bottom_sheet_email_reply_custom, null, false));
  }

  @NonNull
  public static LayoutBottomSheetEmailReplyCustomBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each step stores the ID before searching, so the shared error path after the block can
      // name whichever view was absent. The views found here are usable only inside the block.
      id = R.id.clContainer;
      ConstraintLayout clContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // This view must be present for bind to succeed, though the binding exposes no field for it.
      // The same holds for llBottomAction and tvTitle below.
      id = R.id.clInputContainer;
      ConstraintLayout clInputContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clInputContainer == null) {
        break missingId;
      }

      id = R.id.edtInput;
      AppCompatEditText edtInput =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.emailConfigurationsView;
      EmailConfigurationsView emailConfigurationsView =
          (EmailConfigurationsView) ViewBindings.findChildViewById(rootView, id);
      if (emailConfigurationsView == null) {
        break missingId;
      }

      id = R.id.featureActionView;
      FeatureActionView featureActionView =
          (FeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (featureActionView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llBottomAction;
      LinearLayout llBottomAction =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottomAction == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. The views
      // without fields are dropped, and the root is cast to ConstraintLayout only here.
      return new LayoutBottomSheetEmailReplyCustomBinding((ConstraintLayout) rootView, clContainer,
          edtInput, emailConfigurationsView, featureActionView, ivClose, scrollView, upgradeView);
    }
    // This is reached only through break. getResourceName gives the full resource name of the last
    // ID assigned, so a missing scrollView, for example, is reported by its name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
