/*
 * Binds the activity_onboarding_7 layout, which holds a pager, three action text views and two
 * containers: a frame and a linear row. inflate creates the tree unattached and passes it to bind.
 * bind confirms all six required children in a fixed order and throws NullPointerException with
 * the resource name of the first absent one. The constructor stores only what bind found, and no
 * indicator dots are bound.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding7Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionContinueRight;

  @NonNull
  public final FrameLayout actionContainer;

  /**
   * Looked up by the layout id action, not actionPrimary, so renaming either side means keeping
   * this mapping in step.
   */
  @NonNull
  public final AppCompatTextView actionPrimary;

  @NonNull
  public final AppCompatTextView actionSkip;

  @NonNull
  public final LinearLayout llActionTwoButtonContainer;

  @NonNull
  public final ViewPager2 pager;

  /**
   * actionPrimary, actionContinueRight and actionSkip are three same-typed parameters in a row, so
   * a swap compiles silently; their order also differs from field order.
   */
  public ActivityOnboarding7Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionPrimary, @NonNull AppCompatTextView actionContinueRight,
      @NonNull AppCompatTextView actionSkip, @NonNull FrameLayout actionContainer,
      @NonNull LinearLayout llActionTwoButtonContainer, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionPrimary = actionPrimary;
    this.actionContinueRight = actionContinueRight;
    this.actionSkip = actionSkip;
    this.actionContainer = actionContainer;
    this.llActionTwoButtonContainer = llActionTwoButtonContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding7Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_7, null, false));
  }

  @NonNull
  public static ActivityOnboarding7Binding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the failing id for the message after the
    // block.
    int id;
    missingId: {
      id = R.id.action;
      AppCompatTextView actionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (actionPrimary == null) {
        break missingId;
      }

      id = R.id.actionContinueRight;
      AppCompatTextView actionContinueRight = ViewBindings.findChildViewById(rootView, id);
      if (actionContinueRight == null) {
        break missingId;
      }

      id = R.id.actionSkip;
      AppCompatTextView actionSkip = ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      // The layout id flActionContainer becomes the field actionContainer.
      id = R.id.flActionContainer;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.llActionTwoButtonContainer;
      LinearLayout llActionTwoButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llActionTwoButtonContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityOnboarding7Binding((ConstraintLayout) rootView, actionPrimary,
          actionContinueRight, actionSkip, actionContainer, llActionTwoButtonContainer, pager);
    }
    // For example, if llActionTwoButtonContainer is absent, bind breaks there with that id and the
    // message ends in id/llActionTwoButtonContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
