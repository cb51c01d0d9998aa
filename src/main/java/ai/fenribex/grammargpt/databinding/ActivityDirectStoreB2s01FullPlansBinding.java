/*
 * Binds the layout activity_direct_store_b2s01_full_plans, whose root is a ConstraintLayout, to
 * typed fields for its card container, back and close icons, background scroll view, price list,
 * subscription terms view, blur view and text views. inflate builds a new tree and passes it to
 * bind, or a caller can bind an existing tree. bind checks 19 camel-case ids in order and returns
 * a binding only when all are found; eleven of the found views are kept.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Fields are final and keep the views found when bind ran.
 */
public final class ActivityDirectStoreB2s01FullPlansBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Filled from the NestedScrollView with id nsvBackground.
   */
  @NonNull
  public final NestedScrollView backgroundScrollView;

  @NonNull
  public final RecyclerView packagePriceRecycler;

  /**
   * Filled from subscriptionTermsView, cast to the app's SubscriptionTermView type.
   */
  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView continueText;

  @NonNull
  public final AppCompatTextView policiesText;

  @NonNull
  public final AppCompatTextView termsText;

  /**
   * Filled from viewBottomSpacer with no cast, so any view class is accepted there.
   */
  @NonNull
  public final View bottomSpacerView;

  /**
   * Filled from viewLensBlur, cast to BlurBackdropView; this is the last id bind checks.
   */
  @NonNull
  public final BlurBackdropView lensBlurView;

  /**
   * Assigns each argument as given; bind calls it only once every lookup has returned a view.
   */
  public ActivityDirectStoreB2s01FullPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull NestedScrollView backgroundScrollView,
      @NonNull RecyclerView packagePriceRecycler,
      @NonNull SubscriptionTermView subscriptionTermsView, @NonNull AppCompatTextView continueText,
      @NonNull AppCompatTextView policiesText, @NonNull AppCompatTextView termsText,
      @NonNull View bottomSpacerView, @NonNull BlurBackdropView lensBlurView) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.backgroundScrollView = backgroundScrollView;
    this.packagePriceRecycler = packagePriceRecycler;
    this.subscriptionTermsView = subscriptionTermsView;
    this.continueText = continueText;
    this.policiesText = policiesText;
    this.termsText = termsText;
    this.bottomSpacerView = bottomSpacerView;
    this.lensBlurView = lensBlurView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStoreB2s01FullPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is not attached to any parent and its root layout parameters are not applied, so
    // the caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_direct_store_b2s01_full_plans, null, false));
  }

  @NonNull
  public static ActivityDirectStoreB2s01FullPlansBinding bind(@NonNull View rootView) {
    // Every listed view is required; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still naming the view just tried; a full pass returns
    // inside the block.
    missingId: {
      // Lookups go in alphabetical order of id and search only beneath rootView, so with both
      // cardContainer and icBack absent, only cardContainer is reported.
      id = R.id.cardContainer;
      ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.icBack;
      AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // ivGraphic and several later views are required to exist but are not passed to the
      // constructor.
      id = R.id.ivGraphic;
      AppCompatImageView ivGraphic = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGraphic == null) {
        break missingId;
      }

      id = R.id.layoutBackgroundContent;
      ConstraintLayout layoutBackgroundContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundContent == null) {
        break missingId;
      }

      id = R.id.layoutButtonsPart;
      LinearLayout layoutButtonsPart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonsPart == null) {
        break missingId;
      }

      id = R.id.llPoliciesTermsContainer;
      LinearLayoutCompat llPoliciesTermsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llPoliciesTermsContainer == null) {
        break missingId;
      }

      id = R.id.llPromoteContent;
      LinearLayout llPromoteContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPromoteContent == null) {
        break missingId;
      }

      id = R.id.nsvBackground;
      NestedScrollView backgroundScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundScrollView == null) {
        break missingId;
      }

      id = R.id.rcvPackagePrice;
      RecyclerView packagePriceRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (packagePriceRecycler == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsView;
      SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      id = R.id.tvCancelAnytime;
      AppCompatTextView tvCancelAnytime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      AppCompatTextView continueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvPolicies;
      AppCompatTextView policiesText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (policiesText == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTerm;
      AppCompatTextView tvSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView termsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomSpacer;
      View bottomSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacerView == null) {
        break missingId;
      }

      id = R.id.viewLensBlur;
      BlurBackdropView lensBlurView = (BlurBackdropView) ViewBindings.findChildViewById(rootView, id);
      if (lensBlurView == null) {
        break missingId;
      }

      // Runs only after all 19 lookups succeed; the root cast needs a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ActivityDirectStoreB2s01FullPlansBinding((ConstraintLayout) rootView, cardContainer,
          backIcon, closeIcon, backgroundScrollView, packagePriceRecycler, subscriptionTermsView,
          continueText, policiesText, termsText, bottomSpacerView, lensBlurView);
    }
    // For example, if only viewLensBlur is absent, the eighteen earlier lookups succeed and this
    // turns R.id.viewLensBlur into a name of the form package:id/viewLensBlur.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException, so a caller that wants to recover has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
