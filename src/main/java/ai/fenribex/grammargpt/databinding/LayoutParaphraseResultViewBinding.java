/*
 * Binds the paraphrase result layout to typed references. inflate builds the layout resource into
 * a view tree and hands its root to bind, which finds each required child by id, casts it to its
 * widget class and passes the root and the kept children to the constructor. A missing child stops
 * bind with a NullPointerException naming that id, and a view of the wrong class fails its cast
 * with a ClassCastException. The fields are final and set once, so a binding describes one tree
 * for its whole life.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView;
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps direct references to the views of one inflated tree, so callers skip repeated lookups;
 * instances come from bind, from inflate, or from the constructor with views the caller already
 * holds.
 */
public final class LayoutParaphraseResultViewBinding implements ViewBinding {
  /**
   * Top view of the tree; bind casts the bound view itself rather than searching for it, and
   * getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final GrammarButtonView btnReplace;

  @NonNull
  public final MaterialCardView cardKeyboard;

  @NonNull
  public final ConstraintLayout clResultCard;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivReload;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final ParaphraseHorizontalViewV2 paraphraseHorizontalView;

  @NonNull
  public final ParaphraseLockOverlayView paraphraseLockOverlay;

  @NonNull
  public final AppCompatTextView resultText;

  @NonNull
  public final ConstraintLayout viewTrialGuide;

  /**
   * Stores the given views as they are, with no lookup or check, so views passed from different
   * trees give a binding whose fields do not belong together.
   */
  public LayoutParaphraseResultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrammarButtonView btnReplace, @NonNull MaterialCardView cardKeyboard,
      @NonNull ConstraintLayout clResultCard, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivReload,
      @NonNull AppCompatImageView ivVolume,
      @NonNull ParaphraseHorizontalViewV2 paraphraseHorizontalView,
      @NonNull ParaphraseLockOverlayView paraphraseLockOverlay,
      @NonNull AppCompatTextView resultText, @NonNull ConstraintLayout viewTrialGuide) {
    this.root = rootView;
    this.btnReplace = btnReplace;
    this.cardKeyboard = cardKeyboard;
    this.clResultCard = clResultCard;
    this.ivCopy = ivCopy;
    this.ivExpand = ivExpand;
    this.ivReload = ivReload;
    this.ivVolume = ivVolume;
    this.paraphraseHorizontalView = paraphraseHorizontalView;
    this.paraphraseLockOverlay = paraphraseLockOverlay;
    this.resultText = resultText;
    this.viewTrialGuide = viewTrialGuide;
  }

  /**
   * Satisfies ViewBinding with the root field, widened to View.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutParaphraseResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from the root element's layout
    // attributes, and the tree stays detached until the caller adds getRoot() to a container.
    return bind(inflater.inflate(R.layout.layout_paraphrase_result_view, null, false));
  }

  @NonNull
  public static LayoutParaphraseResultViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Every failed lookup breaks out of this block to the throw below, with id still holding the
    // id that failed; reaching the return means every lookup succeeded.
    missingId: {
      // Each lookup requires the id to exist and casts to the declared class, including for views
      // that no field keeps, so removing or retyping any of these ids in the layout makes bind
      // throw.
      id = R.id.barrierExpand;
      // findChildViewById searches only below rootView, so it never returns the root itself even
      // if the root carries the id.
      Barrier barrierExpand = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierExpand == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnReplace;
      GrammarButtonView btnReplace = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.cardKeyboard;
      MaterialCardView cardKeyboard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardKeyboard == null) {
        break missingId;
      }

      id = R.id.clResultCard;
      ConstraintLayout clResultCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clResultCard == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_70;
      Guideline guidelineVertical70 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical70 == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivGuideArrow;
      AppCompatImageView ivGuideArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideArrow == null) {
        break missingId;
      }

      id = R.id.ivKeyboard;
      AppCompatImageView ivKeyboard = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.ivReload;
      AppCompatImageView ivReload = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReload == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.paraphraseHorizontalView;
      ParaphraseHorizontalViewV2 paraphraseHorizontalView =
          (ParaphraseHorizontalViewV2) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseHorizontalView == null) {
        break missingId;
      }

      // The root is cast directly because child lookups skip it; a root of another class fails
      // here with ClassCastException, after the lookups above have already passed.
      ConstraintLayout paraphraseRoot = (ConstraintLayout) rootView;

      id = R.id.paraphraseLockOverlay;
      ParaphraseLockOverlayView paraphraseLockOverlay =
          (ParaphraseLockOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseLockOverlay == null) {
        break missingId;
      }

      id = R.id.resultText;
      AppCompatTextView resultText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      AppCompatTextView tvGuide = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.viewTrialGuide;
      ConstraintLayout viewTrialGuide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewTrialGuide == null) {
        break missingId;
      }

      // Arguments are positional; swapping two AppCompatImageView arguments would still compile
      // and silently mix up ivCopy, ivExpand, ivReload and ivVolume.
      return new LayoutParaphraseResultViewBinding(paraphraseRoot, btnReplace,
          cardKeyboard, clResultCard, ivCopy, ivExpand, ivReload, ivVolume, paraphraseHorizontalView,
          paraphraseLockOverlay, resultText, viewTrialGuide);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a layout lacking
    // btnReplace yields a message ending in id/btnReplace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
