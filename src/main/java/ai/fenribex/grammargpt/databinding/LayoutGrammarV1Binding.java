/*
 * Binds the layout_grammar_v1 tree, a FrameLayout holding an explanation view, humanizer and
 * paraphrase horizontal views, a result view and a star rating view. inflate creates the tree
 * without a parent and hands it to bind. bind looks up six children in order and constructs the
 * binding only after all are found. The ComposeView humanizerSheetHost is one of the six required
 * children but has no field, so callers that need it must look it up on the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ResultView;
import ai.fenribex.grammargpt.core.ui.view.StarRatingView;
import ai.fenribex.grammargpt.feature.grammar.view.CustomExplanationGrammarView;
import ai.fenribex.grammargpt.feature.grammar.view.CustomHumanizerCrossHorizontalView;
import ai.fenribex.grammargpt.feature.grammar.view.CustomParaphraseCrossHorizontalView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarV1Binding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CustomExplanationGrammarView explanationGrammarView;

  @NonNull
  public final CustomHumanizerCrossHorizontalView humanizerCrossHorizontalView;

  @NonNull
  public final CustomParaphraseCrossHorizontalView paraphraseCrossHorizontalView;

  @NonNull
  public final ResultView resultView;

  @NonNull
  public final StarRatingView starRatingView;

  public LayoutGrammarV1Binding(@NonNull FrameLayout root,
      @NonNull CustomExplanationGrammarView explanationGrammarView,
      @NonNull CustomHumanizerCrossHorizontalView humanizerCrossHorizontalView,
      @NonNull CustomParaphraseCrossHorizontalView paraphraseCrossHorizontalView,
      @NonNull ResultView resultView, @NonNull StarRatingView starRatingView) {
    this.root = root;
    this.explanationGrammarView = explanationGrammarView;
    this.humanizerCrossHorizontalView = humanizerCrossHorizontalView;
    this.paraphraseCrossHorizontalView = paraphraseCrossHorizontalView;
    this.resultView = resultView;
    this.starRatingView = starRatingView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGrammarV1Binding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated without a parent, so the root's layout attributes are not applied until
    // the caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_grammar_v1, null, false));
  }

  @NonNull
  public static LayoutGrammarV1Binding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps past the return. The six checks run top to bottom, so the reported id
    // is the first absent one in this order.
    missingId: {
      id = R.id.explanationGrammarView;
      CustomExplanationGrammarView explanationGrammarView = (CustomExplanationGrammarView) ViewBindings.findChildViewById(rootView, id);
      if (explanationGrammarView == null) {
        break missingId;
      }

      id = R.id.humanizerCrossHorizontalView;
      CustomHumanizerCrossHorizontalView humanizerCrossHorizontalView = (CustomHumanizerCrossHorizontalView) ViewBindings.findChildViewById(rootView, id);
      if (humanizerCrossHorizontalView == null) {
        break missingId;
      }

      // humanizerSheetHost is checked for presence only; bind fails without it even though the
      // binding does not keep it.
      id = R.id.humanizerSheetHost;
      ComposeView humanizerSheetHost = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (humanizerSheetHost == null) {
        break missingId;
      }

      id = R.id.paraphraseCrossHorizontalView;
      CustomParaphraseCrossHorizontalView paraphraseCrossHorizontalView = (CustomParaphraseCrossHorizontalView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseCrossHorizontalView == null) {
        break missingId;
      }

      id = R.id.resultView;
      ResultView resultView = (ResultView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.starRatingView;
      StarRatingView starRatingView = (StarRatingView) ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a missing child is reported before any
      // wrong root type.
      return new LayoutGrammarV1Binding((FrameLayout) rootView, explanationGrammarView,
          humanizerCrossHorizontalView, paraphraseCrossHorizontalView,
          resultView, starRatingView);
    }
    // getResourceName yields the full resource name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
