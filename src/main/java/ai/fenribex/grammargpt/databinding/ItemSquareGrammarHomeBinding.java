/*
 * Binds the item_square_grammar_home layout, whose root is a ShadowView containing an image and
 * three text views. inflate creates the tree and passes its root to bind, which finds each child
 * by ID in the order thumbnail, description, tvNew, title, and stops at the first one that is
 * absent. That failure raises a NullPointerException naming the missing ID. Otherwise the found
 * views and the root, cast to ShadowView, become the binding's final fields.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.views.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSquareGrammarHomeBinding implements ViewBinding {
  @NonNull
  private final ShadowView rootView;

  @NonNull
  public final AppCompatImageView ivThumb;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvNew;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemSquareGrammarHomeBinding(@NonNull ShadowView rootView,
      @NonNull AppCompatImageView ivThumb, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvNew, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvDescription = tvDescription;
    this.tvNew = tvNew;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShadowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareGrammarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareGrammarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_square_grammar_home, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareGrammarHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view not found.
    int id;
    missingId: {
      // Three of the four IDs (iv_thumb, tv_description, tv_title) use underscores while tvNew
      // does not, so most layout IDs differ from their Java field names.
      id = R.id.iv_thumb;
      AppCompatImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Example: if iv_thumb and tv_description are found but tvNew is missing, id equals
      // R.id.tvNew when the block is left, and tv_title is never looked up.
      id = R.id.tvNew;
      AppCompatTextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ShadowView. Any other class throws a
      // ClassCastException after all four lookups have passed.
      return new ItemSquareGrammarHomeBinding((ShadowView) rootView, ivThumb, tvDescription, tvNew,
          tvTitle);
    }
    // Reached only through a break, so the name belongs to the first of the four IDs that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
