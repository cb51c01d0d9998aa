/*
 * Binds the layout_grammar_v2 tree: an input view, a GrammarResultView, a sticky nested scroll
 * view, a star rating view and two ViewStubs. bind resolves seven children in order, keeps six of
 * them as fields and throws NullPointerException naming the first missing id. The ViewStub fields
 * reference placeholders. Once a stub is inflated it removes itself from the hierarchy, so its
 * field then points to a detached stub rather than the inflated content.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.core.ui.view.StarRatingView;
import ai.fenribex.grammargpt.core.ui.view.StickyNestedScrollView;
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FeatureInputViewV2New featureInputV2;

  @NonNull
  public final GrammarResultView grammarResultView;

  @NonNull
  public final StickyNestedScrollView nestedScrollViewV2;

  @NonNull
  public final StarRatingView starRatingView;

  @NonNull
  public final ViewStub viewStubCountChar;

  @NonNull
  public final ViewStub viewStubStopVoice;

  public LayoutGrammarV2Binding(@NonNull ConstraintLayout root,
      @NonNull FeatureInputViewV2New featureInputV2, @NonNull GrammarResultView grammarResultView,
      @NonNull StickyNestedScrollView nestedScrollViewV2, @NonNull StarRatingView starRatingView,
      @NonNull ViewStub viewStubCountChar, @NonNull ViewStub viewStubStopVoice) {
    this.root = root;
    this.featureInputV2 = featureInputV2;
    this.grammarResultView = grammarResultView;
    this.nestedScrollViewV2 = nestedScrollViewV2;
    this.starRatingView = starRatingView;
    this.viewStubCountChar = viewStubCountChar;
    this.viewStubStopVoice = viewStubStopVoice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGrammarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_grammar_v2, null, false));
  }

  /**
   * rootView must be the root of layout_grammar_v2, or a tree with the same ids and types, since
   * each found view is cast to its declared type.
   */
  @NonNull
  public static LayoutGrammarV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clContainer must be a LinearLayout present in the tree. It is checked and then dropped, so
      // it is not reachable through this binding.
      id = R.id.clContainer;
      LinearLayout clContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.featureInputV2;
      FeatureInputViewV2New featureInputV2 = (FeatureInputViewV2New) ViewBindings.findChildViewById(rootView, id);
      if (featureInputV2 == null) {
        break missingId;
      }

      id = R.id.grammarResultView;
      GrammarResultView grammarResultView = (GrammarResultView) ViewBindings.findChildViewById(rootView, id);
      if (grammarResultView == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewV2;
      StickyNestedScrollView nestedScrollViewV2 = (StickyNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewV2 == null) {
        break missingId;
      }

      id = R.id.starRatingView;
      StarRatingView starRatingView = (StarRatingView) ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      // The two stubs are found by their own ids, so bind must run before either stub is inflated.
      // After inflation the stub is gone from the tree and this lookup would fail.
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

      // The root cast comes last, after all seven lookups succeed.
      return new LayoutGrammarV2Binding((ConstraintLayout) rootView, featureInputV2,
          grammarResultView, nestedScrollViewV2, starRatingView, viewStubCountChar,
          viewStubStopVoice);
    }
    // For example, a layout lacking grammarResultView reports that name even if later children are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
