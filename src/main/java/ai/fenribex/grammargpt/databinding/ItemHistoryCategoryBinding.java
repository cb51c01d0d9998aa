/*
 * Binds the item_history_category layout, which has a FrameLayout root and one required text child
 * exposed as the title field. Both inflate overloads pass the new root to bind, which throws if
 * tv_title is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHistoryCategoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This field is bound from the view with id tv_title, not from an id named title.
   */
  @NonNull
  public final AppCompatTextView title;

  public ItemHistoryCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_history_category, null, false));
  }

  @NonNull
  public static ItemHistoryCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies the root's layout parameters here. When attachToParent is true the
    // root is added below, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_history_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the child has been
      // found.
      return new ItemHistoryCategoryBinding((FrameLayout) rootView, tvTitle);
    }
    // There is only one lookup, so a failure always names tv_title, with a message ending in
    // ":id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
