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

import unnamed.CompositeHashes;
import unnamed.BindingHolder;

/**
 * Holds direct references to the views of the activity_direct_store_10_1 layout. Instances come
 * from inflate or bind, which build one only after every required child has been found. The fields
 * are final, so a binding keeps the views it was created with.
 */
public final class ActivityDirectStore101Binding implements BindingHolder {
  @NonNull
  public final ConstraintLayout backgroundContent;

  @NonNull
  public final NestedScrollView backgroundScroll;

  @NonNull
  public final AppCompatTextView cancelAnytimeText;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView continueText;

  @NonNull
  public final ConstraintLayout expandablePart;

  @NonNull
  public final FrameLayout paymentIcon;

  @NonNull
  public final AppCompatTextView policiesText;

  @NonNull
  public final RecyclerView packagePriceList;

  @NonNull
  public final FrameLayout reminderIcon;

  @NonNull
  public final FrameLayout sparkleIcon;

  @NonNull
  public final View bottomOverlay;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final BlurBackdropView lensBlurView;

  @NonNull
  public final View paymentLine;

  @NonNull
  public final View reminderLine;

  @NonNull
  public final View sparkleLine;

  @NonNull
  public final View todayLine;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView termsText;

  @NonNull
  public final FrameLayout todayIcon;

  @NonNull
  public final AppCompatTextView titleFreeText;

  /**
   * Arguments are positional and many share a type: eight plain View, five AppCompatTextView and
   * four FrameLayout parameters. Swapping two of the same type still compiles and silently points
   * a field at the wrong view. Keep this order matched to the call at the end of bind; it also
   * differs from the field declaration order.
   */
  public ActivityDirectStore101Binding(@NonNull final ConstraintLayout rootLayout,
      @NonNull final ConstraintLayout cardContainer, @NonNull final FrameLayout paymentIcon,
      @NonNull final FrameLayout reminderIcon, @NonNull final FrameLayout sparkleIcon,
      @NonNull final FrameLayout todayIcon, @NonNull final AppCompatImageView closeIcon,
      @NonNull final ConstraintLayout backgroundContent,
      @NonNull final ConstraintLayout expandablePart,
      @NonNull final NestedScrollView backgroundScroll,
      @NonNull final RecyclerView packagePriceList,
      @NonNull final SubscriptionTermView subscriptionTermsView,
      @NonNull final AppCompatTextView cancelAnytimeText,
      @NonNull final AppCompatTextView continueText,
      @NonNull final AppCompatTextView policiesText, @NonNull final AppCompatTextView termsText,
      @NonNull final AppCompatTextView titleFreeText, @NonNull final View bottomOverlay,
      @NonNull final View bottomSpacer, @NonNull final View dragHandle,
      @NonNull final BlurBackdropView lensBlurView, @NonNull final View paymentLine,
      @NonNull final View reminderLine, @NonNull final View sparkleLine,
      @NonNull final View todayLine) {
    // There are no null checks here, since the @NonNull annotations are advisory only. Any caller
    // other than bind must guarantee every argument itself.
    this.rootLayout = rootLayout;
    this.cardContainer = cardContainer;
    this.paymentIcon = paymentIcon;
    this.reminderIcon = reminderIcon;
    this.sparkleIcon = sparkleIcon;
    this.todayIcon = todayIcon;
    this.closeIcon = closeIcon;
    this.backgroundContent = backgroundContent;
    this.expandablePart = expandablePart;
    this.backgroundScroll = backgroundScroll;
    this.packagePriceList = packagePriceList;
    this.subscriptionTermsView = subscriptionTermsView;
    this.cancelAnytimeText = cancelAnytimeText;
    this.continueText = continueText;
    this.policiesText = policiesText;
    this.termsText = termsText;
    this.titleFreeText = titleFreeText;
    this.bottomOverlay = bottomOverlay;
    this.bottomSpacer = bottomSpacer;
    this.dragHandle = dragHandle;
    this.lensBlurView = lensBlurView;
    this.paymentLine = paymentLine;
    this.reminderLine = reminderLine;
    this.sparkleLine = sparkleLine;
    this.todayLine = todayLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the same object bind received, cast to ConstraintLayout, not a separate wrapper.
    return rootLayout;
  }

  @NonNull
  public static ActivityDirectStore101Binding inflate(@NonNull final LayoutInflater inflater) {
    // No parent is passed, so layout parameters declared on the XML root element are not applied.
    // The caller has to attach getRoot() to a container or set it as content view before it is
    // shown.
    final View root = inflater.inflate(R.layout.activity_direct_store_10_1, null, false);
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first missing one. A view that
   * is present but of another class fails with ClassCastException at its cast and never reaches
   * the error at the end.
   */
  @NonNull
  public static ActivityDirectStore101Binding bind(@NonNull final View view) {
    // Always holds the id of the most recent lookup. When a lookup returns null, the nested ifs
    // fall straight through, so this is the id named in the exception. Assign it before each
    // lookup, or the message names the wrong view.
    int id;
    id = R.id.cardContainer;
    final ConstraintLayout cardContainer = (ConstraintLayout) CompositeHashes.findChildViewById(id, view);
    if(cardContainer != null) {
      id = R.id.flPaymentIcon;
      final FrameLayout paymentIcon = (FrameLayout) CompositeHashes.findChildViewById(id, view);
      if(paymentIcon != null) {
        id = R.id.flReminderIcon;
        final FrameLayout reminderIcon = (FrameLayout) CompositeHashes.findChildViewById(id, view);
        if(reminderIcon != null) {
          id = R.id.flSparkleIcon;
          final FrameLayout sparkleIcon = (FrameLayout) CompositeHashes.findChildViewById(id, view);
          if(sparkleIcon != null) {
            id = R.id.flTodayIcon;
            final FrameLayout todayIcon = (FrameLayout) CompositeHashes.findChildViewById(id, view);
            if(todayIcon != null) {
              id = R.id.icClose;
              final AppCompatImageView closeIcon = (AppCompatImageView) CompositeHashes.findChildViewById(id, view);
              if(closeIcon != null) {
                id = R.id.layoutBackgroundContent;
                final ConstraintLayout backgroundContent = (ConstraintLayout) CompositeHashes.findChildViewById(id, view);
                if(backgroundContent != null) {
                  id = R.id.layoutButtonsPart;
                  // This view is required but not stored: if layoutButtonsPart is missing, binding
                  // still aborts, though no field exposes it. The same holds for llLovedBy,
                  // llTimeline and the title and description text views further down.
                  final LinearLayout buttonsPart = (LinearLayout) CompositeHashes.findChildViewById(id, view);
                  if(buttonsPart != null) {
                    id = R.id.layoutExpandablePart;
                    final ConstraintLayout expandablePart = (ConstraintLayout) CompositeHashes.findChildViewById(id, view);
                    if(expandablePart != null) {
                      id = R.id.layoutFeatures;
                      // Kept as a plain View because it is passed to ItemFeaturesDs101Binding.bind
                      // and not cast here.
                      final View featuresView = CompositeHashes.findChildViewById(id, view);
                      if(featuresView != null) {
                        // The returned binding is not kept. The call still has to return normally
                        // for binding to continue, and anything it throws propagates out of this
                        // method unchanged.
                        ItemFeaturesDs101Binding.bind(featuresView);
                        id = R.id.llLovedBy;
                        final LinearLayout lovedByLayout = (LinearLayout) CompositeHashes.findChildViewById(id, view);
                        if(lovedByLayout != null) {
                          id = R.id.llTimeline;
                          final LinearLayout timelineLayout = (LinearLayout) CompositeHashes.findChildViewById(id, view);
                          if(timelineLayout != null) {
                            id = R.id.nsvBackground;
                            final NestedScrollView backgroundScroll = (NestedScrollView) CompositeHashes.findChildViewById(id, view);
                            if(backgroundScroll != null) {
                              id = R.id.rcvPackagePrice;
                              final RecyclerView packagePriceList = (RecyclerView) CompositeHashes.findChildViewById(id, view);
                              if(packagePriceList != null) {
                                id = R.id.subscriptionTermsView;
                                final SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) CompositeHashes.findChildViewById(id, view);
                                if(subscriptionTermsView != null) {
                                  id = R.id.tvCancelAnytime;
                                  final AppCompatTextView cancelAnytimeText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                  if(cancelAnytimeText != null) {
                                    id = R.id.tvContinue;
                                    final AppCompatTextView continueText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                    if(continueText != null) {
                                      id = R.id.tvPaymentDesc;
                                      final AppCompatTextView paymentDescText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                      if(paymentDescText != null) {
                                        id = R.id.tvPaymentTitle;
                                        final AppCompatTextView paymentTitleText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                        if(paymentTitleText != null) {
                                          id = R.id.tvPolicies;
                                          final AppCompatTextView policiesText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                          if(policiesText != null) {
                                            id = R.id.tvReminderDesc;
                                            final AppCompatTextView reminderDescText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                            if(reminderDescText != null) {
                                              id = R.id.tvReminderTitle;
                                              final AppCompatTextView reminderTitleText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                              if(reminderTitleText != null) {
                                                id = R.id.tvSparkleDesc;
                                                final AppCompatTextView sparkleDescText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                if(sparkleDescText != null) {
                                                  id = R.id.tvSparkleTitle;
                                                  final AppCompatTextView sparkleTitleText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                  if(sparkleTitleText != null) {
                                                    id = R.id.tvSubscriptionTerm;
                                                    final AppCompatTextView subscriptionTermText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                    if(subscriptionTermText != null) {
                                                      id = R.id.tvTerms;
                                                      final AppCompatTextView termsText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                      if(termsText != null) {
                                                        id = R.id.tvTitle;
                                                        final AppCompatTextView titleText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                        if(titleText != null) {
                                                          id = R.id.tvTitleFree;
                                                          final AppCompatTextView titleFreeText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                          if(titleFreeText != null) {
                                                            id = R.id.tvTodayDesc;
                                                            final AppCompatTextView todayDescText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                            if(todayDescText != null) {
                                                              id = R.id.tvTodayTitle;
                                                              final AppCompatTextView todayTitleText = (AppCompatTextView) CompositeHashes.findChildViewById(id, view);
                                                              if(todayTitleText != null) {
                                                                id = R.id.viewBottomOverlay;
                                                                final View bottomOverlay = CompositeHashes.findChildViewById(id, view);
                                                                if(bottomOverlay != null) {
                                                                  id = R.id.viewBottomSpacer;
                                                                  final View bottomSpacer = CompositeHashes.findChildViewById(id, view);
                                                                  if(bottomSpacer != null) {
                                                                    id = R.id.viewDragHandle;
                                                                    final View dragHandle = CompositeHashes.findChildViewById(id, view);
                                                                    if(dragHandle != null) {
                                                                      id = R.id.viewLensBlur;
                                                                      final BlurBackdropView lensBlurView = (BlurBackdropView) CompositeHashes.findChildViewById(id, view);
                                                                      if(lensBlurView != null) {
                                                                        id = R.id.viewPaymentLine;
                                                                        final View paymentLine = CompositeHashes.findChildViewById(id, view);
                                                                        if(paymentLine != null) {
                                                                          id = R.id.viewReminderLine;
                                                                          final View reminderLine = CompositeHashes.findChildViewById(id, view);
                                                                          if(reminderLine != null) {
                                                                            id = R.id.viewSparkleLine;
                                                                            final View sparkleLine = CompositeHashes.findChildViewById(id, view);
                                                                            if(sparkleLine != null) {
                                                                              id = R.id.viewTodayLine;
                                                                              final View todayLine = CompositeHashes.findChildViewById(id, view);
                                                                              if(todayLine != null) {
                                                                                // The root itself is never looked up by id. The cast
                                                                                // requires the view passed in to be a
                                                                                // ConstraintLayout, and that is checked only after
                                                                                // every child has been found.
                                                                                return new ActivityDirectStore101Binding((ConstraintLayout)view, cardContainer, paymentIcon, reminderIcon, sparkleIcon, todayIcon, closeIcon, backgroundContent, expandablePart, backgroundScroll, packagePriceList, subscriptionTermsView, cancelAnytimeText, continueText, policiesText, termsText, titleFreeText, bottomOverlay, bottomSpacer, dragHandle, lensBlurView, paymentLine, reminderLine, sparkleLine, todayLine);
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName gives the "package:type/entry"
    // form, so a missing tvTitle is reported as "<package>:id/tvTitle". R.id constants always have
    // a name, so this call does not fail on them.
    final String nameResource = view.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as an inflation error. Callers
    // handling layout mismatches have to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(nameResource));
  }
}
