/*
 * Wraps the stub_grammar_button layout, whose single root view is a GrammarButtonView. inflate
 * builds it without a parent and bind casts it after a null check. With no children there is
 * nothing else to look up.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class StubGrammarButtonBinding implements ViewBinding {
  @NonNull
  public final GrammarButtonView rootView;

  public StubGrammarButtonBinding(@NonNull GrammarButtonView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static StubGrammarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches getRoot() and its XML layout_ attributes
    // get no LayoutParams until then.
    return bind(inflater.inflate(R.layout.stub_grammar_button, null, false));
  }

  @NonNull
  public static StubGrammarButtonBinding bind(@NonNull View rootView) {
    // An explicit null check produces a NullPointerException whose message is "rootView", even
    // though the parameter is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Passing a view of any class other than GrammarButtonView makes this cast throw
    // ClassCastException.
    return new StubGrammarButtonBinding((GrammarButtonView) rootView);
  }
}
