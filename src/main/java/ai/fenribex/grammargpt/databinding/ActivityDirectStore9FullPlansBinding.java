/*
 * Binds the layout activity_direct_store_9_full_plans to typed fields, so callers can reach its
 * plan list, card, icons, subscription term view and text views without looking them up again.
 * inflate builds a new view tree and passes it to bind, or a caller can call bind on a tree it
 * already has. bind looks up 27 ids under the root in a fixed order and builds the object only if
 * every lookup succeeds. Nine of the views it finds are kept as fields, and the rest only decide
 * whether binding succeeds.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and set once in the constructor, so each one keeps pointing at the view
 * found at bind time even if the tree changes later.
 */
public final class ActivityDirectStore9FullPlansBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it was given, so it is the same object that inflate
   * created or the caller passed in.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the CardView with id cv_action_continue.
   */
  @NonNull
  public final CardView planCard;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final RecyclerView plansRecycler;

  /**
   * bind casts the view found for subscription_term_view to this app type, so a different class
   * under that id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SubscriptionTermView subscriptionTermView;

  @NonNull
  public final AppCompatTextView otherPlansText;

  /**
   * Filled from the view with id tv_polices.
   */
  @NonNull
  public final AppCompatTextView policiesText;

  @NonNull
  public final AppCompatTextView termsText;

  public ActivityDirectStore9FullPlansBinding(@NonNull FrameLayout rootView,
      @NonNull CardView planCard, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView backIcon, @NonNull LinearLayout bottomContainer,
      @NonNull RecyclerView plansRecycler, @NonNull SubscriptionTermView subscriptionTermView,
      @NonNull AppCompatTextView otherPlansText, @NonNull AppCompatTextView policiesText,
      @NonNull AppCompatTextView termsText) {
    this.rootView = rootView;
    this.planCard = planCard;
    this.closeIcon = closeIcon;
    this.backIcon = backIcon;
    this.bottomContainer = bottomContainer;
    this.plansRecycler = plansRecycler;
    this.subscriptionTermView = subscriptionTermView;
    this.otherPlansText = otherPlansText;
    this.policiesText = policiesText;
    this.termsText = termsText;
  }

  /**
   * Returns the same root on every call; the caller attaches it to show these views.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Builds a new tree on each call, so two calls give two separate bindings with separate views.
   */
  @NonNull
  public static ActivityDirectStore9FullPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the tree is attached to nothing and the root
    // element's layout parameters are not applied; the caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_direct_store_9_full_plans, null, false));
  }

  /**
   * Works on any tree built from this layout; if a lookup fails, the views found before it are
   * dropped and only the exception leaves the method.
   */
  @NonNull
  public static ActivityDirectStore9FullPlansBinding bind(@NonNull View rootView) {
    // Every listed view is required; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup jump to the error code below while id still holds the
    // id just tried; a full pass returns from inside and never reaches the throw.
    missingId: {
      // Lookups run in alphabetical order of resource name and search only beneath rootView, so if
      // both cv_action_continue and ic_close are absent, the error names cv_action_continue.
      id = R.id.cv_action_continue;
      CardView planCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (planCard == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // This view and many below are looked up only to prove they exist; they are not passed to
      // the constructor and cannot be reached through the binding.
      id = R.id.iv_first_description;
      AppCompatImageView ivFirstDescription = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFirstDescription == null) {
        break missingId;
      }

      id = R.id.iv_fourth_description;
      AppCompatImageView ivFourthDescription = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFourthDescription == null) {
        break missingId;
      }

      id = R.id.iv_second_description;
      AppCompatImageView ivSecondDescription = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSecondDescription == null) {
        break missingId;
      }

      id = R.id.iv_third_description;
      AppCompatImageView ivThirdDescription = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThirdDescription == null) {
        break missingId;
      }

      id = R.id.ll_bottom_container;
      LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_first_description;
      LinearLayout llFirstDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFirstDescription == null) {
        break missingId;
      }

      id = R.id.ll_fourth_description;
      LinearLayout llFourthDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFourthDescription == null) {
        break missingId;
      }

      id = R.id.ll_policies_terms_container;
      LinearLayoutCompat llPoliciesTermsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llPoliciesTermsContainer == null) {
        break missingId;
      }

      id = R.id.ll_promote_content;
      LinearLayout llPromoteContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPromoteContent == null) {
        break missingId;
      }

      id = R.id.ll_second_description;
      LinearLayout llSecondDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSecondDescription == null) {
        break missingId;
      }

      id = R.id.ll_third_description;
      LinearLayout llThirdDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llThirdDescription == null) {
        break missingId;
      }

      id = R.id.rcv_direct_store_9_full_plans;
      RecyclerView plansRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (plansRecycler == null) {
        break missingId;
      }

      id = R.id.subscription_term_view;
      SubscriptionTermView subscriptionTermView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermView == null) {
        break missingId;
      }

      id = R.id.tv_cancel_anytime;
      AppCompatTextView tvCancelAnytime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_first_description;
      AppCompatTextView tvFirstDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirstDescription == null) {
        break missingId;
      }

      id = R.id.tv_fourth_description;
      AppCompatTextView tvFourthDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFourthDescription == null) {
        break missingId;
      }

      id = R.id.tv_other_plans;
      AppCompatTextView otherPlansText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (otherPlansText == null) {
        break missingId;
      }

      id = R.id.tv_polices;
      AppCompatTextView policiesText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (policiesText == null) {
        break missingId;
      }

      id = R.id.tv_second_description;
      AppCompatTextView tvSecondDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecondDescription == null) {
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

      id = R.id.tv_third_description;
      AppCompatTextView tvThirdDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThirdDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed; the cast needs the layout root to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivityDirectStore9FullPlansBinding((FrameLayout) rootView, planCard, closeIcon,
          backIcon, bottomContainer, plansRecycler, subscriptionTermView, otherPlansText,
          policiesText, termsText);
    }
    // For example, if tv_terms is the first absent id, id holds R.id.tv_terms here and
    // getResourceName returns a name of the form package:id/tv_terms.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that wants to recover has
    // to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
