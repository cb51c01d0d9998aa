/*
 * Gives typed access to a result panel layout under a ConstraintLayout root. The panel holds a
 * bordered card, a shimmer view, an empty state, a no-errors state with tone options, an apply
 * control and overlay views. inflate creates the tree with no parent and hands it to bind. bind
 * checks twenty-three IDs in order and throws on the first one missing. It then builds the binding
 * from the root and nineteen of those views. Every field is final and set once in the constructor.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardFixResultV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AIBorderView borderView;

  @NonNull
  public final AppCompatTextView btnEmptyFixBackToKeyboard;

  @NonNull
  public final LinearLayout cardFixResult;

  @NonNull
  public final View disableView;

  @NonNull
  public final AppCompatImageView ivErrorEmpty;

  @NonNull
  public final AppCompatImageView ivNoError;

  @NonNull
  public final LinearLayout layoutEmptyFix;

  @NonNull
  public final LinearLayout layoutNoErrors;

  @NonNull
  public final ShimmerView shimmerFixResult;

  @NonNull
  public final AppCompatTextView tvApply;

  @NonNull
  public final AppCompatTextView tvErrorEmpty;

  @NonNull
  public final LinearLayout tvFixResultApply;

  @NonNull
  public final AppCompatTextView tvFixResultText;

  @NonNull
  public final AppCompatTextView tvNoError;

  @NonNull
  public final AppCompatImageView ivNoErrorsToneCustom;

  @NonNull
  public final AppCompatTextView tvNoErrorsToneFormal;

  @NonNull
  public final AppCompatTextView tvNoErrorsToneHumanize;

  @NonNull
  public final AppCompatTextView tvNoErrorsToneStandard;

  @NonNull
  public final View vGradientFadeRight;

  /**
   * Takes the root and nineteen child views and stores them as given, with no null checks of its
   * own. bind is the path that guarantees each view is present.
   */
  public LayoutKeyboardFixResultV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AIBorderView borderView, @NonNull AppCompatTextView btnEmptyFixBackToKeyboard,
      @NonNull LinearLayout cardFixResult, @NonNull View disableView,
      @NonNull AppCompatImageView ivErrorEmpty, @NonNull AppCompatImageView ivNoError,
      @NonNull LinearLayout layoutEmptyFix, @NonNull LinearLayout layoutNoErrors,
      @NonNull ShimmerView shimmerFixResult, @NonNull AppCompatTextView tvApply,
      @NonNull AppCompatTextView tvErrorEmpty, @NonNull LinearLayout tvFixResultApply,
      @NonNull AppCompatTextView tvFixResultText, @NonNull AppCompatTextView tvNoError,
      @NonNull AppCompatImageView ivNoErrorsToneCustom,
      @NonNull AppCompatTextView tvNoErrorsToneFormal,
      @NonNull AppCompatTextView tvNoErrorsToneHumanize,
      @NonNull AppCompatTextView tvNoErrorsToneStandard, @NonNull View vGradientFadeRight) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.btnEmptyFixBackToKeyboard = btnEmptyFixBackToKeyboard;
    this.cardFixResult = cardFixResult;
    this.disableView = disableView;
    this.ivErrorEmpty = ivErrorEmpty;
    this.ivNoError = ivNoError;
    this.layoutEmptyFix = layoutEmptyFix;
    this.layoutNoErrors = layoutNoErrors;
    this.shimmerFixResult = shimmerFixResult;
    this.tvApply = tvApply;
    this.tvErrorEmpty = tvErrorEmpty;
    this.tvFixResultApply = tvFixResultApply;
    this.tvFixResultText = tvFixResultText;
    this.tvNoError = tvNoError;
    this.ivNoErrorsToneCustom = ivNoErrorsToneCustom;
    this.tvNoErrorsToneFormal = tvNoErrorsToneFormal;
    this.tvNoErrorsToneHumanize = tvNoErrorsToneHumanize;
    this.tvNoErrorsToneStandard = tvNoErrorsToneStandard;
    this.vGradientFadeRight = vGradientFadeRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardFixResultV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached tree, and parent-dependent layout_
    // attributes on the root are dropped. The caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.layout_keyboard_fix_result_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardFixResultV2Binding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw below reports the first view that is
    // absent. Example: if cardFixResult is missing, the five earlier lookups pass, id is
    // R.id.cardFixResult at the break, and that name is reported.
    int id;
    missingId: {
      // The three tone border views are required too. If any is absent, bind throws, even though
      // the binding has no field for them. Removing them from the layout breaks bind.
      id = R.id.borderNoErrorsToneFormal;
      AIBorderView borderNoErrorsToneFormal = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (borderNoErrorsToneFormal == null) {
        break missingId;
      }

      id = R.id.borderNoErrorsToneHumanize;
      AIBorderView borderNoErrorsToneHumanize = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (borderNoErrorsToneHumanize == null) {
        break missingId;
      }

      id = R.id.borderNoErrorsToneStandard;
      AIBorderView borderNoErrorsToneStandard = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (borderNoErrorsToneStandard == null) {
        break missingId;
      }

      id = R.id.borderView;
      AIBorderView borderView = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.btnEmptyFixBackToKeyboard;
      AppCompatTextView btnEmptyFixBackToKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyFixBackToKeyboard == null) {
        break missingId;
      }

      id = R.id.cardFixResult;
      LinearLayout cardFixResult = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardFixResult == null) {
        break missingId;
      }

      id = R.id.disableView;
      // findChildViewById already returns View, so this lookup needs no cast and cannot fail with
      // ClassCastException.
      View disableView = ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.ivErrorEmpty;
      AppCompatImageView ivErrorEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivErrorEmpty == null) {
        break missingId;
      }

      id = R.id.ivNoError;
      AppCompatImageView ivNoError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoError == null) {
        break missingId;
      }

      id = R.id.layoutEmptyFix;
      LinearLayout layoutEmptyFix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyFix == null) {
        break missingId;
      }

      id = R.id.layoutNoErrors;
      LinearLayout layoutNoErrors = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNoErrors == null) {
        break missingId;
      }

      // Required like the tone borders. A missing horizontal scroll view under this ID makes bind
      // throw before any later view is checked.
      id = R.id.scrollTonePills;
      HorizontalScrollView scrollTonePills = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollTonePills == null) {
        break missingId;
      }

      id = R.id.shimmerFixResult;
      ShimmerView shimmerFixResult = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerFixResult == null) {
        break missingId;
      }

      id = R.id.tvApply;
      AppCompatTextView tvApply = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvErrorEmpty;
      AppCompatTextView tvErrorEmpty = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorEmpty == null) {
        break missingId;
      }

      id = R.id.tvFixResultApply;
      // Cast to LinearLayout to match the field type. A text view under this ID would throw
      // ClassCastException here.
      LinearLayout tvFixResultApply = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvFixResultApply == null) {
        break missingId;
      }

      id = R.id.tvFixResultText;
      AppCompatTextView tvFixResultText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFixResultText == null) {
        break missingId;
      }

      id = R.id.tvNoError;
      AppCompatTextView tvNoError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoError == null) {
        break missingId;
      }

      id = R.id.tvNoErrorsToneCustom;
      // The layout must declare an image view under this ID. Any other class fails this cast.
      AppCompatImageView tvNoErrorsToneCustom = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoErrorsToneCustom == null) {
        break missingId;
      }

      id = R.id.tvNoErrorsToneFormal;
      AppCompatTextView tvNoErrorsToneFormal = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoErrorsToneFormal == null) {
        break missingId;
      }

      id = R.id.tvNoErrorsToneHumanize;
      AppCompatTextView tvNoErrorsToneHumanize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoErrorsToneHumanize == null) {
        break missingId;
      }

      id = R.id.tvNoErrorsToneStandard;
      AppCompatTextView tvNoErrorsToneStandard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoErrorsToneStandard == null) {
        break missingId;
      }

      id = R.id.vGradientFadeRight;
      // The last required lookup. Once it passes, all twenty-three IDs have been found.
      View vGradientFadeRight = ViewBindings.findChildViewById(rootView, id);
      if (vGradientFadeRight == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child is found, so a wrong root class
      // is reported only after all lookups succeed.
      return new LayoutKeyboardFixResultV2Binding((ConstraintLayout) rootView, borderView,
          btnEmptyFixBackToKeyboard, cardFixResult, disableView, ivErrorEmpty, ivNoError,
          layoutEmptyFix, layoutNoErrors, shimmerFixResult, tvApply, tvErrorEmpty,
          tvFixResultApply, tvFixResultText, tvNoError, tvNoErrorsToneCustom, tvNoErrorsToneFormal,
          tvNoErrorsToneHumanize, tvNoErrorsToneStandard, vGradientFadeRight);
    }
    // Resolves the remembered numeric ID to its full resource name for the message. The failure
    // surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
