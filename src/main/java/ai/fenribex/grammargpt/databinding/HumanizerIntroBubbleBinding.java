/*
 * Binds a floating intro bubble that has two states, a collapsed card and an expanded card. The
 * expanded card carries a title, a subtitle, a close button and two Lottie animations. inflate
 * creates the tree with no parent and bind resolves all eight children by id. Every child is kept
 * as a field, so the controlling code can switch between the cards and drive the animations
 * without further lookups. A missing child stops bind with a NullPointerException that names its
 * id.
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

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HumanizerIntroBubbleBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, and bind casts to that type, so changing the layout's root element
   * requires changing this field's type to match.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final FrameLayout bubbleContainer;

  /**
   * The two cards are separate views that are both required. Which one is shown is left to
   * whatever code holds this binding.
   */
  @NonNull
  public final FrameLayout collapsedCard;

  @NonNull
  public final ConstraintLayout expandedCard;

  /**
   * There are two independent animation views. Each must exist, and each is stored separately so
   * that either can be started or stopped on its own.
   */
  @NonNull
  public final LottieAnimationView lottieAiLoop;

  @NonNull
  public final LottieAnimationView lottieStars;

  @NonNull
  public final AppCompatTextView tvExpandedSubtitle;

  @NonNull
  public final AppCompatTextView tvExpandedTitle;

  public HumanizerIntroBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull FrameLayout bubbleContainer,
      @NonNull FrameLayout collapsedCard, @NonNull ConstraintLayout expandedCard,
      @NonNull LottieAnimationView lottieAiLoop, @NonNull LottieAnimationView lottieStars,
      @NonNull AppCompatTextView tvExpandedSubtitle, @NonNull AppCompatTextView tvExpandedTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.bubbleContainer = bubbleContainer;
    this.collapsedCard = collapsedCard;
    this.expandedCard = expandedCard;
    this.lottieAiLoop = lottieAiLoop;
    this.lottieStars = lottieStars;
    this.tvExpandedSubtitle = tvExpandedSubtitle;
    this.tvExpandedTitle = tvExpandedTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HumanizerIntroBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the bubble's root has no container layout parameters until the caller
    // attaches it.
    return bind(inflater.inflate(R.layout.humanizer_intro_bubble, null, false));
  }

  @NonNull
  public static HumanizerIntroBubbleBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order. The first null found sets id and leaves the block, so at most
    // one missing view is reported per call.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.bubbleContainer;
      FrameLayout bubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = R.id.collapsedCard;
      FrameLayout collapsedCard = ViewBindings.findChildViewById(rootView, id);
      if (collapsedCard == null) {
        break missingId;
      }

      id = R.id.expandedCard;
      ConstraintLayout expandedCard = ViewBindings.findChildViewById(rootView, id);
      if (expandedCard == null) {
        break missingId;
      }

      id = R.id.lottieAiLoop;
      LottieAnimationView lottieAiLoop = ViewBindings.findChildViewById(rootView, id);
      if (lottieAiLoop == null) {
        break missingId;
      }

      id = R.id.lottieStars;
      LottieAnimationView lottieStars = ViewBindings.findChildViewById(rootView, id);
      if (lottieStars == null) {
        break missingId;
      }

      id = R.id.tvExpandedSubtitle;
      AppCompatTextView tvExpandedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandedSubtitle == null) {
        break missingId;
      }

      id = R.id.tvExpandedTitle;
      AppCompatTextView tvExpandedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandedTitle == null) {
        break missingId;
      }

      // This constructor runs only when all eight lookups have returned non-null views.
      return new HumanizerIntroBubbleBinding((FrameLayout) rootView, btnClose, bubbleContainer,
          collapsedCard, expandedCard, lottieAiLoop, lottieStars, tvExpandedSubtitle,
          tvExpandedTitle);
    }
    // For example, if lottieStars and tvExpandedTitle are both absent, only lottieStars is named,
    // because its check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
