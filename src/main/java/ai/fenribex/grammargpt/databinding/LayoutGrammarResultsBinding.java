/*
 * Binds the layout_grammar_results tree: two MaterialCardViews, a RecyclerView and a text view
 * become fields, and ivKeyboard is required but not kept. inflate produces an unattached tree.
 * bind resolves children in a fixed order and throws NullPointerException for the first one
 * missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarResultsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialCardView cardFixAllIssues;

  @NonNull
  public final MaterialCardView cardKeyboard;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final AppCompatTextView tvFixAllIssues;

  public LayoutGrammarResultsBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialCardView cardFixAllIssues, @NonNull MaterialCardView cardKeyboard,
      @NonNull RecyclerView rvResult, @NonNull AppCompatTextView tvFixAllIssues) {
    this.root = root;
    this.cardFixAllIssues = cardFixAllIssues;
    this.cardKeyboard = cardKeyboard;
    this.rvResult = rvResult;
    this.tvFixAllIssues = tvFixAllIssues;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGrammarResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_grammar_results, null, false));
  }

  @NonNull
  public static LayoutGrammarResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardFixAllIssues;
      MaterialCardView cardFixAllIssues = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardFixAllIssues == null) {
        break missingId;
      }

      id = R.id.cardKeyboard;
      MaterialCardView cardKeyboard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardKeyboard == null) {
        break missingId;
      }

      // The root is cast after the two card lookups but before the rest. So a root that is not a
      // ConstraintLayout throws ClassCastException only when both cards exist, and before
      // ivKeyboard, rvResult or tvFixAllIssues are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // ivKeyboard must exist for bind to succeed, but it is dropped after the check; reach it
      // through the root if needed.
      id = R.id.ivKeyboard;
      AppCompatImageView ivKeyboard = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tvFixAllIssues;
      AppCompatTextView tvFixAllIssues = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFixAllIssues == null) {
        break missingId;
      }

      // Argument order matches the constructor: root, the two cards, the list, then the text view.
      return new LayoutGrammarResultsBinding(root, cardFixAllIssues, cardKeyboard, rvResult,
          tvFixAllIssues);
    }
    // id here is whichever lookup failed. For example, a layout without rvResult reports that name
    // even if tvFixAllIssues is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
