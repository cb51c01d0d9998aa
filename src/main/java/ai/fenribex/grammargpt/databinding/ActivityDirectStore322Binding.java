/*
 * Binds the views of the activity_direct_store_322 layout, whose root is a NestedScrollView, to
 * typed final fields. inflate creates the layout with no parent and passes its root to bind. bind
 * looks up each required child id in order, casts it and hands the views it keeps to the
 * constructor. The first id with no view ends the lookups and is reported by resource name in a
 * NullPointerException. The root also serves as nsvBackground, and the option image and text views
 * plus tvSubscriptionTerm must exist but are not stored.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStore322Binding implements ViewBinding {
  /**
   * rootView and nsvBackground hold the same NestedScrollView, because bind fills both from its
   * argument.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clDsContainer;

  @NonNull
  public final FrameLayout flJoinPremiumNow;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final NestedScrollView nsvBackground;

  /**
   * Filled from the view with id rcvDs322.
   */
  @NonNull
  public final RecyclerView rcvDs322;

  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView tvDsHeaderTitle;

  @NonNull
  public final AppCompatTextView tvJoinPremiumNow;

  @NonNull
  public final AppCompatTextView txtContinue;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  /**
   * The four viewOption fields come from the snake_case ids view_option_one through
   * view_option_four.
   */
  @NonNull
  public final View viewOptionFour;

  @NonNull
  public final View viewOptionOne;

  @NonNull
  public final View viewOptionThree;

  @NonNull
  public final View viewOptionTwo;

  /**
   * Arguments are assigned by position to the fields of the same name. Several share
   * AppCompatTextView or View, so reordering them in bind's call still compiles but binds the
   * wrong views.
   */
  public ActivityDirectStore322Binding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clDsContainer, @NonNull FrameLayout flJoinPremiumNow,
      @NonNull AppCompatImageView icClose, @NonNull NestedScrollView nsvBackground,
      @NonNull RecyclerView rcvDs322, @NonNull SubscriptionTermView subscriptionTermsView,
      @NonNull AppCompatTextView tvDsHeaderTitle, @NonNull AppCompatTextView tvJoinPremiumNow,
      @NonNull AppCompatTextView txtContinue, @NonNull AppCompatTextView txtPolicies,
      @NonNull AppCompatTextView txtTerms, @NonNull View viewOptionFour,
      @NonNull View viewOptionOne, @NonNull View viewOptionThree, @NonNull View viewOptionTwo) {
    this.rootView = rootView;
    this.clDsContainer = clDsContainer;
    this.flJoinPremiumNow = flJoinPremiumNow;
    this.icClose = icClose;
    this.nsvBackground = nsvBackground;
    this.rcvDs322 = rcvDs322;
    this.subscriptionTermsView = subscriptionTermsView;
    this.tvDsHeaderTitle = tvDsHeaderTitle;
    this.tvJoinPremiumNow = tvJoinPremiumNow;
    this.txtContinue = txtContinue;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
    this.viewOptionFour = viewOptionFour;
    this.viewOptionOne = viewOptionOne;
    this.viewOptionThree = viewOptionThree;
    this.viewOptionTwo = viewOptionTwo;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, which leaves the root detached for the
   * caller to attach.
   */
  @NonNull
  public static ActivityDirectStore322Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_322, null, false));
  }

  @NonNull
  public static ActivityDirectStore322Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // id is set before each lookup, so when a search returns null and breaks out, id still names
    // the missing view. Only the first missing id in this order is reported.
    missingId: {
      id = R.id.clDsContainer;
      ConstraintLayout clDsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clDsContainer == null) {
        break missingId;
      }

      id = R.id.flJoinPremiumNow;
      FrameLayout flJoinPremiumNow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flJoinPremiumNow == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // The four iv_option_* images are required but not stored, so removing one from the layout
      // makes bind throw.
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

      // No id lookup happens here: nsvBackground is the root cast to NestedScrollView. This cast
      // runs after the first seven lookups, so a root of another type throws ClassCastException,
      // but only when none of those ids is missing.
      NestedScrollView nsvBackground = (NestedScrollView) rootView;

      id = R.id.rcvDs322;
      RecyclerView rcvDs322 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvDs322 == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsView;
      SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      id = R.id.tvDsHeaderTitle;
      AppCompatTextView tvDsHeaderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvJoinPremiumNow;
      AppCompatTextView tvJoinPremiumNow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoinPremiumNow == null) {
        break missingId;
      }

      // The four tv_option_* texts and tvSubscriptionTerm below are checked like the images above
      // and are likewise not kept.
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

      // This second cast of rootView cannot fail, because the same cast already succeeded when
      // nsvBackground was set.
      return new ActivityDirectStore322Binding((NestedScrollView) rootView, clDsContainer,
          flJoinPremiumNow, icClose, nsvBackground, rcvDs322, subscriptionTermsView, tvDsHeaderTitle,
          tvJoinPremiumNow, txtContinue, txtPolicies, txtTerms, viewOptionFour, viewOptionOne,
          viewOptionThree, viewOptionTwo);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message, for example one ending in id/rcvDs322 when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
