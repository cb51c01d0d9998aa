/*
 * Binds the second rephrase layout, which holds the input view, the paraphrase result view, a star
 * rating view, an upgrade text and two view stubs. inflate builds a detached tree, and bind looks
 * up eight ids in order, requiring each to exist with its declared class before constructing the
 * binding; the first absent id raises a NullPointerException naming it. Both stubs are kept as
 * ViewStub fields so the caller can inflate their layouts later.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.core.ui.view.StarRatingView;
import ai.fenribex.grammargpt.core.ui.view.StickyNestedScrollView;
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutRephraseV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FeatureInputViewV2New featureInput;

  @NonNull
  public final ParaphraseResultView paraphraseResultView;

  @NonNull
  public final StarRatingView starRatingView;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * Refers to the ViewStub itself; once inflated, a stub is replaced in the tree and this field
   * still points at the removed stub, so later code must use the view that ViewStub.inflate
   * returns.
   */
  @NonNull
  public final ViewStub viewStubCountChar;

  @NonNull
  public final ViewStub viewStubStopVoice;

  public LayoutRephraseV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FeatureInputViewV2New featureInput,
      @NonNull ParaphraseResultView paraphraseResultView,
      @NonNull StarRatingView starRatingView, @NonNull AppCompatTextView upgradeView,
      @NonNull ViewStub viewStubCountChar, @NonNull ViewStub viewStubStopVoice) {
    this.root = rootView;
    this.featureInput = featureInput;
    this.paraphraseResultView = paraphraseResultView;
    this.starRatingView = starRatingView;
    this.upgradeView = upgradeView;
    this.viewStubCountChar = viewStubCountChar;
    this.viewStubStopVoice = viewStubStopVoice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRephraseV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_rephrase_v2, null, false));
  }

  @NonNull
  public static LayoutRephraseV2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.clContainer;
      // clContainer must be a LinearLayout, so changing its class in the layout breaks bind with
      // ClassCastException rather than with a missing-id error.
      LinearLayout clContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2New featureInput = (FeatureInputViewV2New) ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewV2;
      // nestedScrollViewV2 must be the sticky scroll view class, not a plain NestedScrollView, for
      // this cast to pass.
      StickyNestedScrollView nestedScrollViewV2 =
          (StickyNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewV2 == null) {
        break missingId;
      }

      id = R.id.paraphraseResultView;
      ParaphraseResultView paraphraseResultView =
          (ParaphraseResultView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseResultView == null) {
        break missingId;
      }

      id = R.id.star_rating_view;
      StarRatingView starRatingView = (StarRatingView) ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      id = R.id.viewStubCountChar;
      ViewStub viewStubCountChar = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubCountChar == null) {
        break missingId;
      }

      id = R.id.viewStubStopVoice;
      ViewStub viewStubStopVoice = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubStopVoice == null) {
        break missingId;
      }

      // Arguments are positional; the two ViewStub parameters share a type, so swapping them would
      // compile and mix up the count and voice stubs.
      return new LayoutRephraseV2Binding((ConstraintLayout) rootView, featureInput,
          paraphraseResultView, starRatingView, upgradeView, viewStubCountChar, viewStubStopVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
