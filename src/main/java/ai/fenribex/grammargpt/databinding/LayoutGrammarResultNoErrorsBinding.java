/*
 * Binds the layout_grammar_result_no_errors tree. bind checks that three children exist, but the
 * binding keeps only the ConstraintLayout root and paraphraseCross. inflate creates an unattached
 * tree and passes it to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarResultNoErrorsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ParaphraseHorizontalViewV2 paraphraseCross;

  public LayoutGrammarResultNoErrorsBinding(@NonNull ConstraintLayout root,
      @NonNull ParaphraseHorizontalViewV2 paraphraseCross) {
    this.root = root;
    this.paraphraseCross = paraphraseCross;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGrammarResultNoErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_grammar_result_no_errors, null, false));
  }

  @NonNull
  public static LayoutGrammarResultNoErrorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivGrammarGood is looked up only to require its presence. If it is absent, bind fails, yet
      // no field exposes it, so callers must find it on the root themselves.
      id = R.id.ivGrammarGood;
      AppCompatImageView ivGrammarGood = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGrammarGood == null) {
        break missingId;
      }

      id = R.id.paraphraseCross;
      ParaphraseHorizontalViewV2 paraphraseCross = (ParaphraseHorizontalViewV2) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseCross == null) {
        break missingId;
      }

      // Same presence-only check for tvWritingGoodMessage: it must exist, but it is not kept.
      id = R.id.tvWritingGoodMessage;
      AppCompatTextView tvWritingGoodMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWritingGoodMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all three lookups, so a missing child is reported
      // before a wrong root type.
      return new LayoutGrammarResultNoErrorsBinding((ConstraintLayout) rootView, paraphraseCross);
    }
    // The failing id is turned into its resource name, so the exception names the first of the
    // three views that is missing, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
