/*
 * Binds the general discount banner: a FixedWidthAspectRatioCardView root around a
 * ConstraintLayout that holds a Lottie animation view and three text views for the claim action,
 * the discount time and a limited-discount label. The inflate methods create the tree and forward
 * its root to bind, which resolves five child ids in a fixed order. Only after every lookup
 * succeeds is the constructor called, so all fields are non-null. A missing id ends binding with a
 * NullPointerException naming that id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FixedWidthAspectRatioCardView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDiscountBannerBinding implements ViewBinding {
  @NonNull
  public final FixedWidthAspectRatioCardView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LottieAnimationView ivDiscount;

  @NonNull
  public final AppCompatTextView tvClaim;

  @NonNull
  public final AppCompatTextView tvDiscountTime;

  @NonNull
  public final AppCompatTextView tvLimitedDiscount;

  public ItemDiscountBannerBinding(@NonNull FixedWidthAspectRatioCardView rootView,
      @NonNull ConstraintLayout container, @NonNull LottieAnimationView ivDiscount,
      @NonNull AppCompatTextView tvClaim, @NonNull AppCompatTextView tvDiscountTime,
      @NonNull AppCompatTextView tvLimitedDiscount) {
    this.rootView = rootView;
    this.container = container;
    this.ivDiscount = ivDiscount;
    this.tvClaim = tvClaim;
    this.tvDiscountTime = tvDiscountTime;
    this.tvLimitedDiscount = tvLimitedDiscount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscountBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the card without container layout params, so callers
    // sizing it inside a list or layout should use the overload that takes a parent.
    return bind(inflater.inflate(R.layout.item_discount_banner, null, false));
  }

  /** Inflates into [parent]'s layout params, adding the root to it when [attachToParent]. */
  @NonNull
  public static ItemDiscountBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_discount_banner, parent, false);
    // A true attachToParent adds the root to parent only after inflation, so parent must be
    // non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscountBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out of this block to the throw below; id keeps the value of the lookup that
    // failed, so the message names the first absent view.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivDiscount;
      // The animation view is typed as LottieAnimationView, so an ivDiscount id on some other kind
      // of view throws ClassCastException at this assignment.
      LottieAnimationView ivDiscount = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscount == null) {
        break missingId;
      }

      id = R.id.tvClaim;
      AppCompatTextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tvDiscountTime;
      AppCompatTextView tvDiscountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTime == null) {
        break missingId;
      }

      id = R.id.tvLimitedDiscount;
      AppCompatTextView tvLimitedDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedDiscount == null) {
        break missingId;
      }

      // The root must be the custom card view class for this cast to succeed; a different root
      // element fails after all lookups have passed.
      return new ItemDiscountBannerBinding((FixedWidthAspectRatioCardView) rootView, container,
          ivDiscount, tvClaim, tvDiscountTime, tvLimitedDiscount);
    }
    // The message uses the id's resource name, which makes a missing view identifiable without
    // looking up the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
