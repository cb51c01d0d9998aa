/*
 * Binds the check-grammar fragment layout: an action view, a loading overlay with a Lottie
 * animation, a toolbar, an included no-errors card and two ViewStubs. bind checks nine ids in
 * order and stops at the first missing one. The no-errors card is an included layout, so its root
 * is found first and then handed to LayoutGrammarResultNoErrorsBinding.bind, whose result is kept
 * as a nested binding. inflate builds the layout without a parent and passes its root to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomToolbarView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCheckGrammarV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FeatureActionView actionView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final CustomToolbarView grammarToolbar;

  @NonNull
  public final LottieAnimationView icLoading;

  /**
   * Holds the nested binding, not a View. Reach the included card's root through
   * noErrorsCard.getRoot().
   */
  @NonNull
  public final LayoutGrammarResultNoErrorsBinding noErrorsCard;

  /**
   * Keeps the stub object itself. An inflated ViewStub removes itself from its parent, so this
   * field never points to the inflated layout. A later bind on the same root would not find a
   * ViewStub under this id.
   */
  @NonNull
  public final ViewStub viewStubGrammarV1;

  @NonNull
  public final ViewStub viewStubGrammarV2;

  public FragmentCheckGrammarV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FeatureActionView actionView, @NonNull FrameLayout flLoading,
      @NonNull CustomToolbarView grammarToolbar, @NonNull LottieAnimationView icLoading,
      @NonNull LayoutGrammarResultNoErrorsBinding noErrorsCard,
      @NonNull ViewStub viewStubGrammarV1, @NonNull ViewStub viewStubGrammarV2) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.flLoading = flLoading;
    this.grammarToolbar = grammarToolbar;
    this.icLoading = icLoading;
    this.noErrorsCard = noErrorsCard;
    this.viewStubGrammarV1 = viewStubGrammarV1;
    this.viewStubGrammarV2 = viewStubGrammarV2;
  }

  @NonNull
  public static FragmentCheckGrammarV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionView;
      FeatureActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.grammarToolbar;
      CustomToolbarView grammarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (grammarToolbar == null) {
        break missingId;
      }

      id = R.id.ic_loading;
      LottieAnimationView icLoading = ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      // llLoading and, below, tvWait must exist for bind to succeed, even though the binding keeps
      // neither.
      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.noErrorsCard;
      // Found as a plain View because the include is typed by its own binding. The nested bind
      // runs only after this null check, so a missing include reports noErrorsCard.
      View noErrorsCard2 = ViewBindings.findChildViewById(rootView, id);
      if (noErrorsCard2 == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method before tvWait and the stubs are
      // checked, so it comes ahead of their missing ids.
      LayoutGrammarResultNoErrorsBinding noErrorsCard = LayoutGrammarResultNoErrorsBinding.bind(noErrorsCard2);

      id = R.id.tvWait;
      AppCompatTextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      id = R.id.viewStubGrammarV1;
      ViewStub viewStubGrammarV1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStubGrammarV1 == null) {
        break missingId;
      }

      id = R.id.viewStubGrammarV2;
      ViewStub viewStubGrammarV2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStubGrammarV2 == null) {
        break missingId;
      }

      return new FragmentCheckGrammarV2Binding((ConstraintLayout) rootView, actionView, flLoading,
          grammarToolbar, icLoading, noErrorsCard, viewStubGrammarV1, viewStubGrammarV2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentCheckGrammarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_check_grammar_v2, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
