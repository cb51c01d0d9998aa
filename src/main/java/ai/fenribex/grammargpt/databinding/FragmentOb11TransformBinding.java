/*
 * Binds the fragment_ob11_transform layout into one object with twenty-four final view references,
 * built from the app's own AIBorderView and ShimmerView, a Lottie animation view, and androidx
 * layouts and text views. inflate builds the tree from resources and passes its root to bind. bind
 * walks twenty-three ids in a fixed order, keeps twenty of the found views and drops three after
 * checking that they exist, and throws on the first absent one. The root is stored twice, as
 * rootView and as rootLayout, both from the same cast. A view whose class differs from the cast in
 * bind raises ClassCastException instead of the missing-view error.
 */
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb11TransformBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Its class comes from the app's core.ui.view package; bind's cast requires the layout to
   * declare that class or a subclass for this id.
   */
  @NonNull
  public final AIBorderView aiBorderTextBox;

  /**
   * Typed as ConstraintLayout, so for this id the layout must use a ConstraintLayout; bind only
   * finds it and sets no listener.
   */
  @NonNull
  public final ConstraintLayout btnTransformCta;

  @NonNull
  public final ConstraintLayout containerTextBox;

  /**
   * A LottieAnimationView from the Lottie library; bind only finds it, so controlling playback is
   * left to whoever holds the binding.
   */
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

  /**
   * Cast to LinearLayoutCompat, unlike the two tag rows inside the check-only lookups, which bind
   * casts to the platform LinearLayout.
   */
  @NonNull
  public final LinearLayoutCompat layoutToneTags;

  /**
   * The same object as rootView, taken by casting the root directly rather than by an id lookup,
   * so it can never be the cause of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Another class from the app's own view package; only its presence and class are checked here.
   */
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

  /**
   * Plain View, like vLineParaphrase, so bind applies no cast to either and accepts any view class
   * for these ids.
   */
  @NonNull
  public final View vLineGrammar;

  @NonNull
  public final View vLineParaphrase;

  /**
   * Twenty-four positional parameters, many of the same type; passing two ConstraintLayout or
   * AppCompatTextView values in swapped order still compiles and silently binds the wrong views.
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

  /**
   * Declared as View, while the field behind it is a ConstraintLayout; callers that need layout
   * methods can use rootView or rootLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb11TransformBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the code after the block can name whichever id made a break
    // happen.
    int id;
    // The labeled block lets any failed lookup break straight to the throw at its end; only a run
    // in which every lookup succeeds reaches the return.
    missingId: {
      id = R.id.aiBorderTextBox;
      // Fails with ClassCastException if the view found for this id is not an AIBorderView.
      AIBorderView aiBorderTextBox = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (aiBorderTextBox == null) {
        break missingId;
      }

      id = R.id.btnTransformCta;
      ConstraintLayout btnTransformCta = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTransformCta == null) {
        break missingId;
      }

      id = R.id.containerTextBox;
      ConstraintLayout containerTextBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerTextBox == null) {
        break missingId;
      }

      id = R.id.icLoadingTransform;
      // Needs the Lottie library on the classpath; the cast fails if the layout uses another view
      // class for this id.
      LottieAnimationView icLoadingTransform = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (icLoadingTransform == null) {
        break missingId;
      }

      id = R.id.ivCircleGrammar;
      AppCompatImageView ivCircleGrammar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCircleGrammar == null) {
        break missingId;
      }

      id = R.id.ivCircleParaphrase;
      AppCompatImageView ivCircleParaphrase = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCircleParaphrase == null) {
        break missingId;
      }

      id = R.id.ivTagTone1Icon;
      AppCompatImageView ivTagTone1Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTagTone1Icon == null) {
        break missingId;
      }

      id = R.id.ivTagTone2Icon;
      AppCompatImageView ivTagTone2Icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTagTone2Icon == null) {
        break missingId;
      }

      id = R.id.layoutStepGrammar;
      ConstraintLayout layoutStepGrammar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStepGrammar == null) {
        break missingId;
      }

      id = R.id.layoutStepParaphrase;
      ConstraintLayout layoutStepParaphrase = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStepParaphrase == null) {
        break missingId;
      }

      // layoutTagTone1 and layoutTagTone2 are required but discarded after the check, and they are
      // cast to the platform LinearLayout, not LinearLayoutCompat.
      id = R.id.layoutTagTone1;
      LinearLayout layoutTagTone1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTagTone1 == null) {
        break missingId;
      }

      id = R.id.layoutTagTone2;
      LinearLayout layoutTagTone2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTagTone2 == null) {
        break missingId;
      }

      id = R.id.layoutToneTags;
      LinearLayoutCompat layoutToneTags = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (layoutToneTags == null) {
        break missingId;
      }

      // No id is assigned here, so if the cast fails it throws ClassCastException and never
      // reaches the missing-view error path.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.shimmerTextBox;
      ShimmerView shimmerTextBox = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerTextBox == null) {
        break missingId;
      }

      id = R.id.tvBtnTransformText;
      AppCompatTextView tvBtnTransformText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTransformText == null) {
        break missingId;
      }

      id = R.id.tvInputText;
      AppCompatTextView tvInputText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputText == null) {
        break missingId;
      }

      id = R.id.tvLabelGrammar;
      AppCompatTextView tvLabelGrammar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelGrammar == null) {
        break missingId;
      }

      id = R.id.tvLabelParaphrase;
      AppCompatTextView tvLabelParaphrase = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelParaphrase == null) {
        break missingId;
      }

      id = R.id.tvSelectedTonesSummary;
      AppCompatTextView tvSelectedTonesSummary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTonesSummary == null) {
        break missingId;
      }

      id = R.id.tvTagTone1Text;
      AppCompatTextView tvTagTone1Text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagTone1Text == null) {
        break missingId;
      }

      id = R.id.tvTagTone2Text;
      AppCompatTextView tvTagTone2Text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagTone2Text == null) {
        break missingId;
      }

      // tvToneTagsTitle must be present for bind to return, yet, like the two tag rows, it is not
      // passed to the constructor.
      id = R.id.tvToneTagsTitle;
      AppCompatTextView tvToneTagsTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneTagsTitle == null) {
        break missingId;
      }

      id = R.id.tvTransformTitle;
      AppCompatTextView tvTransformTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransformTitle == null) {
        break missingId;
      }

      id = R.id.vLineGrammar;
      View vLineGrammar = ViewBindings.findChildViewById(rootView, id);
      if (vLineGrammar == null) {
        break missingId;
      }

      id = R.id.vLineParaphrase;
      View vLineParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (vLineParaphrase == null) {
        break missingId;
      }

      // Passes rootView twice by way of rootLayout, and every argument must line up with the
      // constructor's order.
      return new FragmentOb11TransformBinding((ConstraintLayout) rootView, aiBorderTextBox, btnTransformCta, containerTextBox, icLoadingTransform, ivCircleGrammar, ivCircleParaphrase, ivTagTone1Icon, ivTagTone2Icon, layoutStepGrammar, layoutStepParaphrase, layoutToneTags, rootLayout, shimmerTextBox, tvBtnTransformText, tvInputText, tvLabelGrammar, tvLabelParaphrase, tvSelectedTonesSummary, tvTagTone1Text, tvTagTone2Text, tvTransformTitle, vLineGrammar, vLineParaphrase);
    }
    // For example, if tvInputText is absent, the message ends in ":id/tvInputText", and none of
    // the ids after it are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb11TransformBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null and attachToRoot is false, so the root comes back unattached and root layout_
    // attributes that need a parent are ignored.
    return bind(inflater.inflate(R.layout.fragment_ob11_transform, null, false));
  }
}
