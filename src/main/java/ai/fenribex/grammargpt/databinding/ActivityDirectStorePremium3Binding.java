/*
 * Binds the views of layout activity_direct_store_premium_3 to typed fields. inflate builds the
 * layout and passes its root to bind, which searches for each required ID beneath the root in a
 * fixed order, beginning with container, imgBanner and imgClose. The first ID that cannot be found
 * ends the search and is named in a NullPointerException, and only a full set of views reaches the
 * constructor. As in the other bindings here, the root must be a NestedScrollView and is stored
 * both as rootView and as scrollView.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The fields are final and set once, so each binding is tied to one inflated tree for its whole
 * life.
 */
public final class ActivityDirectStorePremium3Binding implements ViewBinding {
  /**
   * Same object as scrollView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imgClose;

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

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The four dot fields are plain View and are looked up one by one, each by its own ID, after the
   * viewDot lookup.
   */
  @NonNull
  public final View viewDot1;

  @NonNull
  public final View viewDot2;

  @NonNull
  public final View viewDot3;

  @NonNull
  public final View viewDot4;

  /**
   * ViewPager2 from androidx.viewpager2; it is the last lookup, so a missing pager is reported
   * only after every earlier ID has been found.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public ActivityDirectStorePremium3Binding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgClose,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerView,
      @NonNull SubscriptionTermView subscriptionTermsView, @NonNull AppCompatTextView txtContinue,
      @NonNull AppCompatTextView txtPolicies, @NonNull AppCompatTextView txtTerms,
      @NonNull AppCompatTextView txtTitle, @NonNull View viewDot1, @NonNull View viewDot2,
      @NonNull View viewDot3, @NonNull View viewDot4, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.imgClose = imgClose;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.subscriptionTermsView = subscriptionTermsView;
    this.txtContinue = txtContinue;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
    this.txtTitle = txtTitle;
    this.viewDot1 = viewDot1;
    this.viewDot2 = viewDot2;
    this.viewDot3 = viewDot3;
    this.viewDot4 = viewDot4;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremium3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the returned root is detached and its
    // layout_ attributes are not applied against any parent here.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_3, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium3Binding bind(@NonNull View rootView) {
    // Tracks the ID being searched for, so that after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // For example, if imgBanner is absent, the block exits with id equal to R.id.imgBanner, and
      // imgClose and every later ID are never searched.
      id = R.id.imgBanner;
      AppCompatImageView imgBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root is reused as the scroll view rather than found by ID; a root of another type
      // makes this cast throw ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsView;
      SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      // Must exist for bind to succeed; a missing view here is reported before txtContinue is
      // searched.
      id = R.id.tvCancelAnytime;
      AppCompatTextView tvCancelAnytime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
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

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewDot;
      // The view under viewDot must be a LinearLayoutCompat, or this cast throws
      // ClassCastException instead of the missing-view error.
      LinearLayoutCompat viewDot = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      id = R.id.viewDot1;
      View viewDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot1 == null) {
        break missingId;
      }

      id = R.id.viewDot2;
      View viewDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot2 == null) {
        break missingId;
      }

      id = R.id.viewDot3;
      View viewDot3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot3 == null) {
        break missingId;
      }

      id = R.id.viewDot4;
      View viewDot4 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot4 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned a view, so no constructor argument is
      // null.
      return new ActivityDirectStorePremium3Binding((NestedScrollView) rootView, container,
          imgClose, scrollView, recyclerView, subscriptionTermsView, txtContinue, txtPolicies,
          txtTerms, txtTitle, viewDot1, viewDot2, viewDot3, viewDot4, viewPager);
    }
    // The message carries the full resource name, for example
    // "ai.fenribex.grammargpt:id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a layout without the
    // expected ID, so catch blocks aimed at null arguments also see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
