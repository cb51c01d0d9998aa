/*
 * Binds the views of layout activity_direct_store_premium_4_new to typed fields. Unlike the
 * scroll-rooted variants, its root is a ConstraintLayout, and the NestedScrollView is an ordinary
 * child found by ID. inflate builds the layout and hands the root to bind, which wraps the
 * btnAction view in a LayoutActionButtonBinding and then checks each remaining ID in order. The
 * first missing ID is named in a NullPointerException, and the constructor receives only views
 * that were found.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStorePremium4NewBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout here, so bind's final cast fails with ClassCastException if the
   * layout root is any other type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built from the btnAction view, giving typed access to that included layout's
   * children.
   */
  @NonNull
  public final LayoutActionButtonBinding actionButton;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  public ActivityDirectStorePremium4NewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutActionButtonBinding actionButton, @NonNull ImageView imgClose,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView txtPolicies,
      @NonNull AppCompatTextView txtTerms) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imgClose = imgClose;
    this.recyclerView = recyclerView;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremium4NewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and no attaching, so the caller receives the detached root and
    // decides where to place it.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_4_new, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium4NewBinding bind(@NonNull View rootView) {
    // Records the ID being searched for, so a break out of the block leaves it naming the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btnAction;
      View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }
      // The btnAction view is wrapped only after its null check; an exception from
      // LayoutActionButtonBinding.bind propagates directly instead of going through the
      // missing-view throw.
      LayoutActionButtonBinding actionButton = LayoutActionButtonBinding.bind(btnAction);

      id = R.id.imgBanner;
      AppCompatImageView imgBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The scroll view is a child here, not the root; it must be present for bind to succeed, and
      // a missing one is reported before recyclerView is searched.
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtPolicies;
      AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPolicies == null) {
        break missingId;
      }

      // For example, if txtSubscriptionTerm is missing, id holds R.id.txtSubscriptionTerm when the
      // block exits, so txtTerms is never searched and the message names txtSubscriptionTerm.
      id = R.id.txtSubscriptionTerm;
      AppCompatTextView txtSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so the binding always receives the
      // full set.
      return new ActivityDirectStorePremium4NewBinding((ConstraintLayout) rootView, actionButton,
          imgClose, recyclerView, txtPolicies, txtTerms);
    }
    // Names the first ID that failed, for example "ai.fenribex.grammargpt:id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
