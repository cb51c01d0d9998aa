/*
 * Binds the writing-feature action bar: a LinearLayout root holding an action FrameLayout, a
 * ConstraintLayout panel, and three text labels for writing type, tone value and length value.
 * bind checks eight children in a fixed order, among them an arrow image and the tone and length
 * title labels. Only the five views callers change are stored; the titles and the arrow are
 * checked for presence only. A missing child stops construction with a NullPointerException naming
 * it, so any returned instance has all fields non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewWritingFeatureActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAction;

  /**
   * Typed as ConstraintLayout despite the fl prefix. bind casts the found view to
   * ConstraintLayout, so the layout must declare that type under this id.
   */
  @NonNull
  public final ConstraintLayout flWritingModification;

  @NonNull
  public final AppCompatTextView tvLengthValue;

  @NonNull
  public final AppCompatTextView tvToneValue;

  @NonNull
  public final AppCompatTextView tvWritingType;

  public ViewWritingFeatureActionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAction, @NonNull ConstraintLayout flWritingModification,
      @NonNull AppCompatTextView tvLengthValue, @NonNull AppCompatTextView tvToneValue,
      @NonNull AppCompatTextView tvWritingType) {
    this.rootView = rootView;
    this.flAction = flAction;
    this.flWritingModification = flWritingModification;
    this.tvLengthValue = tvLengthValue;
    this.tvToneValue = tvToneValue;
    this.tvWritingType = tvWritingType;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWritingFeatureActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so its root layout attributes are not resolved
    // against a container; the caller must add getRoot() to one itself.
    return bind(inflater.inflate(R.layout.view_writing_feature_action, null, false));
  }

  @NonNull
  public static ViewWritingFeatureActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in the order below. For example, if both tvLengthTitle and
      // tvToneValue were absent, the error would name tvLengthTitle, because it is reached first.
      id = R.id.flAction;
      FrameLayout flAction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      id = R.id.flWritingModification;
      ConstraintLayout flWritingModification = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flWritingModification == null) {
        break missingId;
      }

      id = R.id.ivArrowUp;
      AppCompatImageView ivArrowUp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.tvLengthTitle;
      AppCompatTextView tvLengthTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLengthTitle == null) {
        break missingId;
      }

      id = R.id.tvLengthValue;
      AppCompatTextView tvLengthValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLengthValue == null) {
        break missingId;
      }

      id = R.id.tvToneTitle;
      AppCompatTextView tvToneTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneTitle == null) {
        break missingId;
      }

      id = R.id.tvToneValue;
      AppCompatTextView tvToneValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneValue == null) {
        break missingId;
      }

      id = R.id.tvWritingType;
      AppCompatTextView tvWritingType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWritingType == null) {
        break missingId;
      }

      return new ViewWritingFeatureActionBinding((LinearLayout) rootView, flAction,
          flWritingModification, tvLengthValue, tvToneValue, tvWritingType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
