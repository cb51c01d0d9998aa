/*
 * Binds item_paraphrase_tone_chip. Its LinearLayout root holds ten children found by id: two
 * AIBorderViews, a plain View, four TextViews, a RecyclerView, a NestedScrollView and a
 * ShimmerView. The inflate overloads create the layout, attach it to a parent if asked, and
 * forward the root to bind. bind resolves the children in a fixed order and throws on the first
 * one missing. Only bind calls the private constructor, so every field of a binding is non-null.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_paraphrase_tone_chip under a LinearLayout root.
 */
public final class ItemParaphraseToneChipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AIBorderView aiBorderTone;

  /**
   * This field is typed as a plain View, so the binding exposes only View methods for it.
   */
  @NonNull
  public final View disableView;

  @NonNull
  public final AIBorderView paraphraseBorderView;

  @NonNull
  public final TextView rootTextView;

  @NonNull
  public final RecyclerView rvParaphraseTones;

  @NonNull
  public final NestedScrollView scrollParaphraseResult;

  @NonNull
  public final ShimmerView shimmerParaphraseResult;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvParaphraseResultText;

  @NonNull
  public final TextView tvToneLabel;

  private ItemParaphraseToneChipBinding(@NonNull LinearLayout rootView, @NonNull AIBorderView aiBorderTone, @NonNull View disableView, @NonNull AIBorderView paraphraseBorderView, @NonNull TextView rootTextView, @NonNull RecyclerView rvParaphraseTones, @NonNull NestedScrollView scrollParaphraseResult, @NonNull ShimmerView shimmerParaphraseResult, @NonNull TextView textView, @NonNull TextView tvParaphraseResultText, @NonNull TextView tvToneLabel) {
    this.rootView = rootView;
    this.aiBorderTone = aiBorderTone;
    this.disableView = disableView;
    this.paraphraseBorderView = paraphraseBorderView;
    this.rootTextView = rootTextView;
    this.rvParaphraseTones = rvParaphraseTones;
    this.scrollParaphraseResult = scrollParaphraseResult;
    this.shimmerParaphraseResult = shimmerParaphraseResult;
    this.textView = textView;
    this.tvParaphraseResultText = tvParaphraseResultText;
    this.tvToneLabel = tvToneLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseToneChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseToneChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, inflate returns the inflated item itself, which bind needs. With
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.item_paraphrase_tone_chip, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseToneChipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The checks follow the order of the fields. If aiBorderTone and tvToneLabel were both
      // absent, the break fires at this first lookup and only aiBorderTone is reported.
      id = R.id.aiBorderTone;
      AIBorderView aiBorderTone = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (aiBorderTone == null) {
        break missingId;
      }

      id = R.id.disableView;
      // The cast to View always succeeds for a found child, so this step only checks that the view
      // is present.
      View disableView = (View) ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.paraphraseBorderView;
      AIBorderView paraphraseBorderView = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseBorderView == null) {
        break missingId;
      }

      id = R.id.rootTextView;
      TextView rootTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rootTextView == null) {
        break missingId;
      }

      id = R.id.rvParaphraseTones;
      RecyclerView rvParaphraseTones = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvParaphraseTones == null) {
        break missingId;
      }

      id = R.id.scrollParaphraseResult;
      NestedScrollView scrollParaphraseResult = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollParaphraseResult == null) {
        break missingId;
      }

      id = R.id.shimmerParaphraseResult;
      // If a child has the right id but is not a ShimmerView, the cast throws ClassCastException
      // instead of reaching the missing-id path.
      ShimmerView shimmerParaphraseResult = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerParaphraseResult == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvParaphraseResultText;
      TextView tvParaphraseResultText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseResultText == null) {
        break missingId;
      }

      id = R.id.tvToneLabel;
      TextView tvToneLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneLabel == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout. Any other root type
      // throws ClassCastException.
      return new ItemParaphraseToneChipBinding((LinearLayout) rootView, aiBorderTone, disableView, paraphraseBorderView, rootTextView, rvParaphraseTones, scrollParaphraseResult, shimmerParaphraseResult, textView, tvParaphraseResultText, tvToneLabel);
    }
    // id is whichever id was being looked up at the break. For example, if only
    // shimmerParaphraseResult is absent, id is R.id.shimmerParaphraseResult and the message ends
    // in id/shimmerParaphraseResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
