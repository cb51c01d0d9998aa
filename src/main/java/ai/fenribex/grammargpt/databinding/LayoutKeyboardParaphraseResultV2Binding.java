/*
 * Binds the paraphrase result layout, whose ConstraintLayout root holds eighteen required views: a
 * result card, a scrolling result text, a shimmer view, an empty-state group, a row of tone pills
 * with a RecyclerView and a right-edge gradient view, an actions container, a border view and a
 * plain overlay view. inflate builds the tree detached from any parent and hands it to bind. bind
 * finds each child by id, in the order written, before it constructs the binding. A missing child
 * stops the search at the first gap and raises a NullPointerException naming that id. The binding
 * holds no state beyond the final view references.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardParaphraseResultV2Binding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout, and bind casts the given view to it only after all
   * eighteen children are found.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnBackToKeyboard;

  @NonNull
  public final LinearLayout cardParaphraseResult;

  /**
   * Held as a plain View: bind applies no cast to it, so a view of any class under this id is
   * accepted.
   */
  @NonNull
  public final View disableView;

  @NonNull
  public final AppCompatImageView ivEmpty;

  /**
   * Bound as a FrameLayout, so bind's cast requires the layout element under this id to be a
   * FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout ivParaphraseRefresh;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutParaphraseActions;

  /**
   * AIBorderView and ShimmerView are the app's own view classes. bind casts to them directly, so
   * the layout must declare these classes or subclasses under these ids.
   */
  @NonNull
  public final AIBorderView paraphraseBorderView;

  @NonNull
  public final LinearLayout paraphraseTonePillsRow;

  @NonNull
  public final RecyclerView rvParaphraseTones;

  @NonNull
  public final ScrollView scrollParaphraseResult;

  @NonNull
  public final ShimmerView shimmerParaphraseResult;

  @NonNull
  public final AppCompatTextView tvEmpty;

  @NonNull
  public final AppCompatTextView tvEmptySub;

  @NonNull
  public final AppCompatTextView tvParaphraseApply;

  @NonNull
  public final AppCompatTextView tvParaphraseResultText;

  /**
   * Typed AppCompatImageView; the cast in bind follows this type, not the name.
   */
  @NonNull
  public final AppCompatImageView tvParaphraseToneCustom;

  /**
   * Like disableView, this is found as a plain View with no cast, so only its presence is checked.
   */
  @NonNull
  public final View vGradientFadeRight;

  public LayoutKeyboardParaphraseResultV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnBackToKeyboard, @NonNull LinearLayout cardParaphraseResult,
      @NonNull View disableView, @NonNull AppCompatImageView ivEmpty,
      @NonNull FrameLayout ivParaphraseRefresh, @NonNull LinearLayout layoutEmpty,
      @NonNull ConstraintLayout layoutParaphraseActions,
      @NonNull AIBorderView paraphraseBorderView,
      @NonNull LinearLayout paraphraseTonePillsRow, @NonNull RecyclerView rvParaphraseTones,
      @NonNull ScrollView scrollParaphraseResult,
      @NonNull ShimmerView shimmerParaphraseResult, @NonNull AppCompatTextView tvEmpty,
      @NonNull AppCompatTextView tvEmptySub, @NonNull AppCompatTextView tvParaphraseApply,
      @NonNull AppCompatTextView tvParaphraseResultText,
      @NonNull AppCompatImageView tvParaphraseToneCustom, @NonNull View vGradientFadeRight) {
    this.rootView = rootView;
    this.btnBackToKeyboard = btnBackToKeyboard;
    this.cardParaphraseResult = cardParaphraseResult;
    this.disableView = disableView;
    this.ivEmpty = ivEmpty;
    this.ivParaphraseRefresh = ivParaphraseRefresh;
    this.layoutEmpty = layoutEmpty;
    this.layoutParaphraseActions = layoutParaphraseActions;
    this.paraphraseBorderView = paraphraseBorderView;
    this.paraphraseTonePillsRow = paraphraseTonePillsRow;
    this.rvParaphraseTones = rvParaphraseTones;
    this.scrollParaphraseResult = scrollParaphraseResult;
    this.shimmerParaphraseResult = shimmerParaphraseResult;
    this.tvEmpty = tvEmpty;
    this.tvEmptySub = tvEmptySub;
    this.tvParaphraseApply = tvParaphraseApply;
    this.tvParaphraseResultText = tvParaphraseResultText;
    this.tvParaphraseToneCustom = tvParaphraseToneCustom;
    this.vGradientFadeRight = vGradientFadeRight;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the root's layout params are not applied against
   * a parent until the caller adds the view to a container.
   */
  @NonNull
  public static LayoutKeyboardParaphraseResultV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_paraphrase_result_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardParaphraseResultV2Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break it identifies the missing view.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants at any depth but not the root itself, so
      // these ids must sit below the root.
      id = R.id.btnBackToKeyboard;
      AppCompatTextView btnBackToKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnBackToKeyboard == null) {
        break missingId;
      }

      id = R.id.cardParaphraseResult;
      LinearLayout cardParaphraseResult = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardParaphraseResult == null) {
        break missingId;
      }

      id = R.id.disableView;
      // No cast on this lookup; the null check is the only requirement.
      View disableView = ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ivParaphraseRefresh;
      FrameLayout ivParaphraseRefresh = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivParaphraseRefresh == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutParaphraseActions;
      // This ConstraintLayout sits inside the ConstraintLayout root. Because the search is
      // recursive, the nesting does not affect the lookup.
      ConstraintLayout layoutParaphraseActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutParaphraseActions == null) {
        break missingId;
      }

      id = R.id.paraphraseBorderView;
      AIBorderView paraphraseBorderView = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseBorderView == null) {
        break missingId;
      }

      id = R.id.paraphraseTonePillsRow;
      LinearLayout paraphraseTonePillsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseTonePillsRow == null) {
        break missingId;
      }

      id = R.id.rvParaphraseTones;
      RecyclerView rvParaphraseTones = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvParaphraseTones == null) {
        break missingId;
      }

      id = R.id.scrollParaphraseResult;
      ScrollView scrollParaphraseResult = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollParaphraseResult == null) {
        break missingId;
      }

      id = R.id.shimmerParaphraseResult;
      ShimmerView shimmerParaphraseResult = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerParaphraseResult == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptySub;
      AppCompatTextView tvEmptySub = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySub == null) {
        break missingId;
      }

      id = R.id.tvParaphraseApply;
      AppCompatTextView tvParaphraseApply = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseApply == null) {
        break missingId;
      }

      id = R.id.tvParaphraseResultText;
      AppCompatTextView tvParaphraseResultText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseResultText == null) {
        break missingId;
      }

      id = R.id.tvParaphraseToneCustom;
      AppCompatImageView tvParaphraseToneCustom = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseToneCustom == null) {
        break missingId;
      }

      id = R.id.vGradientFadeRight;
      View vGradientFadeRight = ViewBindings.findChildViewById(rootView, id);
      if (vGradientFadeRight == null) {
        break missingId;
      }

      // Reached only when none of the eighteen lookups broke out of the block. A root that is not
      // a ConstraintLayout fails here with ClassCastException.
      return new LayoutKeyboardParaphraseResultV2Binding((ConstraintLayout) rootView,
          btnBackToKeyboard, cardParaphraseResult, disableView, ivEmpty, ivParaphraseRefresh,
          layoutEmpty, layoutParaphraseActions, paraphraseBorderView, paraphraseTonePillsRow,
          rvParaphraseTones, scrollParaphraseResult, shimmerParaphraseResult, tvEmpty, tvEmptySub,
          tvParaphraseApply, tvParaphraseResultText, tvParaphraseToneCustom, vGradientFadeRight);
    }
    // Converts the failing id into its resource name, so the message names the layout entry, such
    // as one ending in id/tvEmptySub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
