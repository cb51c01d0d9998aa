/*
 * Binds the back-to-school discount banner, whose root is a FixedWidthAspectRatioCardView wrapping
 * a ConstraintLayout with a claim button, an image and title and time text views. Each inflate
 * overload passes the new root to bind, which looks up six child ids in order and builds the
 * instance only after all six have been found. A tvClaim view is among the required ids, so a
 * layout without it fails binding just like one missing a stored field. Any absent id becomes a
 * NullPointerException carrying its resource name.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FixedWidthAspectRatioCardView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDiscountBannerBackToSchoolBinding implements ViewBinding {
  @NonNull
  public final FixedWidthAspectRatioCardView rootView;

  @NonNull
  public final FrameLayout btnClaim;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivBackToSchool;

  @NonNull
  public final AppCompatTextView tvBackToSchoolTitle;

  @NonNull
  public final AppCompatTextView tvDiscountTime;

  public ItemDiscountBannerBackToSchoolBinding(@NonNull FixedWidthAspectRatioCardView rootView,
      @NonNull FrameLayout btnClaim, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivBackToSchool, @NonNull AppCompatTextView tvBackToSchoolTitle,
      @NonNull AppCompatTextView tvDiscountTime) {
    this.rootView = rootView;
    this.btnClaim = btnClaim;
    this.container = container;
    this.ivBackToSchool = ivBackToSchool;
    this.tvBackToSchoolTitle = tvBackToSchoolTitle;
    this.tvDiscountTime = tvDiscountTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscountBannerBackToSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives the inflater no parent, so layout params declared on the card root are
    // not applied until a container adds it.
    return bind(inflater.inflate(R.layout.item_discount_banner_back_to_school, null, false));
  }

  /** Inflates into [parent]'s layout params, adding the root to it when [attachToParent]. */
  @NonNull
  public static ItemDiscountBannerBackToSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_discount_banner_back_to_school, parent, false);
    // Adding after inflation rather than inside the inflater keeps the returned root the item
    // itself; with attachToParent true the nullable parent must in fact be supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscountBannerBackToSchoolBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns each failed lookup into a single exit; since id is reassigned
    // before each search, a layout missing ivBackToSchool throws naming it and never checks the
    // title or claim views.
    missingId: {
      id = R.id.btnClaim;
      FrameLayout btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivBackToSchool;
      AppCompatImageView ivBackToSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToSchool == null) {
        break missingId;
      }

      id = R.id.tvBackToSchoolTitle;
      AppCompatTextView tvBackToSchoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToSchoolTitle == null) {
        break missingId;
      }

      // tvClaim must exist in the layout for binding to succeed, so removing it from the layout
      // breaks every bind call.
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

      // The cast requires the layout root to be the custom card view class; a plain CardView or
      // other root fails here with ClassCastException.
      return new ItemDiscountBannerBackToSchoolBinding((FixedWidthAspectRatioCardView) rootView,
          btnClaim, container, ivBackToSchool, tvBackToSchoolTitle, tvDiscountTime);
    }
    // getResourceName maps the failing integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
