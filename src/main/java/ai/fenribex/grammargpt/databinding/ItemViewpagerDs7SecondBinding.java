/*
 * Produces a typed holder for the item_viewpager_ds7_second layout. Both inflate overloads create
 * the view tree and delegate to bind, which searches under the root for five IDs in a fixed order.
 * It constructs the binding only after every one is found. The first absent ID is turned into its
 * resource name and thrown as a NullPointerException, so a layout edit that removes any of the
 * five fails at bind time rather than later.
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
 * Binding for item_viewpager_ds7_second. flExample becomes flExample and tvExample becomes
 * tvExample. llExampleResult, tvEnhanceWordChoice and tvExampleResult are checked but not kept.
 */
public final class ItemViewpagerDs7SecondBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flExample;

  @NonNull
  public final AppCompatTextView tvExample;

  /**
   * Takes the views as given; only bind checks them, so calling this directly skips the existence
   * checks.
   */
  public ItemViewpagerDs7SecondBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemViewpagerDs7SecondBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the XML root's layout_* attributes unapplied until a container adds the
    // view.
    return bind(inflater.inflate(R.layout.item_viewpager_ds7_second, null, false));
  }

  @NonNull
  public static ItemViewpagerDs7SecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_viewpager_ds7_second, parent, false);
    if (attachToParent) {
      // parent must be non-null here; it was only inflated against above, and attaching now keeps
      // root as the layout root passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerDs7SecondBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it names the missing view. For
    // example, a layout lacking tvExampleResult passes the first four checks and reports
    // R.id.tvExampleResult.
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

      id = R.id.tvEnhanceWordChoice;
      AppCompatTextView tvEnhanceWordChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvEnhanceWordChoice == null) {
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

      return new ItemViewpagerDs7SecondBinding((ConstraintLayout) rootView, flExample, tvExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
