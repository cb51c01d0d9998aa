/*
 * Gives typed access to the views of activity_direct_store_discount_back_to_school. inflate builds
 * the layout detached and passes its root to bind. bind checks seven IDs in a fixed order and
 * throws, naming the first one it cannot find. If all are found, it builds an instance from the
 * root, cast to FrameLayout, and five of the views it found.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDiscountBackToSchoolBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; a root of any other type throws
   * ClassCastException, but only after all seven lookups have passed.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView ivBackToSchoolFlag;

  @NonNull
  public final AppCompatImageView ivGraphic;

  @NonNull
  public final RecyclerView rvDiscount;

  @NonNull
  public final AppCompatTextView tvElapsedTime;

  public ActivityDirectStoreDiscountBackToSchoolBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull AppCompatImageView ivBackToSchoolFlag,
      @NonNull AppCompatImageView ivGraphic, @NonNull RecyclerView rvDiscount,
      @NonNull AppCompatTextView tvElapsedTime) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.ivBackToSchoolFlag = ivBackToSchoolFlag;
    this.ivGraphic = ivGraphic;
    this.rvDiscount = rvDiscount;
    this.tvElapsedTime = tvElapsedTime;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityDirectStoreDiscountBackToSchoolBinding inflate(
      @NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_discount_back_to_school, null, false));
  }

  @NonNull
  public static ActivityDirectStoreDiscountBackToSchoolBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // container and glFlagEnd must exist for bind to succeed, although no field keeps them;
      // glFlagEnd is cast to Guideline, so another view class under that ID throws
      // ClassCastException.
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.glFlagEnd;
      Guideline glFlagEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glFlagEnd == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ivBackToSchoolFlag;
      AppCompatImageView ivBackToSchoolFlag = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackToSchoolFlag == null) {
        break missingId;
      }

      id = R.id.ivGraphic;
      AppCompatImageView ivGraphic = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGraphic == null) {
        break missingId;
      }

      id = R.id.rvDiscount;
      RecyclerView rvDiscount = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDiscount == null) {
        break missingId;
      }

      id = R.id.tvElapsedTime;
      AppCompatTextView tvElapsedTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvElapsedTime == null) {
        break missingId;
      }

      // Arguments are positional; icClose, ivBackToSchoolFlag and ivGraphic share one type, so
      // swapping two of them would compile and bind the wrong views.
      return new ActivityDirectStoreDiscountBackToSchoolBinding((FrameLayout) rootView, icClose,
          ivBackToSchoolFlag, ivGraphic, rvDiscount, tvElapsedTime);
    }
    // Example message: "Missing required view with ID: ai.fenribex.grammargpt:id/rvDiscount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
