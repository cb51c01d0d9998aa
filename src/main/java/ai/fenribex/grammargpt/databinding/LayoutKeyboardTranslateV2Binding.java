/*
 * Gives typed references to the views of the keyboard translate layout, a ConstraintLayout root
 * holding a result card, language labels and action views. inflate creates the tree without a
 * parent and passes it to bind. bind resolves each required child by ID in a fixed order; on the
 * first absent ID it throws a NullPointerException naming that resource. Otherwise it builds the
 * binding, whose final fields point into that one tree. Some IDs are checked only for presence and
 * are not kept as fields, yet a layout without them still cannot be bound.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTranslateV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.cardTranslateResult and must be a LinearLayout in the layout.
   */
  @NonNull
  public final LinearLayout resultCard;

  /**
   * Bound from R.id.disableView as a plain View, so bind puts no type requirement on it.
   */
  @NonNull
  public final View disableOverlay;

  @NonNull
  public final AppCompatImageView swapIcon;

  @NonNull
  public final ScrollView resultScroll;

  /**
   * ShimmerView and AIBorderView, the next field's type, are project views; the casts in bind
   * require the layout to declare these exact classes or subclasses of them.
   */
  @NonNull
  public final ShimmerView resultShimmer;

  @NonNull
  public final AIBorderView resultBorder;

  @NonNull
  public final AppCompatTextView applyButton;

  @NonNull
  public final AppCompatTextView resultText;

  @NonNull
  public final AppCompatTextView sourceLang;

  @NonNull
  public final AppCompatTextView targetLang;

  /**
   * Bound from R.id.resultPlaceholder, the last ID checked, so it is reported missing only when
   * every earlier lookup succeeded.
   */
  @NonNull
  public final View resultPlaceholder;

  public LayoutKeyboardTranslateV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout resultCard, @NonNull View disableOverlay,
      @NonNull AppCompatImageView swapIcon, @NonNull ScrollView resultScroll,
      @NonNull ShimmerView resultShimmer, @NonNull AIBorderView resultBorder,
      @NonNull AppCompatTextView applyButton, @NonNull AppCompatTextView resultText,
      @NonNull AppCompatTextView sourceLang, @NonNull AppCompatTextView targetLang,
      @NonNull View resultPlaceholder) {
    this.rootView = rootView;
    this.resultCard = resultCard;
    this.disableOverlay = disableOverlay;
    this.swapIcon = swapIcon;
    this.resultScroll = resultScroll;
    this.resultShimmer = resultShimmer;
    this.resultBorder = resultBorder;
    this.applyButton = applyButton;
    this.resultText = resultText;
    this.sourceLang = sourceLang;
    this.targetLang = targetLang;
    this.resultPlaceholder = resultPlaceholder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardTranslateV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and not attached, so its layout_* attributes are not
    // applied until the caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_keyboard_translate_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardTranslateV2Binding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the throw after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.cardTranslateResult;
      LinearLayout resultCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultCard == null) {
        break missingId;
      }

      id = R.id.disableView;
      View disableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlay == null) {
        break missingId;
      }

      id = R.id.ivTranslateSwap;
      AppCompatImageView swapIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (swapIcon == null) {
        break missingId;
      }

      // Must be present for bind to succeed, though the binding keeps no field for it; reach it
      // through the root's view tree if needed.
      id = R.id.layoutLanguagePair;
      LinearLayout layoutLanguagePair =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguagePair == null) {
        break missingId;
      }

      // Same rule as the language pair: a required presence check, and it must be a
      // ConstraintLayout for the cast to pass.
      id = R.id.layoutTranslateActions;
      ConstraintLayout layoutTranslateActions =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslateActions == null) {
        break missingId;
      }

      id = R.id.scrollTranslateResult;
      ScrollView resultScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (resultScroll == null) {
        break missingId;
      }

      id = R.id.shimmerTranslateResult;
      ShimmerView resultShimmer = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (resultShimmer == null) {
        break missingId;
      }

      id = R.id.translateBorderResult;
      AIBorderView resultBorder = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (resultBorder == null) {
        break missingId;
      }

      id = R.id.tvTranslateApply;
      AppCompatTextView applyButton =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.tvTranslateResultText;
      AppCompatTextView resultText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.tvTranslateSourceLang;
      AppCompatTextView sourceLang =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (sourceLang == null) {
        break missingId;
      }

      id = R.id.tvTranslateTargetLang;
      AppCompatTextView targetLang =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (targetLang == null) {
        break missingId;
      }

      id = R.id.resultPlaceholder;
      View resultPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (resultPlaceholder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children are found, so a wrongly
      // typed root gives ClassCastException only when every ID resolved.
      return new LayoutKeyboardTranslateV2Binding((ConstraintLayout) rootView, resultCard,
          disableOverlay, swapIcon, resultScroll, resultShimmer, resultBorder, applyButton,
          resultText, sourceLang, targetLang, resultPlaceholder);
    }
    // Builds the message from the package-qualified resource name, e.g. a missing tvTranslateApply
    // yields text ending in ":id/tvTranslateApply".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
