/*
 * Holds typed references to the views of the activity_direct_store_10_1 layout so callers can
 * reach them without repeated lookups. inflate builds the layout tree with no parent and hands its
 * root to bind. bind searches for each required child id in a fixed order and, only when all are
 * found, passes the ones it keeps to the constructor, which stores them in final fields. The first
 * id that cannot be found stops binding with a NullPointerException naming that id's resource.
 * getRoot returns the top ConstraintLayout, which the caller must place in a window or container
 * itself.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once by the constructor, so a binding never changes which views it
 * points to after bind returns.
 */
public final class ActivityDirectStore101Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout layoutBackgroundContent;

  @NonNull
  public final NestedScrollView nsvBackground;

  @NonNull
  public final AppCompatTextView tvCancelAnytime;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final ConstraintLayout layoutExpandablePart;

  @NonNull
  public final FrameLayout flPaymentIcon;

  @NonNull
  public final AppCompatTextView tvPolicies;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rcvPackagePrice;

  @NonNull
  public final FrameLayout flReminderIcon;

  @NonNull
  public final FrameLayout flSparkleIcon;

  /**
   * Views declared as plain View need no cast in bind, so any widget class carrying this id
   * satisfies the lookup; the same holds for the other View-typed fields below.
   */
  @NonNull
  public final View viewBottomOverlay;

  @NonNull
  public final View viewBottomSpacer;

  @NonNull
  public final View viewDragHandle;

  /**
   * bind casts the found view to BlurBackdropView, so the layout element with this id must be that
   * class or a subclass, or binding throws ClassCastException instead of the missing-view error.
   */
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
   * Same object as the view passed to bind, cast to ConstraintLayout there; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Like viewLensBlur, this relies on a cast in bind, so the element must be a
   * SubscriptionTermView or a subclass.
   */
  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView tvTerms;

  @NonNull
  public final FrameLayout flTodayIcon;

  @NonNull
  public final AppCompatTextView tvTitleFree;

  /**
   * The parameter order differs from the field declaration order, and bind's final call follows
   * this parameter list positionally, so adding or removing a view means changing the field, this
   * signature and that call together; swapping two same-typed arguments would compile and silently
   * bind the wrong views.
   */
  public ActivityDirectStore101Binding(@NonNull final ConstraintLayout rootLayout,
      @NonNull final ConstraintLayout cardContainer, @NonNull final FrameLayout flPaymentIcon,
      @NonNull final FrameLayout flReminderIcon, @NonNull final FrameLayout flSparkleIcon,
      @NonNull final FrameLayout flTodayIcon, @NonNull final AppCompatImageView icClose,
      @NonNull final ConstraintLayout layoutBackgroundContent,
      @NonNull final ConstraintLayout layoutExpandablePart,
      @NonNull final NestedScrollView nsvBackground,
      @NonNull final RecyclerView rcvPackagePrice,
      @NonNull final SubscriptionTermView subscriptionTermsView,
      @NonNull final AppCompatTextView tvCancelAnytime,
      @NonNull final AppCompatTextView tvContinue,
      @NonNull final AppCompatTextView tvPolicies, @NonNull final AppCompatTextView tvTerms,
      @NonNull final AppCompatTextView tvTitleFree, @NonNull final View viewBottomOverlay,
      @NonNull final View viewBottomSpacer, @NonNull final View viewDragHandle,
      @NonNull final BlurBackdropView viewLensBlur, @NonNull final View viewPaymentLine,
      @NonNull final View viewReminderLine, @NonNull final View viewSparkleLine,
      @NonNull final View viewTodayLine) {
    this.rootLayout = rootLayout;
    this.cardContainer = cardContainer;
    this.flPaymentIcon = flPaymentIcon;
    this.flReminderIcon = flReminderIcon;
    this.flSparkleIcon = flSparkleIcon;
    this.flTodayIcon = flTodayIcon;
    this.icClose = icClose;
    this.layoutBackgroundContent = layoutBackgroundContent;
    this.layoutExpandablePart = layoutExpandablePart;
    this.nsvBackground = nsvBackground;
    this.rcvPackagePrice = rcvPackagePrice;
    this.subscriptionTermsView = subscriptionTermsView;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvContinue = tvContinue;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.tvTitleFree = tvTitleFree;
    this.viewBottomOverlay = viewBottomOverlay;
    this.viewBottomSpacer = viewBottomSpacer;
    this.viewDragHandle = viewDragHandle;
    this.viewLensBlur = viewLensBlur;
    this.viewPaymentLine = viewPaymentLine;
    this.viewReminderLine = viewReminderLine;
    this.viewSparkleLine = viewSparkleLine;
    this.viewTodayLine = viewTodayLine;
  }

  /**
   * Returns the stored root rather than searching again, so it is the exact view given to bind.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Passes null as parent and false for attachToRoot, so the root's layout_ attributes are not
   * resolved against any parent here; the caller must attach getRoot() itself, for example through
   * setContentView or addView.
   */
  @NonNull
  public static ActivityDirectStore101Binding inflate(@NonNull final LayoutInflater inflater) {
    final View root = inflater.inflate(R.layout.activity_direct_store_10_1, null, false);
    return bind(root);
  }

  /**
   * Each step stores the id it is about to search for before searching, so when a lookup returns
   * null the nesting falls through to the code after the ifs with id still naming that missing
   * view; only the innermost branch returns normally.
   */
  @NonNull
  public static ActivityDirectStore101Binding bind(@NonNull final View view) {
    // Shared across every lookup and read by the error path after the nested ifs, which is why it
    // lives outside them.
    int id;
    // Lookups run in alphabetical order of id name, and the first missing one ends the search; for
    // example, if both tvContinue and viewTodayLine are absent, only tvContinue is reported.
    id = R.id.cardContainer;
    // A view found with this id but of another class throws ClassCastException at this cast rather
    // than reaching the missing-view message.
    final ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
    if(cardContainer != null) {
      id = R.id.flPaymentIcon;
      final FrameLayout flPaymentIcon = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if(flPaymentIcon != null) {
        id = R.id.flReminderIcon;
        final FrameLayout flReminderIcon = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if(flReminderIcon != null) {
          id = R.id.flSparkleIcon;
          final FrameLayout flSparkleIcon = (FrameLayout) ViewBindings.findChildViewById(view, id);
          if(flSparkleIcon != null) {
            id = R.id.flTodayIcon;
            final FrameLayout flTodayIcon = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if(flTodayIcon != null) {
              id = R.id.icClose;
              final AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
              if(icClose != null) {
                id = R.id.layoutBackgroundContent;
                final ConstraintLayout layoutBackgroundContent = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if(layoutBackgroundContent != null) {
                  // layoutButtonsPart must exist and be a LinearLayout for binding to succeed,
                  // even though no field keeps it; removing it from the layout makes bind throw.
                  id = R.id.layoutButtonsPart;
                  final LinearLayout buttonsPart = (LinearLayout) ViewBindings.findChildViewById(view, id);
                  if(buttonsPart != null) {
                    id = R.id.layoutExpandablePart;
                    final ConstraintLayout layoutExpandablePart = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if(layoutExpandablePart != null) {
                      id = R.id.layoutFeatures;
                      // Looked up as a plain View and handed to ItemFeaturesDs101Binding.bind; the
                      // returned binding is not stored, so this class exposes no field for the
                      // features section.
                      final View featuresView = ViewBindings.findChildViewById(view, id);
                      if(featuresView != null) {
                        ItemFeaturesDs101Binding.bind(featuresView);
                        // llLovedBy and llTimeline below are checked for presence and type, but
                        // neither is stored on the binding.
                        id = R.id.llLovedBy;
                        final LinearLayout lovedByLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if(lovedByLayout != null) {
                          id = R.id.llTimeline;
                          final LinearLayout timelineLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                          if(timelineLayout != null) {
                            id = R.id.nsvBackground;
                            final NestedScrollView nsvBackground = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                            if(nsvBackground != null) {
                              id = R.id.rcvPackagePrice;
                              final RecyclerView rcvPackagePrice = (RecyclerView) ViewBindings.findChildViewById(view, id);
                              if(rcvPackagePrice != null) {
                                id = R.id.subscriptionTermsView;
                                final SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(view, id);
                                if(subscriptionTermsView != null) {
                                  id = R.id.tvCancelAnytime;
                                  final AppCompatTextView tvCancelAnytime = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                  if(tvCancelAnytime != null) {
                                    id = R.id.tvContinue;
                                    final AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if(tvContinue != null) {
                                      // From here, tvPaymentDesc, tvPaymentTitle, tvReminderDesc,
                                      // tvReminderTitle, tvSparkleDesc, tvSparkleTitle,
                                      // tvSubscriptionTerm, tvTitle, tvTodayDesc and tvTodayTitle
                                      // are each required to be present but are not kept as
                                      // fields; callers wanting them must search the root
                                      // themselves.
                                      id = R.id.tvPaymentDesc;
                                      final AppCompatTextView paymentDescText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                      if(paymentDescText != null) {
                                        id = R.id.tvPaymentTitle;
                                        final AppCompatTextView paymentTitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if(paymentTitleText != null) {
                                          id = R.id.tvPolicies;
                                          final AppCompatTextView tvPolicies = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                          if(tvPolicies != null) {
                                            id = R.id.tvReminderDesc;
                                            final AppCompatTextView reminderDescText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                            if(reminderDescText != null) {
                                              id = R.id.tvReminderTitle;
                                              final AppCompatTextView reminderTitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                              if(reminderTitleText != null) {
                                                id = R.id.tvSparkleDesc;
                                                final AppCompatTextView sparkleDescText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if(sparkleDescText != null) {
                                                  id = R.id.tvSparkleTitle;
                                                  final AppCompatTextView sparkleTitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                  if(sparkleTitleText != null) {
                                                    id = R.id.tvSubscriptionTerm;
                                                    final AppCompatTextView subscriptionTermText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                    if(subscriptionTermText != null) {
                                                      id = R.id.tvTerms;
                                                      final AppCompatTextView tvTerms = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                      if(tvTerms != null) {
                                                        id = R.id.tvTitle;
                                                        final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                        if(titleText != null) {
                                                          id = R.id.tvTitleFree;
                                                          final AppCompatTextView tvTitleFree = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                          if(tvTitleFree != null) {
                                                            id = R.id.tvTodayDesc;
                                                            final AppCompatTextView todayDescText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                            if(todayDescText != null) {
                                                              id = R.id.tvTodayTitle;
                                                              final AppCompatTextView todayTitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                              if(todayTitleText != null) {
                                                                id = R.id.viewBottomOverlay;
                                                                final View viewBottomOverlay = ViewBindings.findChildViewById(view, id);
                                                                if(viewBottomOverlay != null) {
                                                                  id = R.id.viewBottomSpacer;
                                                                  final View viewBottomSpacer = ViewBindings.findChildViewById(view, id);
                                                                  if(viewBottomSpacer != null) {
                                                                    id = R.id.viewDragHandle;
                                                                    final View viewDragHandle = ViewBindings.findChildViewById(view, id);
                                                                    if(viewDragHandle != null) {
                                                                      id = R.id.viewLensBlur;
                                                                      final BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(view, id);
                                                                      if(viewLensBlur != null) {
                                                                        id = R.id.viewPaymentLine;
                                                                        final View viewPaymentLine = ViewBindings.findChildViewById(view, id);
                                                                        if(viewPaymentLine != null) {
                                                                          id = R.id.viewReminderLine;
                                                                          final View viewReminderLine = ViewBindings.findChildViewById(view, id);
                                                                          if(viewReminderLine != null) {
                                                                            id = R.id.viewSparkleLine;
                                                                            final View viewSparkleLine = ViewBindings.findChildViewById(view, id);
                                                                            if(viewSparkleLine != null) {
                                                                              id = R.id.viewTodayLine;
                                                                              final View viewTodayLine = ViewBindings.findChildViewById(view, id);
                                                                              // Reached only after all 38 lookups have returned
                                                                              // non-null; 24 of the found views plus the root go
                                                                              // into the binding.
                                                                              if(viewTodayLine != null) {
                                                                                // The root is cast to ConstraintLayout here, so a
                                                                                // layout whose top element is another class fails
                                                                                // with ClassCastException after every child was
                                                                                // found.
                                                                                return new ActivityDirectStore101Binding((ConstraintLayout)view, cardContainer, flPaymentIcon, flReminderIcon, flSparkleIcon, flTodayIcon, icClose, layoutBackgroundContent, layoutExpandablePart, nsvBackground, rcvPackagePrice, subscriptionTermsView, tvCancelAnytime, tvContinue, tvPolicies, tvTerms, tvTitleFree, viewBottomOverlay, viewBottomSpacer, viewDragHandle, viewLensBlur, viewPaymentLine, viewReminderLine, viewSparkleLine, viewTodayLine);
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
    // Runs only when a lookup returned null, so id holds that lookup's id; getResourceName gives
    // the package:type/entry form, so a missing tvContinue yields a message ending in
    // id/tvContinue.
    final String nameResource = view.getResources().getResourceName(id);
    // Thrown as NullPointerException to signal that a view required by this binding is absent from
    // the inflated tree.
    throw new NullPointerException("Missing required view with ID: ".concat(nameResource));
  }
}
