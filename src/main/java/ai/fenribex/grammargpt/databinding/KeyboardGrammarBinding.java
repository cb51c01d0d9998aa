/*
 * Binds the keyboard_grammar layout, a ConstraintLayout root with two required children that are
 * both kept. Only the parent-less inflate exists, so the root comes back unattached and without
 * its XML layout parameters, and the caller must add it to a container itself. bind checks
 * R.id.resultButton, then R.id.tvResult, and throws a NullPointerException naming the first one
 * missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyboardGrammarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView resultButton;

  /**
   * Looked up by R.id.tvResult and typed as a plain TextView, unlike the AppCompatTextView button.
   */
  @NonNull
  public final TextView resultText;

  public KeyboardGrammarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView resultButton, @NonNull TextView resultText) {
    this.rootView = rootView;
    this.resultButton = resultButton;
    this.resultText = resultText;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.keyboard_grammar, null, false));
  }

  @NonNull
  public static KeyboardGrammarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resultButton;
      AppCompatTextView resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new KeyboardGrammarBinding((ConstraintLayout) rootView, resultButton, resultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
