/*
 * Binds item_paraphrase_specification, a LinearLayout with a title TextView and a RecyclerView.
 * inflate builds the layout and attaches it if asked. bind resolves both children by id and throws
 * if either is missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_paraphrase_specification under a LinearLayout root.
 */
public final class ItemParaphraseSpecificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvSpecifySections;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this private constructor, so both children are non-null once a binding exists.
   */
  private ItemParaphraseSpecificationBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvSpecifySections, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rcvSpecifySections = rcvSpecifySections;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseSpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseSpecificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is kept out of inflate so the returned view is this item's root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_paraphrase_specification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseSpecificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The RecyclerView is checked before the title, so if both are absent the exception names
      // rcvSpecifySections.
      id = R.id.rcvSpecifySections;
      RecyclerView rcvSpecifySections = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvSpecifySections == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemParaphraseSpecificationBinding((LinearLayout) rootView, rcvSpecifySections, tvTitle);
    }
    // For a missing title, id is R.id.tvTitle here, and the message becomes "Missing required view
    // with ID: " followed by a name ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
