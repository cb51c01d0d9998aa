/*
 * Binds the activity_onboarding layout: a ConstraintLayout root with title and description text, a
 * pager, four dot views, and an included action-button view that gets its own nested binding. bind
 * looks up every required id in order, turning the included view into a LayoutActionButtonBinding.
 * It then either builds the binding or throws, naming the first absent id. inflate inflates the
 * layout detached from any parent and then calls bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * This field is a nested binding rather than a raw view, so callers reach the included view's
   * children through it without looking them up again.
   */
  @NonNull
  public final LayoutActionButtonBinding viewAction;

  /**
   * The four dot fields are plain View, so a view of any class with these ids is accepted without
   * a cast.
   */
  @NonNull
  public final View viewDot1;

  @NonNull
  public final View viewDot2;

  @NonNull
  public final View viewDot3;

  @NonNull
  public final View viewDot4;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtTitle,
      @NonNull LayoutActionButtonBinding viewAction, @NonNull View viewDot1,
      @NonNull View viewDot2, @NonNull View viewDot3, @NonNull View viewDot4,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
    this.viewAction = viewAction;
    this.viewDot1 = viewDot1;
    this.viewDot2 = viewDot2;
    this.viewDot3 = viewDot3;
    this.viewDot4 = viewDot4;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding, null, false));
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtDescription;
      AppCompatTextView txtDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewAction;
      View viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }
      // The nested binding is built right after the viewAction lookup succeeds and before the
      // remaining lookups. It is therefore created even when a later id turns out to be absent and
      // bind throws.
      LayoutActionButtonBinding binding_viewAction = LayoutActionButtonBinding.bind(viewAction);

      id = R.id.viewDot;
      // viewDot gets no field, but its null check makes it required, and its cast also demands a
      // LinearLayoutCompat.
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

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, txtDescription, txtTitle,
          binding_viewAction, viewDot1, viewDot2, viewDot3, viewDot4, viewPager);
    }
    // When several ids are absent, only the first in the sequence txtDescription, txtTitle,
    // viewAction, viewDot, viewDot1 to viewDot4, viewPager is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
