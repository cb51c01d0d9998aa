/*
 * Binds the activity_keyboard_setup layout, which holds five text views, a ViewPager2 and an
 * included action-button layout. bind checks eight child ids in order, starting with imgIconG. The
 * view under viewAction is passed to LayoutActionButtonBinding.bind and stored as actionButton.
 * Any absent id stops the walk and is reported by resource name; otherwise the holder is built
 * around the ConstraintLayout root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityKeyboardSetupBinding implements ViewBinding {
  /**
   * Shares its name with the bind parameter but holds the cast ConstraintLayout; getRoot returns
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvSkip;

  @NonNull
  public final AppCompatTextView tvSkipIntro;

  @NonNull
  public final AppCompatTextView tvStepIndicator;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Nested holder for the included layout whose root has the id viewAction.
   */
  @NonNull
  public final LayoutActionButtonBinding actionButton;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityKeyboardSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvSkip,
      @NonNull AppCompatTextView tvSkipIntro, @NonNull AppCompatTextView tvStepIndicator,
      @NonNull AppCompatTextView tvTitle, @NonNull LayoutActionButtonBinding actionButton,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvSkip = tvSkip;
    this.tvSkipIntro = tvSkipIntro;
    this.tvStepIndicator = tvStepIndicator;
    this.tvTitle = tvTitle;
    this.actionButton = actionButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and not attached, so its root has no parent layout
    // params until the caller adds it.
    return bind(inflater.inflate(R.layout.activity_keyboard_setup, null, false));
  }

  @NonNull
  public static ActivityKeyboardSetupBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // imgIconG must be present for bind to succeed even though no field keeps it; being first,
      // it is the id reported when several are missing.
      id = R.id.imgIconG;
      AppCompatImageView imgIconG = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIconG == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView tvSkip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvSkipIntro;
      AppCompatTextView tvSkipIntro = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkipIntro == null) {
        break missingId;
      }

      id = R.id.tvStepIndicator;
      AppCompatTextView tvStepIndicator =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewAction;
      View viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }
      // The nested bind runs before viewPager is checked, so whatever it throws propagates before
      // the ViewPager2 lookup happens.
      LayoutActionButtonBinding actionButton = LayoutActionButtonBinding.bind(viewAction);

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last, after all eight lookups; a root of another type throws
      // ClassCastException.
      return new ActivityKeyboardSetupBinding((ConstraintLayout) rootView, tvDescription, tvSkip,
          tvSkipIntro, tvStepIndicator, tvTitle, actionButton, viewPager);
    }
    // For example, a layout lacking only tvStepIndicator yields a message ending in
    // id/tvStepIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
