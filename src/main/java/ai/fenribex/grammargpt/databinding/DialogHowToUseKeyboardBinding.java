/*
 * Wraps the views of the keyboard how-to dialog layout so callers reach them as typed fields
 * instead of repeated id lookups. inflate builds the layout with no parent and hands its root to
 * bind. bind looks up five required children in a fixed order, keeps four of them, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.LoadingShimmerView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogHowToUseKeyboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardVideo;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final LoadingShimmerView loadingShimmer;

  @NonNull
  public final PlayerView videoPlayer;

  public DialogHowToUseKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardVideo, @NonNull AppCompatImageView closeImage,
      @NonNull LoadingShimmerView loadingShimmer, @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.cardVideo = cardVideo;
    this.closeImage = closeImage;
    this.loadingShimmer = loadingShimmer;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static DialogHowToUseKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id the message names. With both the card and the
      // player absent, it names cardHowToUseVideo, not vvHowToUse.
      id = R.id.cardHowToUseVideo;
      MaterialCardView cardVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.ivHowToUseClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.pbHowToUseLoading;
      LoadingShimmerView loadingShimmer = ViewBindings.findChildViewById(rootView, id);
      if (loadingShimmer == null) {
        break missingId;
      }

      // bind fails without the title just as it does without a kept view, even though no field
      // holds it.
      id = R.id.tvHowToUseTitle;
      AppCompatTextView tvHowToUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToUseTitle == null) {
        break missingId;
      }

      id = R.id.vvHowToUse;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a precondition. Any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new DialogHowToUseKeyboardBinding((ConstraintLayout) rootView, cardVideo, closeImage,
          loadingShimmer, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogHowToUseKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_how_to_use_keyboard, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
