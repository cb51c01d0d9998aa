/*
 * Wraps the activity_direct_store_premium_5 layout in a holder of nine typed view references.
 * inflate builds the layout without a parent and passes its root to bind. bind walks eleven child
 * ids in order, exits on the first one not found and reports it in a NullPointerException. When
 * every lookup succeeds, the constructor stores the root twice, as rootLayout and
 * rootConstraintLayout, next to the loading animation, close image, list, earn-free text and ad
 * container.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStorePremium5Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Animation view from the Lottie library, looked up under the id anim_loading rather than a
   * camel-case id.
   */
  @NonNull
  public final LottieAnimationView animLoading;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootLayout, because bind passes the cast root view for both parameters; either
   * field reaches the whole tree.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final AppCompatTextView txtEarnFree;

  @NonNull
  public final ConstraintLayout viewAds;

  /**
   * Takes rootLayout and rootConstraintLayout as separate parameters, so a direct caller could
   * pass different views; bind never does.
   */
  public ActivityDirectStorePremium5Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull LottieAnimationView animLoading, @NonNull CoordinatorLayout coordinator,
      @NonNull AppCompatImageView imgClose, @NonNull FrameLayout loadingContainer,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull AppCompatTextView txtEarnFree, @NonNull ConstraintLayout viewAds) {
    this.rootLayout = rootLayout;
    this.animLoading = animLoading;
    this.coordinator = coordinator;
    this.imgClose = imgClose;
    this.loadingContainer = loadingContainer;
    this.recyclerView = recyclerView;
    this.rootConstraintLayout = rootConstraintLayout;
    this.txtEarnFree = txtEarnFree;
    this.viewAds = viewAds;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDirectStorePremium5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and attachToRoot false returns the layout root itself, ready for
    // bind but not yet placed in any window.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_5, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium5Binding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.anim_loading;
      LottieAnimationView animLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animLoading == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // iv_bg, txtWatchAds and viewContent must be found for bind to return, yet the holder keeps
      // none of them; a layout without them fails at their lookups.
      id = R.id.iv_bg;
      AppCompatImageView ivBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, before txtEarnFree and the later ids are checked, so the
      // missing-id message is never produced in that case.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.txtEarnFree;
      AppCompatTextView txtEarnFree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEarnFree == null) {
        break missingId;
      }

      id = R.id.txtWatchAds;
      AppCompatTextView txtWatchAds = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWatchAds == null) {
        break missingId;
      }

      id = R.id.viewAds;
      ConstraintLayout viewAds = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewAds == null) {
        break missingId;
      }

      id = R.id.viewContent;
      LinearLayoutCompat viewContent = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      // Casts rootView again for rootLayout; because the same cast has already passed, both root
      // fields end up referring to one instance.
      return new ActivityDirectStorePremium5Binding((ConstraintLayout) rootView, animLoading,
          coordinator, imgClose, loadingContainer, recyclerView, rootConstraintLayout, txtEarnFree,
          viewAds);
    }
    // The id left by the break becomes package:type/name text. For example, if only viewContent is
    // absent, the message names viewContent, the last id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
