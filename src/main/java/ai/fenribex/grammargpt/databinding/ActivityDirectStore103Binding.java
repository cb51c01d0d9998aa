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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once by the constructor, so a binding shows the view tree as it was
 * when bind ran.
 */
public final class ActivityDirectStore103Binding implements ViewBinding {
  /**
   * The layout's top view: the same object passed to bind, and the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout cardContainer;

  /**
   * Filled from the view with id flPaymentIcon; the reminder, sparkle and today frames below come
   * from flReminderIcon, flSparkleIcon and flTodayIcon.
   */
  @NonNull
  public final FrameLayout paymentIconFrame;

  @NonNull
  public final FrameLayout reminderIconFrame;

  @NonNull
  public final FrameLayout sparkleIconFrame;

  @NonNull
  public final FrameLayout todayIconFrame;

  @NonNull
  public final AppCompatImageView icClose;

  /**
   * Filled from the view with id layoutButtonsPart.
   */
  @NonNull
  public final LinearLayout buttonsPartLayout;

  @NonNull
  public final NestedScrollView nsvBackground;

  @NonNull
  public final RecyclerView rcvPackagePrice;

  /**
   * bind casts the view with id subscriptionTermsView to this class, so the layout must declare a
   * SubscriptionTermView or a subclass there, or a ClassCastException is thrown.
   */
  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatTextView tvPolicies;

  @NonNull
  public final AppCompatTextView tvTerms;

  /**
   * Filled from id tvTitle; freeTitleText below comes from tvTitleFree.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView freeTitleText;

  /**
   * Filled from id viewBottomOverlay; the four *Line fields come from viewPaymentLine,
   * viewReminderLine, viewSparkleLine and viewTodayLine.
   */
  @NonNull
  public final View bottomOverlay;

  @NonNull
  public final View viewBottomSpacer;

  /**
   * The view with id viewLensBlur is cast to BlurBackdropView, so the layout must declare that
   * class or a subclass under this id.
   */
  @NonNull
  public final BlurBackdropView viewLensBlur;

  @NonNull
  public final View paymentLine;

  @NonNull
  public final View reminderLine;

  @NonNull
  public final View sparkleLine;

  @NonNull
  public final View todayLine;

  @NonNull
  public final ConstraintLayout containerHeader;

  @NonNull
  public final ConstraintLayout containerBackground;

  @NonNull
  public final AppCompatTextView tvExpl;

  @NonNull
  public final AppCompatTextView tvContinueTerm;

  /**
   * Assigns each argument to the field of the same name, except rootView, which becomes root. Many
   * parameters share a type such as AppCompatTextView or View, so a call that passes them in the
   * wrong order still compiles but binds the wrong views; the call in bind must match this order.
   */
  public ActivityDirectStore103Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull FrameLayout paymentIconFrame,
      @NonNull FrameLayout reminderIconFrame, @NonNull FrameLayout sparkleIconFrame,
      @NonNull FrameLayout todayIconFrame, @NonNull AppCompatImageView icClose,
      @NonNull LinearLayout buttonsPartLayout, @NonNull NestedScrollView nsvBackground,
      @NonNull RecyclerView rcvPackagePrice,
      @NonNull SubscriptionTermView subscriptionTermsView,
      @NonNull AppCompatTextView tvContinue, @NonNull AppCompatTextView tvPolicies,
      @NonNull AppCompatTextView tvTerms, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView freeTitleText, @NonNull View bottomOverlay,
      @NonNull View viewBottomSpacer, @NonNull BlurBackdropView viewLensBlur,
      @NonNull View paymentLine, @NonNull View reminderLine, @NonNull View sparkleLine,
      @NonNull View todayLine, @NonNull ConstraintLayout containerHeader,
      @NonNull ConstraintLayout containerBackground, @NonNull AppCompatTextView tvExpl,
      @NonNull AppCompatTextView tvContinueTerm) {
    this.root = rootView;
    this.cardContainer = cardContainer;
    this.paymentIconFrame = paymentIconFrame;
    this.reminderIconFrame = reminderIconFrame;
    this.sparkleIconFrame = sparkleIconFrame;
    this.todayIconFrame = todayIconFrame;
    this.icClose = icClose;
    this.buttonsPartLayout = buttonsPartLayout;
    this.nsvBackground = nsvBackground;
    this.rcvPackagePrice = rcvPackagePrice;
    this.subscriptionTermsView = subscriptionTermsView;
    this.tvContinue = tvContinue;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.titleText = titleText;
    this.freeTitleText = freeTitleText;
    this.bottomOverlay = bottomOverlay;
    this.viewBottomSpacer = viewBottomSpacer;
    this.viewLensBlur = viewLensBlur;
    this.paymentLine = paymentLine;
    this.reminderLine = reminderLine;
    this.sparkleLine = sparkleLine;
    this.todayLine = todayLine;
    this.containerHeader = containerHeader;
    this.containerBackground = containerBackground;
    this.tvExpl = tvExpl;
    this.tvContinueTerm = tvContinueTerm;
  }

  /**
   * Returns root, typed as View to meet the ViewBinding contract.
   */
  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root is attached nowhere and its
   * layout_ attributes are not turned into parent LayoutParams. The caller must attach the
   * returned root itself.
   */
  @NonNull
  public static ActivityDirectStore103Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_10_3, null, false));
  }

  /**
   * Also works on a view tree built elsewhere, as long as rootView is a ConstraintLayout that
   * contains every required id.
   */
  @NonNull
  public static ActivityDirectStore103Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Each step sets id before it searches, and a null result breaks out of this labeled block
    // with id still naming that view. Only the first missing id in this order is reported; once it
    // is present, the next missing one shows on a later run.
    missingId: {
      id = R.id.cardContainer;
      // Binds the views of the activity_direct_store_10_3 layout to typed final fields, so callers
      // can reach them without their own lookups. inflate creates the layout and hands its root to
      // bind. bind finds each required child by id in a fixed order, casts it to its expected type
      // and passes the views it keeps to the constructor. The first id that has no view stops the
      // search and is reported by resource name in a NullPointerException, so every field of a
      // returned binding is set. Several ids are looked up only to prove they exist and get no
      // field.
      ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.flPaymentIcon;
      FrameLayout paymentIconFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (paymentIconFrame == null) {
        break missingId;
      }

      id = R.id.flReminderIcon;
      FrameLayout reminderIconFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderIconFrame == null) {
        break missingId;
      }

      id = R.id.flSparkleIcon;
      FrameLayout sparkleIconFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sparkleIconFrame == null) {
        break missingId;
      }

      id = R.id.flTodayIcon;
      FrameLayout todayIconFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (todayIconFrame == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // layoutBackgroundContent is checked but not kept, so removing it from the layout still
      // makes bind throw even though no field uses it.
      id = R.id.layoutBackgroundContent;
      ConstraintLayout layoutBackgroundContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundContent == null) {
        break missingId;
      }

      id = R.id.layoutButtonsPart;
      LinearLayout buttonsPartLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsPartLayout == null) {
        break missingId;
      }

      // layoutFeatures must exist here and is then bound with ItemFeaturesDs103Binding; the
      // binding that returns is not stored in any field of this class.
      id = R.id.layoutFeatures;
      View layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }
      ItemFeaturesDs103Binding binding_layoutFeatures = ItemFeaturesDs103Binding.bind(layoutFeatures);

      // llLovedBy and llTimeline are required but get no field. So do the cancel, payment,
      // reminder, sparkle, subscription-term and today text views that follow.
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

      id = R.id.rcvPackagePrice;
      RecyclerView rcvPackagePrice = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvPackagePrice == null) {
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
      AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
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
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTitleFree;
      AppCompatTextView freeTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (freeTitleText == null) {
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

      id = R.id.viewBottomOverlay;
      View bottomOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomOverlay == null) {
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
      View paymentLine = ViewBindings.findChildViewById(rootView, id);
      if (paymentLine == null) {
        break missingId;
      }

      id = R.id.viewReminderLine;
      View reminderLine = ViewBindings.findChildViewById(rootView, id);
      if (reminderLine == null) {
        break missingId;
      }

      id = R.id.viewSparkleLine;
      View sparkleLine = ViewBindings.findChildViewById(rootView, id);
      if (sparkleLine == null) {
        break missingId;
      }

      id = R.id.viewTodayLine;
      View todayLine = ViewBindings.findChildViewById(rootView, id);
      if (todayLine == null) {
        break missingId;
      }

      // containerHeader, containerBackground, tvExpl and tvContinueTerm are searched last, so a
      // missing one is reported only when every earlier id was found.
      id = R.id.containerHeader;
      ConstraintLayout containerHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.containerBackground;
      ConstraintLayout containerBackground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBackground == null) {
        break missingId;
      }

      id = R.id.tvExpl;
      AppCompatTextView tvExpl = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpl == null) {
        break missingId;
      }

      id = R.id.tvContinueTerm;
      AppCompatTextView tvContinueTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinueTerm == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every lookup has passed, so a root of
      // another type fails with a ClassCastException rather than the missing-id message.
      return new ActivityDirectStore103Binding((ConstraintLayout) rootView, cardContainer,
          paymentIconFrame, reminderIconFrame, sparkleIconFrame, todayIconFrame, icClose,
          buttonsPartLayout, nsvBackground, rcvPackagePrice, subscriptionTermsView,
          tvContinue, tvPolicies, tvTerms, titleText, freeTitleText, bottomOverlay,
          viewBottomSpacer, viewLensBlur, paymentLine, reminderLine, sparkleLine, todayLine,
          containerHeader, containerBackground, tvExpl, tvContinueTerm);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so a missing tvContinue, for example, gives a message ending in id/tvContinue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
