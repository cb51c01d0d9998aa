/*
 * Gives typed access to the views of activity_direct_store_discount. inflate builds the layout
 * detached and passes its root to bind. bind checks seven IDs in a fixed order, starting with
 * container, and throws at the first one it cannot find. Otherwise it passes the root, cast to
 * FrameLayout, and six of the views it found to the constructor, which stores them unchecked.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDiscountBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  /**
   * Despite its iv prefix, this is a LottieAnimationView; if the layout puts another class under
   * ivDiscount, bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView ivDiscount;

  @NonNull
  public final RecyclerView rvDiscount;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvElapsedTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ActivityDirectStoreDiscountBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icClose,
      @NonNull LottieAnimationView ivDiscount, @NonNull RecyclerView rvDiscount,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvElapsedTime,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.ivDiscount = ivDiscount;
    this.rvDiscount = rvDiscount;
    this.tvDescription = tvDescription;
    this.tvElapsedTime = tvElapsedTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * The null parent and false attachToRoot leave the tree detached, so the caller attaches
   * getRoot() itself.
   */
  @NonNull
  public static ActivityDirectStoreDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_discount, null, false));
  }

  @NonNull
  public static ActivityDirectStoreDiscountBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // container is checked only for presence: bind throws if it is absent, but the binding keeps
      // no field for it.
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ivDiscount;
      LottieAnimationView ivDiscount = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (ivDiscount == null) {
        break missingId;
      }

      id = R.id.rvDiscount;
      RecyclerView rvDiscount = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDiscount == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvElapsedTime;
      AppCompatTextView tvElapsedTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvElapsedTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional; tvDescription, tvElapsedTime and tvTitle are all
      // AppCompatTextView, so swapping them would compile and bind the wrong text views.
      return new ActivityDirectStoreDiscountBinding((FrameLayout) rootView, icClose,
          ivDiscount, rvDiscount, tvDescription, tvElapsedTime, tvTitle);
    }
    // getResourceName gives the full name, e.g. "ai.fenribex.grammargpt:id/tvTitle", for the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
