/*
 * Binds a what's-new bottom sheet on a ConstraintLayout root. It holds a close icon, a media card
 * container, image, Lottie, video player and loading shimmer views, and title, description and
 * action texts. Both inflate overloads produce the tree and delegate to bind, which requires ten
 * child IDs in a fixed order and stops at the first missing one. Nine of the ten become fields,
 * and tvWhatsNew is required but not kept.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.LoadingShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBottomSheetWhatsNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final LottieAnimationView lavMedia;

  @NonNull
  public final MaterialCardView mediaContainer;

  @NonNull
  public final LoadingShimmerView pbMediaLoading;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * This is a Media3 PlayerView, and this binding only holds a reference to it without creating or
   * releasing any player.
   */
  @NonNull
  public final PlayerView vvMedia;

  public LayoutBottomSheetWhatsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icClose, @NonNull AppCompatImageView ivMedia,
      @NonNull LottieAnimationView lavMedia, @NonNull MaterialCardView mediaContainer,
      @NonNull LoadingShimmerView pbMediaLoading, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle,
      @NonNull PlayerView vvMedia) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.ivMedia = ivMedia;
    this.lavMedia = lavMedia;
    this.mediaContainer = mediaContainer;
    this.pbMediaLoading = pbMediaLoading;
    this.tvAction = tvAction;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vvMedia = vvMedia;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // In the variant without a parent, no layout params are generated, so the root's layout_*
    // attributes apply only after a caller attaches it.
    return bind(inflater.inflate(R.layout.layout_bottom_sheet_whats_new, null, false));
  }

  @NonNull
  public static LayoutBottomSheetWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params here. Attaching is a separate addView
    // call, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetWhatsNewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is updated before every lookup so the error path after the block names the exact view
      // that was not found. For example, a layout lacking lavMedia fails with lavMedia's resource
      // name even though icClose and ivMedia were found.
      id = R.id.icClose;
      AppCompatImageView icClose =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      AppCompatImageView ivMedia =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.lavMedia;
      LottieAnimationView lavMedia =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lavMedia == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      MaterialCardView mediaContainer =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.pbMediaLoading;
      LoadingShimmerView pbMediaLoading =
          (LoadingShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (pbMediaLoading == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This view must exist for bind to succeed, yet it is not passed to the constructor, so
      // callers cannot reach it through this binding.
      id = R.id.tvWhatsNew;
      AppCompatTextView tvWhatsNew =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew == null) {
        break missingId;
      }

      id = R.id.vvMedia;
      PlayerView vvMedia = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (vvMedia == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view exception.
      return new LayoutBottomSheetWhatsNewBinding((ConstraintLayout) rootView, icClose, ivMedia,
          lavMedia, mediaContainer, pbMediaLoading, tvAction, tvDescription, tvTitle, vvMedia);
    }
    // This runs only after a break. The numeric ID is turned into its resource name for the
    // message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
