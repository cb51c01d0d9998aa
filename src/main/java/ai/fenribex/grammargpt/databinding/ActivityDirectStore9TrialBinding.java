/*
 * Binds the layout activity_direct_store_9_trial to typed fields for its close icon, three
 * vertical dividers, action list, subscription term view and several text views. Callers use
 * inflate, which builds the tree and passes it to bind, or call bind on an existing tree. bind
 * checks 24 ids in order and creates the object only when every one is present. Eleven found views
 * become fields, and the rest, such as the today, two-day and three-day rows, only decide whether
 * binding succeeds.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Each field is final and set once, so it keeps the view found at bind time even if the tree
 * changes later.
 */
public final class ActivityDirectStore9TrialBinding implements ViewBinding {
  /**
   * The cast in bind makes this the same object that was passed to bind.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The three dividers are stored as plain View with no cast, so any view class under
   * divider_vertical, divider_vertical_2 or divider_vertical_3 is accepted.
   */
  @NonNull
  public final View dividerVertical;

  @NonNull
  public final View dividerVertical2;

  @NonNull
  public final View dividerVertical3;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * Filled from the RecyclerView with id rcv_item_action.
   */
  @NonNull
  public final RecyclerView itemActionRecycler;

  @NonNull
  public final SubscriptionTermView subscriptionTermView;

  /**
   * Filled from the view with id tv_explore_other_plans.
   */
  @NonNull
  public final AppCompatTextView exploreOtherPlansText;

  @NonNull
  public final AppCompatTextView policiesText;

  @NonNull
  public final AppCompatTextView termsText;

  /**
   * Filled from tv_trial_label, which is the last id bind checks.
   */
  @NonNull
  public final AppCompatTextView trialLabelText;

  /**
   * Copies each argument without checks; bind calls it only once every lookup has returned a view.
   */
  public ActivityDirectStore9TrialBinding(@NonNull FrameLayout rootView,
      @NonNull View dividerVertical, @NonNull View dividerVertical2, @NonNull View dividerVertical3,
      @NonNull AppCompatImageView closeIcon, @NonNull LinearLayout bottomContainer,
      @NonNull RecyclerView itemActionRecycler, @NonNull SubscriptionTermView subscriptionTermView,
      @NonNull AppCompatTextView exploreOtherPlansText, @NonNull AppCompatTextView policiesText,
      @NonNull AppCompatTextView termsText, @NonNull AppCompatTextView trialLabelText) {
    this.rootView = rootView;
    this.dividerVertical = dividerVertical;
    this.dividerVertical2 = dividerVertical2;
    this.dividerVertical3 = dividerVertical3;
    this.closeIcon = closeIcon;
    this.bottomContainer = bottomContainer;
    this.itemActionRecycler = itemActionRecycler;
    this.subscriptionTermView = subscriptionTermView;
    this.exploreOtherPlansText = exploreOtherPlansText;
    this.policiesText = policiesText;
    this.termsText = termsText;
    this.trialLabelText = trialLabelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStore9TrialBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent with attachToRoot false leaves the tree detached and skips the root
    // element's layout parameters, so the caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_direct_store_9_trial, null, false));
  }

  @NonNull
  public static ActivityDirectStore9TrialBinding bind(@NonNull View rootView) {
    // Every listed view is required; the first one missing is reported by its resource name.
    int id;
    // A break leaves this block with id set to the id that just failed; if every lookup succeeds,
    // the method returns inside the block and skips the error path.
    missingId: {
      // Ids are tried in alphabetical order beneath rootView, so the first absent one in that
      // order is the one reported, even when several are missing.
      id = R.id.divider_vertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.divider_vertical_2;
      View dividerVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical2 == null) {
        break missingId;
      }

      id = R.id.divider_vertical_3;
      View dividerVertical3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical3 == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The day-by-day image and text views from here on, except those passed to the constructor,
      // are required but not kept in the binding.
      id = R.id.iv_in_three_days;
      AppCompatImageView ivInThreeDays = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInThreeDays == null) {
        break missingId;
      }

      id = R.id.iv_in_two_days;
      AppCompatImageView ivInTwoDays = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInTwoDays == null) {
        break missingId;
      }

      id = R.id.iv_today;
      AppCompatImageView ivToday = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToday == null) {
        break missingId;
      }

      // For example, if only layout_period_description is absent, the seven lookups before it
      // succeed, the break happens here, and the error names this id.
      id = R.id.layout_period_description;
      ConstraintLayout layoutPeriodDescription = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriodDescription == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_policies_terms_container;
      LinearLayoutCompat llPoliciesTermsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llPoliciesTermsContainer == null) {
        break missingId;
      }

      id = R.id.rcv_item_action;
      RecyclerView itemActionRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemActionRecycler == null) {
        break missingId;
      }

      id = R.id.subscription_term_view;
      SubscriptionTermView subscriptionTermView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermView == null) {
        break missingId;
      }

      id = R.id.tv_explore_other_plans;
      AppCompatTextView exploreOtherPlansText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (exploreOtherPlansText == null) {
        break missingId;
      }

      id = R.id.tv_in_three_days;
      AppCompatTextView tvInThreeDays = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInThreeDays == null) {
        break missingId;
      }

      id = R.id.tv_in_three_days_desc;
      AppCompatTextView tvInThreeDaysDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInThreeDaysDesc == null) {
        break missingId;
      }

      id = R.id.tv_in_two_days;
      AppCompatTextView tvInTwoDays = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInTwoDays == null) {
        break missingId;
      }

      id = R.id.tv_in_two_days_desc;
      AppCompatTextView tvInTwoDaysDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInTwoDaysDesc == null) {
        break missingId;
      }

      id = R.id.tv_polices;
      AppCompatTextView policiesText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (policiesText == null) {
        break missingId;
      }

      id = R.id.tv_subscription_term;
      AppCompatTextView tvSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      AppCompatTextView termsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_today;
      AppCompatTextView tvToday = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_today_desc;
      AppCompatTextView tvTodayDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayDesc == null) {
        break missingId;
      }

      id = R.id.tv_trial_label;
      AppCompatTextView trialLabelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (trialLabelText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root class fails this cast with
      // ClassCastException after all 24 lookups have passed.
      return new ActivityDirectStore9TrialBinding((FrameLayout) rootView, dividerVertical,
          dividerVertical2, dividerVertical3, closeIcon, bottomContainer, itemActionRecycler,
          subscriptionTermView, exploreOtherPlansText, policiesText, termsText, trialLabelText);
    }
    // Turns the numeric id into its package:id/name form so the message names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
