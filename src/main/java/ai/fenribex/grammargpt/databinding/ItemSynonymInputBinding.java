/*
 * Binds the item_synonym_input layout, made of a ConstraintLayout root and one required InputView
 * found under the ID input_view. inflate builds the tree and calls bind. bind returns the binding
 * only when that child exists and otherwise throws a NullPointerException carrying the ID's
 * resource name.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.views.InputView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSynonymInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference kept, so any other view in this layout must be reached through
   * getRoot.
   */
  @NonNull
  public final InputView inputView;

  private ItemSynonymInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView inputView) {
    this.rootView = rootView;
    this.inputView = inputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSynonymInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSynonymInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_synonym_input, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException. Attaching here rather than in the inflater keeps root pointing at this
    // layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSynonymInputBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view not found.
    int id;
    missingId: {
      id = R.id.input_view;
      InputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root class throws a
      // ClassCastException even though input_view was found.
      return new ItemSynonymInputBinding((ConstraintLayout) rootView, inputView);
    }
    // Only reached through the break, so id is always R.id.input_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
