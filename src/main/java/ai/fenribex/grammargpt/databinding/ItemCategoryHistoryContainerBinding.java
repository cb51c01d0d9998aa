/*
 * Binds a frame that holds one RecyclerView for category history. It offers two inflate paths, one
 * without a parent and one that can attach to a parent, and both end in bind. bind checks the
 * single child id and throws, naming it, if that child is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCategoryHistoryContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rcvCategoryHistoryContainer;

  public ItemCategoryHistoryContainerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rcvCategoryHistoryContainer) {
    this.rootView = rootView;
    this.rcvCategoryHistoryContainer = rcvCategoryHistoryContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHistoryContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_category_history_container, null, false));
  }

  @NonNull
  public static ItemCategoryHistoryContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the root take layout parameters from
    // that parent without being added to it yet.
    View root = inflater.inflate(R.layout.item_category_history_container, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHistoryContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout id is in snake case while the field is camel case; the two must stay matched.
      id = R.id.rcv_category_history_container;
      RecyclerView rcvCategoryHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcvCategoryHistoryContainer == null) {
        break missingId;
      }

      return new ItemCategoryHistoryContainerBinding((FrameLayout) rootView,
          rcvCategoryHistoryContainer);
    }
    // With only one lookup, any failure reported here is always about
    // rcv_category_history_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
