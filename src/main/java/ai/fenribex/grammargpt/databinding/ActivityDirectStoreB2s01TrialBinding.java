/*
 * Gives typed access to the views of the activity_direct_store_b2s01_trial layout, so callers read
 * fields instead of calling findViewById. A caller either uses inflate, which builds the layout
 * detached and passes its root to bind, or passes an already inflated root to bind directly. bind
 * searches for every required ID under the root in a fixed order. It throws on the first ID it
 * cannot find; otherwise it hands the views it found to the constructor. Every field is final and
 * set once, so an instance never changes after bind returns it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is non-null only because bind builds an instance after each lookup has returned a
 * view; the constructor itself checks none of its arguments.
 */
public final class ActivityDirectStoreB2s01TrialBinding implements ViewBinding {
  /**
   * The exact view object given to bind, cast to ConstraintLayout, and the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  /**
   * Bound to R.id.flPaymentIcon, not to an ID named paymentIcon; reminderIcon, sparkleIcon and
   * todayIcon map to flReminderIcon, flSparkleIcon and flTodayIcon in the same way.
   */
  @NonNull
  public final FrameLayout paymentIcon;

  @NonNull
  public final FrameLayout reminderIcon;

  @NonNull
  public final FrameLayout sparkleIcon;

  @NonNull
  public final FrameLayout todayIcon;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final ConstraintLayout layoutBackgroundContent;

  @NonNull
  public final NestedScrollView nsvBackground;

  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  /**
   * The four text fields after this one keep the same names as their IDs, so renaming one in the
   * layout means renaming the field and the lookup in bind together.
   */
  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatTextView tvExplore;

  @NonNull
  public final AppCompatTextView tvPolicies;

  @NonNull
  public final AppCompatTextView tvTerms;

  @NonNull
  public final AppCompatTextView tvTitleFree;

  @NonNull
  public final View viewBottomSpacer;

  @NonNull
  public final BlurBackdropView viewLensBlur;

  @NonNull
  public final View viewPaymentLine;

  @NonNull
  public final View viewReminderLine;

  @NonNull
  public final View viewSparkleLine;

  @NonNull
  public final View viewTodayLine;

  /**
   * Stores each argument as given; nothing here confirms the views come from one layout, so a
   * caller other than bind must ensure that itself.
   */
  public ActivityDirectStoreB2s01TrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull FrameLayout paymentIcon,
      @NonNull FrameLayout reminderIcon, @NonNull FrameLayout sparkleIcon,
      @NonNull FrameLayout todayIcon, @NonNull AppCompatImageView icClose,
      @NonNull ConstraintLayout layoutBackgroundContent,
      @NonNull NestedScrollView nsvBackground, @NonNull SubscriptionTermView subscriptionTermsView,
      @NonNull AppCompatTextView tvContinue, @NonNull AppCompatTextView tvExplore,
      @NonNull AppCompatTextView tvPolicies, @NonNull AppCompatTextView tvTerms,
      @NonNull AppCompatTextView tvTitleFree, @NonNull View viewBottomSpacer,
      @NonNull BlurBackdropView viewLensBlur, @NonNull View viewPaymentLine,
      @NonNull View viewReminderLine, @NonNull View viewSparkleLine, @NonNull View viewTodayLine) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.paymentIcon = paymentIcon;
    this.reminderIcon = reminderIcon;
    this.sparkleIcon = sparkleIcon;
    this.todayIcon = todayIcon;
    this.icClose = icClose;
    this.layoutBackgroundContent = layoutBackgroundContent;
    this.nsvBackground = nsvBackground;
    this.subscriptionTermsView = subscriptionTermsView;
    this.tvContinue = tvContinue;
    this.tvExplore = tvExplore;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.tvTitleFree = tvTitleFree;
    this.viewBottomSpacer = viewBottomSpacer;
    this.viewLensBlur = viewLensBlur;
    this.viewPaymentLine = viewPaymentLine;
    this.viewReminderLine = viewReminderLine;
    this.viewSparkleLine = viewSparkleLine;
    this.viewTodayLine = viewTodayLine;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the tree is detached and the layout_
   * attributes on its root get no parent LayoutParams; the caller must attach getRoot() itself,
   * and any missing view surfaces as the NullPointerException thrown by bind.
   */
  @NonNull
  public static ActivityDirectStoreB2s01TrialBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_b2s01_trial, null, false));
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which returns null when nothing
   * beneath rootView carries the ID. The casts are checked only at run time: a view that has the
   * right ID but the wrong class throws ClassCastException instead of the missing-view error. The
   * root is cast to ConstraintLayout only after all lookups succeed, so a root of the wrong type
   * fails the same way, but only at the end.
   */
  @NonNull
  public static ActivityDirectStoreB2s01TrialBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The label shares its name with the String declared after the block; Java keeps labels in
    // their own namespace, so both compile. id is assigned before every break, so it is definitely
    // assigned when it is read after the block.
    missingId: {
      // Example: if both flPaymentIcon and icClose are absent, the search stops at flPaymentIcon,
      // the message names that ID, and icClose is never looked up.
      id = R.id.cardContainer;
      ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.flPaymentIcon;
      FrameLayout paymentIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.flReminderIcon;
      FrameLayout reminderIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = R.id.flSparkleIcon;
      FrameLayout sparkleIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sparkleIcon == null) {
        break missingId;
      }

      id = R.id.flTodayIcon;
      FrameLayout todayIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (todayIcon == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // Some IDs, starting with this one, are checked only for presence: bind fails if they are
      // absent, even though the constructor takes no parameter for them.
      id = R.id.ivBackToSchoolTitle;
      AppCompatImageView ivBackToSchoolTitle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackToSchoolTitle == null) {
        break missingId;
      }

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

      id = R.id.layoutExpandablePart;
      ConstraintLayout layoutExpandablePart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandablePart == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      // Fetched as a plain View and passed to the include's own binding below; only the include's
      // presence is checked here.
      View layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }
      // Any exception the nested bind throws propagates out of this method before the lookups that
      // follow it run.
      ItemFeaturesDsB2s01Binding.bind(layoutFeatures);

      id = R.id.llLovedBy;
      LinearLayout llLovedBy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLovedBy == null) {
        break missingId;
      }

      id = R.id.llTimeline;
      LinearLayout llTimeline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTimeline == null) {
        break missingId;
      }

      id = R.id.nsvBackground;
      NestedScrollView nsvBackground = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvBackground == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsView;
      SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvExplore;
      AppCompatTextView tvExplore = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplore == null) {
        break missingId;
      }

      id = R.id.tvPaymentDesc;
      AppCompatTextView tvPaymentDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDesc == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      AppCompatTextView tvPaymentTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      id = R.id.tvPolicies;
      AppCompatTextView tvPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPolicies == null) {
        break missingId;
      }

      id = R.id.tvReminderDesc;
      AppCompatTextView tvReminderDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDesc == null) {
        break missingId;
      }

      id = R.id.tvReminderTitle;
      AppCompatTextView tvReminderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTitle == null) {
        break missingId;
      }

      id = R.id.tvSparkleDesc;
      AppCompatTextView tvSparkleDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSparkleDesc == null) {
        break missingId;
      }

      id = R.id.tvSparkleTitle;
      AppCompatTextView tvSparkleTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSparkleTitle == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTerm;
      AppCompatTextView tvSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView tvTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleFree;
      AppCompatTextView tvTitleFree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFree == null) {
        break missingId;
      }

      id = R.id.tvTodayDesc;
      AppCompatTextView tvTodayDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayDesc == null) {
        break missingId;
      }

      id = R.id.tvTodayTitle;
      AppCompatTextView tvTodayTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomSpacer;
      View viewBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSpacer == null) {
        break missingId;
      }

      id = R.id.viewLensBlur;
      BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(rootView, id);
      if (viewLensBlur == null) {
        break missingId;
      }

      id = R.id.viewPaymentLine;
      View viewPaymentLine = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentLine == null) {
        break missingId;
      }

      id = R.id.viewReminderLine;
      View viewReminderLine = ViewBindings.findChildViewById(rootView, id);
      if (viewReminderLine == null) {
        break missingId;
      }

      id = R.id.viewSparkleLine;
      View viewSparkleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSparkleLine == null) {
        break missingId;
      }

      id = R.id.viewTodayLine;
      View viewTodayLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTodayLine == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. Arguments are positional: there
      // are five AppCompatTextView and five plain View parameters, plus four FrameLayout ones, so
      // swapping two of the same type would compile and bind the wrong views.
      return new ActivityDirectStoreB2s01TrialBinding((ConstraintLayout) rootView, cardContainer,
          paymentIcon, reminderIcon, sparkleIcon, todayIcon, icClose, layoutBackgroundContent,
          nsvBackground, subscriptionTermsView, tvContinue, tvExplore, tvPolicies, tvTerms,
          tvTitleFree, viewBottomSpacer, viewLensBlur, viewPaymentLine, viewReminderLine,
          viewSparkleLine, viewTodayLine);
    }
    // This is reached only through a break, with id set to the missing view. getResourceName
    // yields the full name, e.g. "ai.fenribex.grammargpt:id/flPaymentIcon".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the full resource name; no partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
