/*
 * Wraps a layout whose root is itself a GrammarResultView, with no child lookups. inflate creates
 * it unattached, and bind only casts the given root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LayoutGrammarResultViewStubBinding implements ViewBinding {
  @NonNull
  public final GrammarResultView rootView;

  public LayoutGrammarResultViewStubBinding(@NonNull GrammarResultView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrammarResultViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_grammar_result_view_stub, null, false));
  }

  @NonNull
  public static LayoutGrammarResultViewStubBinding bind(@NonNull View rootView) {
    // The explicit null check makes a null root fail with a message naming the parameter, instead
    // of producing a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new LayoutGrammarResultViewStubBinding((GrammarResultView) rootView);
  }
}
