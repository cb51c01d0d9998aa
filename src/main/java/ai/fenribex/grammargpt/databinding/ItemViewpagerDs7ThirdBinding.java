/*
 * Binds the item_viewpager_ds7_third layout by checking five children under its root
 * ConstraintLayout and returning a holder with the root and two of those children. Control runs
 * from inflate to bind to the constructor. bind is the only step that validates, and it aborts at
 * the first absent ID with a NullPointerException carrying that ID's resource name.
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
 * Binding for item_viewpager_ds7_third. Keeps flExample as flExample and tvExample as
 * tvExample. llExampleResult, tvClarifySentences and tvExampleResult only have to exist.
 */
public final class ItemViewpagerDs7ThirdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flExample;

  @NonNull
  public final AppCompatTextView tvExample;

  /**
   * Does no lookups or null checks; callers that build the binding this way take on what bind
   * would otherwise verify.
   */
  public ItemViewpagerDs7ThirdBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemViewpagerDs7ThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from XML are dropped.
    return bind(inflater.inflate(R.layout.item_viewpager_ds7_third, null, false));
  }

  @NonNull
  public static ItemViewpagerDs7ThirdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used here only to generate layout parameters; attachment happens below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_viewpager_ds7_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerDs7ThirdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss: if llExampleResult is absent, id is R.id.llExampleResult at
    // the throw, and tvClarifySentences, tvExample and tvExampleResult are never searched for.
    missingId: {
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

      id = R.id.tvClarifySentences;
      AppCompatTextView tvClarifySentences = ViewBindings.findChildViewById(rootView, id);
      if (tvClarifySentences == null) {
        break missingId;
      }

      id = R.id.tvExample;
      AppCompatTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tvExampleResult;
      AppCompatTextView tvExampleResult = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleResult == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is some other view type.
      return new ItemViewpagerDs7ThirdBinding((ConstraintLayout) rootView, flExample, tvExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
