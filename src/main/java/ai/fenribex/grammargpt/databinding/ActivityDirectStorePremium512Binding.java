/*
 * Holds typed references to the views of the activity_direct_store_premium_512 layout, so callers
 * avoid repeated lookups. Callers either call inflate, which builds the layout from resources and
 * hands its root to bind, or call bind directly on a view tree already built from that layout.
 * bind checks eleven child ids in a fixed order and fails on the first one that is absent. If all
 * are found, it builds an immutable holder whose root is the layout's ConstraintLayout.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStorePremium512Binding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns, so this is the view a caller attaches
   * to a window or parent.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtContinue;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  /**
   * Stores the given views without checking them; only bind guarantees each one is non-null and
   * was found under the same root.
   */
  public ActivityDirectStorePremium512Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imgClose, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView txtContinue,
      @NonNull AppCompatTextView txtPolicies, @NonNull AppCompatTextView txtTerms) {
    this.rootLayout = rootLayout;
    this.imgClose = imgClose;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.txtContinue = txtContinue;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDirectStorePremium512Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the layout's own root comes back unattached, so
    // its XML layout params are not applied and the caller must attach getRoot itself.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_512, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium512Binding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    // Each lookup searches only below rootView, so the root itself never satisfies an id; a null
    // result jumps out with id still holding that lookup's resource.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The three tag texts, the title and txtSubscriptionTerm must all be found for bind to
      // return, although no field keeps them; a layout without any of them makes bind throw.
      id = R.id.tv_tag_one;
      AppCompatTextView tvTagOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagOne == null) {
        break missingId;
      }

      id = R.id.tv_tag_three;
      AppCompatTextView tvTagThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagThree == null) {
        break missingId;
      }

      id = R.id.tv_tag_two;
      AppCompatTextView tvTagTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagTwo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtContinue;
      AppCompatTextView txtContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContinue == null) {
        break missingId;
      }

      id = R.id.txtPolicies;
      AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPolicies == null) {
        break missingId;
      }

      id = R.id.txtSubscriptionTerm;
      AppCompatTextView txtSubscriptionTerm =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout, and
      // this happens only after all eleven lookups have passed.
      return new ActivityDirectStorePremium512Binding((ConstraintLayout) rootView, imgClose,
          nestedScrollView, recyclerView, txtContinue, txtPolicies, txtTerms);
    }
    // Reached only through a break; getResourceName turns the int id into package:type/name text,
    // so a layout missing both imgClose and txtTerms reports imgClose, the earlier lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
