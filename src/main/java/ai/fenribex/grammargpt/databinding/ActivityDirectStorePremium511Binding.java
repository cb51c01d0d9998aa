/*
 * Binds the views of layout activity_direct_store_premium_511 to typed fields. inflate builds the
 * layout and passes its root, which must be a ConstraintLayout, to bind. bind looks up each
 * required ID beneath the root in a fixed order, starting with action_view as a ShadowView, and
 * stops at the first one that is missing with a NullPointerException that names it. Only after
 * every lookup succeeds does it build the binding, whose tvAction field gives the text view found
 * under tv_action.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the views it
 * was built with.
 */
public final class ActivityDirectStorePremium511Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Text view found under the ID tv_action; it is looked up after action_view, nestedScrollView
   * and recyclerView have all been found.
   */
  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  public ActivityDirectStorePremium511Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgClose, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView txtPolicies,
      @NonNull AppCompatTextView txtTerms) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.recyclerView = recyclerView;
    this.tvAction = tvAction;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremium511Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's root unattached, so its layout_
    // attributes are not resolved against any parent here.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_511, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium511Binding bind(@NonNull View rootView) {
    // Always set before each search, so after a break it still holds the ID that could not be
    // found.
    int id;
    // Each failed lookup breaks out to the throw below; the return at the end runs only when all
    // lookups succeed.
    missingId: {
      id = R.id.action_view;
      // First lookup; the view under action_view must be a ShadowView from the core ui view
      // package, or this cast throws ClassCastException.
      ShadowView actionView = (ShadowView) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The scroll view is a child found by ID here; the root stays the ConstraintLayout.
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Each tag text view must be present; for example, if tv_tag_one is missing, id equals
      // R.id.tv_tag_one when the block exits, so tv_tag_three and every later ID are never
      // searched.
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

      id = R.id.txtPolicies;
      AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPolicies == null) {
        break missingId;
      }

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

      // Casts the root to ConstraintLayout; a layout root of any other type throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityDirectStorePremium511Binding((ConstraintLayout) rootView, imgClose,
          recyclerView, tvAction, txtPolicies, txtTerms);
    }
    // The message names the first failed ID in the "package:id/name" form, for example
    // "ai.fenribex.grammargpt:id/tv_action".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though the cause is a layout missing an
    // expected ID, so code catching null errors around bind also catches this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
