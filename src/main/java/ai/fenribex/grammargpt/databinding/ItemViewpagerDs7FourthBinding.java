/*
 * Inflates or binds the item_viewpager_ds7_fourth layout and returns a holder for its root
 * ConstraintLayout and two of its children. bind walks six IDs in a fixed order, and the first one
 * not found stops the walk and is named in a NullPointerException. The children that are not kept
 * therefore act as a precondition on the layout rather than as state of the binding. Both inflate
 * overloads finish in bind, so every route to an instance through them validates the same
 * structure.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_viewpager_ds7_fourth. Of the six required children, only flExample and
 * tvExample are kept, as flExample and tvExample.
 */
public final class ItemViewpagerDs7FourthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flExample;

  @NonNull
  public final AppCompatTextView tvExample;

  /**
   * Stores the three views without checks of its own; bind is the path that guarantees none of
   * them is null.
   */
  public ItemViewpagerDs7FourthBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flExample, @NonNull AppCompatTextView tvExample) {
    this.rootView = rootView;
    this.flExample = flExample;
    this.tvExample = tvExample;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpagerDs7FourthBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_viewpager_ds7_fourth, null, false));
  }

  @NonNull
  public static ItemViewpagerDs7FourthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent with attachToRoot false so the root's layout parameters are
    // generated for parent, then calls addView itself only when asked.
    View root = inflater.inflate(R.layout.item_viewpager_ds7_fourth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerDs7FourthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If flExample and llExampleResult are present but tvErrorClearance is absent, the break
      // leaves id = R.id.tvErrorClearance and tvExample is never looked up.
      id = R.id.flExample;
      FrameLayout flExample = ViewBindings.findChildViewById(rootView, id);
      if (flExample == null) {
        break missingId;
      }

      id = R.id.llExampleResult;
      LinearLayout llExampleResult = ViewBindings.findChildViewById(rootView, id);
      if (llExampleResult == null) {
        break missingId;
      }

      id = R.id.tvErrorClearance;
      AppCompatTextView tvErrorClearance = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorClearance == null) {
        break missingId;
      }

      id = R.id.tvExample;
      AppCompatTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tvExampleResultLeft;
      AppCompatTextView tvExampleResultLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleResultLeft == null) {
        break missingId;
      }

      id = R.id.tvExampleResultRight;
      AppCompatTextView tvExampleResultRight = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleResultRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemViewpagerDs7FourthBinding((ConstraintLayout) rootView, flExample, tvExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
