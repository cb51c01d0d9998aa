package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.BindingHolder;
import unnamed.CompositeHashes;

/**
 * Holds the views of fragment_ob11_transform found by bind. rootLayout and rootView refer to the
 * same root view.
 */
public final class FragmentOb11TransformBinding implements BindingHolder {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AIBorderView aiBorderTextBox;

  @NonNull
  public final ConstraintLayout btnTransformCta;

  @NonNull
  public final ConstraintLayout containerTextBox;

  @NonNull
  public final LottieAnimationView icLoadingTransform;

  @NonNull
  public final AppCompatImageView ivCircleGrammar;

  @NonNull
  public final AppCompatImageView ivCircleParaphrase;

  @NonNull
  public final AppCompatImageView ivTagTone1Icon;

  @NonNull
  public final AppCompatImageView ivTagTone2Icon;

  @NonNull
  public final ConstraintLayout layoutStepGrammar;

  @NonNull
  public final ConstraintLayout layoutStepParaphrase;

  @NonNull
  public final LinearLayoutCompat layoutToneTags;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShimmerView shimmerTextBox;

  @NonNull
  public final AppCompatTextView tvBtnTransformText;

  @NonNull
  public final AppCompatTextView tvInputText;

  @NonNull
  public final AppCompatTextView tvLabelGrammar;

  @NonNull
  public final AppCompatTextView tvLabelParaphrase;

  @NonNull
  public final AppCompatTextView tvSelectedTonesSummary;

  @NonNull
  public final AppCompatTextView tvTagTone1Text;

  @NonNull
  public final AppCompatTextView tvTagTone2Text;

  @NonNull
  public final AppCompatTextView tvTransformTitle;

  @NonNull
  public final View vLineGrammar;

  @NonNull
  public final View vLineParaphrase;

  /**
   * Stores every reference unchecked. When built by bind, rootView and rootLayout are the same
   * object, so changing one field's view changes the other.
   */
  public FragmentOb11TransformBinding(@NonNull ConstraintLayout rootView,
      @NonNull AIBorderView aiBorderTextBox, @NonNull ConstraintLayout btnTransformCta,
      @NonNull ConstraintLayout containerTextBox, @NonNull LottieAnimationView icLoadingTransform,
      @NonNull AppCompatImageView ivCircleGrammar, @NonNull AppCompatImageView ivCircleParaphrase,
      @NonNull AppCompatImageView ivTagTone1Icon, @NonNull AppCompatImageView ivTagTone2Icon,
      @NonNull ConstraintLayout layoutStepGrammar, @NonNull ConstraintLayout layoutStepParaphrase,
      @NonNull LinearLayoutCompat layoutToneTags, @NonNull ConstraintLayout rootLayout,
      @NonNull ShimmerView shimmerTextBox, @NonNull AppCompatTextView tvBtnTransformText,
      @NonNull AppCompatTextView tvInputText, @NonNull AppCompatTextView tvLabelGrammar,
      @NonNull AppCompatTextView tvLabelParaphrase,
      @NonNull AppCompatTextView tvSelectedTonesSummary,
      @NonNull AppCompatTextView tvTagTone1Text, @NonNull AppCompatTextView tvTagTone2Text,
      @NonNull AppCompatTextView tvTransformTitle, @NonNull View vLineGrammar,
      @NonNull View vLineParaphrase) {
    this.rootView = rootView;
    this.aiBorderTextBox = aiBorderTextBox;
    this.btnTransformCta = btnTransformCta;
    this.containerTextBox = containerTextBox;
    this.icLoadingTransform = icLoadingTransform;
    this.ivCircleGrammar = ivCircleGrammar;
    this.ivCircleParaphrase = ivCircleParaphrase;
    this.ivTagTone1Icon = ivTagTone1Icon;
    this.ivTagTone2Icon = ivTagTone2Icon;
    this.layoutStepGrammar = layoutStepGrammar;
    this.layoutStepParaphrase = layoutStepParaphrase;
    this.layoutToneTags = layoutToneTags;
    this.rootLayout = rootLayout;
    this.shimmerTextBox = shimmerTextBox;
    this.tvBtnTransformText = tvBtnTransformText;
    this.tvInputText = tvInputText;
    this.tvLabelGrammar = tvLabelGrammar;
    this.tvLabelParaphrase = tvLabelParaphrase;
    this.tvSelectedTonesSummary = tvSelectedTonesSummary;
    this.tvTagTone1Text = tvTagTone1Text;
    this.tvTagTone2Text = tvTagTone2Text;
    this.tvTransformTitle = tvTransformTitle;
    this.vLineGrammar = vLineGrammar;
    this.vLineParaphrase = vLineParaphrase;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks children up in a fixed order and stops at the first one not found. id still holds that
   * view's id when the block is left, so the exception names it. If several are missing, only the
   * first in this order is reported. A wrong type fails on the cast with ClassCastException.
   */
  @NonNull
  public static FragmentOb11TransformBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aiBorderTextBox;
      AIBorderView aiBorderTextBox = (AIBorderView) CompositeHashes.findChildViewById(id, rootView);
      if (aiBorderTextBox == null) {
        break missingId;
      }

      id = R.id.btnTransformCta;
      ConstraintLayout btnTransformCta = (ConstraintLayout) CompositeHashes.findChildViewById(id, rootView);
      if (btnTransformCta == null) {
        break missingId;
      }

      id = R.id.containerTextBox;
      ConstraintLayout containerTextBox = (ConstraintLayout) CompositeHashes.findChildViewById(id, rootView);
      if (containerTextBox == null) {
        break missingId;
      }

      id = R.id.icLoadingTransform;
      LottieAnimationView icLoadingTransform = (LottieAnimationView) CompositeHashes.findChildViewById(id, rootView);
      if (icLoadingTransform == null) {
        break missingId;
      }

      id = R.id.ivCircleGrammar;
      AppCompatImageView ivCircleGrammar = (AppCompatImageView) CompositeHashes.findChildViewById(id, rootView);
      if (ivCircleGrammar == null) {
        break missingId;
      }

      id = R.id.ivCircleParaphrase;
      AppCompatImageView ivCircleParaphrase = (AppCompatImageView) CompositeHashes.findChildViewById(id, rootView);
      if (ivCircleParaphrase == null) {
        break missingId;
      }

      id = R.id.ivTagTone1Icon;
      AppCompatImageView ivTagTone1Icon = (AppCompatImageView) CompositeHashes.findChildViewById(id, rootView);
      if (ivTagTone1Icon == null) {
        break missingId;
      }

      id = R.id.ivTagTone2Icon;
      AppCompatImageView ivTagTone2Icon = (AppCompatImageView) CompositeHashes.findChildViewById(id, rootView);
      if (ivTagTone2Icon == null) {
        break missingId;
      }

      id = R.id.layoutStepGrammar;
      ConstraintLayout layoutStepGrammar = (ConstraintLayout) CompositeHashes.findChildViewById(id, rootView);
      if (layoutStepGrammar == null) {
        break missingId;
      }

      id = R.id.layoutStepParaphrase;
      ConstraintLayout layoutStepParaphrase = (ConstraintLayout) CompositeHashes.findChildViewById(id, rootView);
      if (layoutStepParaphrase == null) {
        break missingId;
      }

      // layoutTagTone1 and layoutTagTone2 must both exist but are not stored; only their icon and
      // text children get fields.
      id = R.id.layoutTagTone1;
      LinearLayout layoutTagTone1 = (LinearLayout) CompositeHashes.findChildViewById(id, rootView);
      if (layoutTagTone1 == null) {
        break missingId;
      }

      id = R.id.layoutTagTone2;
      LinearLayout layoutTagTone2 = (LinearLayout) CompositeHashes.findChildViewById(id, rootView);
      if (layoutTagTone2 == null) {
        break missingId;
      }

      id = R.id.layoutToneTags;
      LinearLayoutCompat layoutToneTags = (LinearLayoutCompat) CompositeHashes.findChildViewById(id, rootView);
      if (layoutToneTags == null) {
        break missingId;
      }

      // rootLayout is the root itself, not a child lookup, so it can never be missing and id is
      // left unchanged. If the root is not a ConstraintLayout, this cast throws here, before the
      // remaining lookups run, so a later missing view is never reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.shimmerTextBox;
      ShimmerView shimmerTextBox = (ShimmerView) CompositeHashes.findChildViewById(id, rootView);
      if (shimmerTextBox == null) {
        break missingId;
      }

      id = R.id.tvBtnTransformText;
      AppCompatTextView tvBtnTransformText = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvBtnTransformText == null) {
        break missingId;
      }

      id = R.id.tvInputText;
      AppCompatTextView tvInputText = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvInputText == null) {
        break missingId;
      }

      id = R.id.tvLabelGrammar;
      AppCompatTextView tvLabelGrammar = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvLabelGrammar == null) {
        break missingId;
      }

      id = R.id.tvLabelParaphrase;
      AppCompatTextView tvLabelParaphrase = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvLabelParaphrase == null) {
        break missingId;
      }

      id = R.id.tvSelectedTonesSummary;
      AppCompatTextView tvSelectedTonesSummary = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvSelectedTonesSummary == null) {
        break missingId;
      }

      id = R.id.tvTagTone1Text;
      AppCompatTextView tvTagTone1Text = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvTagTone1Text == null) {
        break missingId;
      }

      id = R.id.tvTagTone2Text;
      AppCompatTextView tvTagTone2Text = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvTagTone2Text == null) {
        break missingId;
      }

      // tvToneTagsTitle is required but not kept in a field. Removing it from the layout still
      // makes bind throw.
      id = R.id.tvToneTagsTitle;
      AppCompatTextView tvToneTagsTitle = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvToneTagsTitle == null) {
        break missingId;
      }

      id = R.id.tvTransformTitle;
      AppCompatTextView tvTransformTitle = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (tvTransformTitle == null) {
        break missingId;
      }

      // The two line views are taken as plain View with no cast, so any view type with these ids
      // is accepted.
      id = R.id.vLineGrammar;
      View vLineGrammar = CompositeHashes.findChildViewById(id, rootView);
      if (vLineGrammar == null) {
        break missingId;
      }

      id = R.id.vLineParaphrase;
      View vLineParaphrase = CompositeHashes.findChildViewById(id, rootView);
      if (vLineParaphrase == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as rootLayout. This cast cannot fail, because the
      // same cast above already succeeded.
      return new FragmentOb11TransformBinding((ConstraintLayout) rootView, aiBorderTextBox, btnTransformCta, containerTextBox, icLoadingTransform, ivCircleGrammar, ivCircleParaphrase, ivTagTone1Icon, ivTagTone2Icon, layoutStepGrammar, layoutStepParaphrase, layoutToneTags, rootLayout, shimmerTextBox, tvBtnTransformText, tvInputText, tvLabelGrammar, tvLabelParaphrase, tvSelectedTonesSummary, tvTagTone1Text, tvTagTone2Text, tvTransformTitle, vLineGrammar, vLineParaphrase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The inflated root has no parent and its layout_ attributes are not applied. The caller must
   * attach it.
   */
  @NonNull
  public static FragmentOb11TransformBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_ob11_transform, null, false));
  }
}
