/*
 * Gives typed access to the layout_grammar_action_result_view layout: a ConstraintLayout root with
 * four AppCompatTextView children, txtCopy, txtDelete, txtRedo and txtShare. Either inflate
 * overload produces the view and hands it to bind. bind resolves the four children once and either
 * returns a binding whose fields are all non-null or throws naming the first missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarActionResultViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtCopy;

  @NonNull
  public final AppCompatTextView txtDelete;

  @NonNull
  public final AppCompatTextView txtRedo;

  @NonNull
  public final AppCompatTextView txtShare;

  private LayoutGrammarActionResultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtCopy, @NonNull AppCompatTextView txtDelete,
      @NonNull AppCompatTextView txtRedo, @NonNull AppCompatTextView txtShare) {
    this.rootView = rootView;
    this.txtCopy = txtCopy;
    this.txtDelete = txtDelete;
    this.txtRedo = txtRedo;
    this.txtShare = txtShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrammarActionResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGrammarActionResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root, not parent; attaching,
    // if asked, happens in the next step and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_grammar_action_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrammarActionResultViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The four ids are tried in the order txtCopy, txtDelete, txtRedo, txtShare. With txtRedo
    // absent, id is R.id.txtRedo when the block is left, so the message ends in id/txtRedo even if
    // txtShare is also missing.
    missingId: {
      id = R.id.txtCopy;
      AppCompatTextView txtCopy = ViewBindings.findChildViewById(rootView, id);
      if (txtCopy == null) {
        break missingId;
      }

      id = R.id.txtDelete;
      AppCompatTextView txtDelete = ViewBindings.findChildViewById(rootView, id);
      if (txtDelete == null) {
        break missingId;
      }

      id = R.id.txtRedo;
      AppCompatTextView txtRedo = ViewBindings.findChildViewById(rootView, id);
      if (txtRedo == null) {
        break missingId;
      }

      id = R.id.txtShare;
      AppCompatTextView txtShare = ViewBindings.findChildViewById(rootView, id);
      if (txtShare == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless rootView is a ConstraintLayout.
      return new LayoutGrammarActionResultViewBinding((ConstraintLayout) rootView, txtCopy,
          txtDelete, txtRedo, txtShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
