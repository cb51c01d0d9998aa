/*
 * Binds the views of layout activity_direct_store_premium_3_2 to typed fields so callers can reach
 * them without their own lookups. The static inflate builds the layout from resources and hands
 * its root to bind, and bind can also be called alone on a root that is already inflated. bind
 * searches for each required view ID under the root in a fixed order and stops at the first one
 * that is missing, throwing a NullPointerException that names that ID. The constructor runs only
 * after every lookup succeeds, so a binding returned by inflate or bind has all of its fields set.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * it was built with, even if the view tree changes later.
 */
public final class ActivityDirectStorePremium32Binding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the root to NestedScrollView and passes that same object
   * as scrollView, so the two fields are one view.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imgClose;

  /**
   * Not found by ID: bind reuses the root itself here, so scrollView == rootView holds for any
   * binding made by bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView txtContinue;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  /**
   * The four option fields are typed as plain View, so only View methods are available on them
   * without a cast; bind looks them up last, after every image and text view.
   */
  @NonNull
  public final View viewOptionFour;

  @NonNull
  public final View viewOptionOne;

  @NonNull
  public final View viewOptionThree;

  @NonNull
  public final View viewOptionTwo;

  public ActivityDirectStorePremium32Binding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgClose,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerView,
      @NonNull SubscriptionTermView subscriptionTermsView, @NonNull AppCompatTextView txtContinue,
      @NonNull AppCompatTextView txtPolicies, @NonNull AppCompatTextView txtTerms,
      @NonNull View viewOptionFour, @NonNull View viewOptionOne, @NonNull View viewOptionThree,
      @NonNull View viewOptionTwo) {
    this.rootView = rootView;
    this.container = container;
    this.imgClose = imgClose;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.subscriptionTermsView = subscriptionTermsView;
    this.txtContinue = txtContinue;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
    this.viewOptionFour = viewOptionFour;
    this.viewOptionOne = viewOptionOne;
    this.viewOptionThree = viewOptionThree;
    this.viewOptionTwo = viewOptionTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root of the bound tree, the view a caller hands to setContentView or adds to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremium32Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflater returns the layout's root
    // unattached, so the caller decides where it goes; layout_ attributes on that root element
    // have no parent to be applied against here.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_3_2, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium32Binding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when a break leaves the block it still
    // names the view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and the return at its end
    // is reached only when every lookup in it has succeeded.
    missingId: {
      id = R.id.container;
      // findChildViewById searches beneath rootView; a null result means the inflated layout has
      // no view with this ID, and the cast would throw ClassCastException if a view of another
      // class carried it.
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Each option image must be present for bind to succeed; for example, if iv_option_four is
      // missing, id already holds R.id.iv_option_four when the break fires, so the message names
      // it and none of the later lookups run.
      id = R.id.iv_option_four;
      AppCompatImageView ivOptionFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOptionFour == null) {
        break missingId;
      }

      id = R.id.iv_option_one;
      AppCompatImageView ivOptionOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOptionOne == null) {
        break missingId;
      }

      id = R.id.iv_option_three;
      AppCompatImageView ivOptionThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOptionThree == null) {
        break missingId;
      }

      id = R.id.iv_option_two;
      AppCompatImageView ivOptionTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOptionTwo == null) {
        break missingId;
      }

      // The root itself serves as the scroll view; if the layout root is some other type, this
      // cast throws ClassCastException rather than the missing-view error.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsView;
      // The view under this ID must be an instance of SubscriptionTermView from the directstore
      // view package for the cast to pass.
      SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      // The option text views follow the option images, so a missing image is reported before any
      // missing text view.
      id = R.id.tv_option_four;
      AppCompatTextView tvOptionFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptionFour == null) {
        break missingId;
      }

      id = R.id.tv_option_one;
      AppCompatTextView tvOptionOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptionOne == null) {
        break missingId;
      }

      id = R.id.tv_option_three;
      AppCompatTextView tvOptionThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptionThree == null) {
        break missingId;
      }

      id = R.id.tv_option_two;
      AppCompatTextView tvOptionTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptionTwo == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTerm;
      AppCompatTextView tvSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtCancelAnytime;
      AppCompatTextView txtCancelAnytime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCancelAnytime == null) {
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

      id = R.id.txtTerms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.view_option_four;
      View viewOptionFour = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionFour == null) {
        break missingId;
      }

      id = R.id.view_option_one;
      View viewOptionOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionOne == null) {
        break missingId;
      }

      id = R.id.view_option_three;
      View viewOptionThree = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionThree == null) {
        break missingId;
      }

      id = R.id.view_option_two;
      View viewOptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionTwo == null) {
        break missingId;
      }

      // Casts rootView again for the constructor, so rootView and scrollView arrive there as the
      // same object.
      return new ActivityDirectStorePremium32Binding((NestedScrollView) rootView, container,
          imgClose, scrollView, recyclerView, subscriptionTermsView, txtContinue, txtPolicies,
          txtTerms, viewOptionFour, viewOptionOne, viewOptionThree, viewOptionTwo);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "ai.fenribex.grammargpt:id/txtTerms". The exception therefore names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException even though no null argument was passed;
    // code that catches NullPointerException around bind will also catch this missing-view case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
