/*
 * Gives typed access to the layout_grammar_action_view layout, a ConstraintLayout root with two
 * TextView children, txtCheck and txtClear. Each inflate overload calls bind, which resolves both
 * children once and throws naming the first absent id, so no binding exists with a null field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarActionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtCheck;

  @NonNull
  public final TextView txtClear;

  private LayoutGrammarActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtCheck, @NonNull TextView txtClear) {
    this.rootView = rootView;
    this.txtCheck = txtCheck;
    this.txtClear = txtClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrammarActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGrammarActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root instead of parent, as bind
    // needs; a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_grammar_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrammarActionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.txtCheck;
      TextView txtCheck = ViewBindings.findChildViewById(rootView, id);
      if (txtCheck == null) {
        break missingId;
      }

      id = R.id.txtClear;
      TextView txtClear = ViewBindings.findChildViewById(rootView, id);
      if (txtClear == null) {
        break missingId;
      }

      return new LayoutGrammarActionViewBinding((ConstraintLayout) rootView, txtCheck, txtClear);
    }
    // Reached only by a break, so id holds the failing lookup: with txtCheck present and txtClear
    // absent, the message ends in id/txtClear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
