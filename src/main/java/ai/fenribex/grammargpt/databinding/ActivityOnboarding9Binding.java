/*
 * Gives typed access to the four required views of the activity_onboarding_9 layout plus its
 * ConstraintLayout root. inflate builds the tree detached from any parent and passes it to bind.
 * bind checks each id in order and either wraps the found views in a new binding or throws, naming
 * the first id it could not find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.DotIndicatorView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityOnboarding9Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DotIndicatorView dotIndicatorView;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvOnboardingTitle;

  @NonNull
  public final ViewPager2 vpOnboarding9;

  public ActivityOnboarding9Binding(@NonNull ConstraintLayout rootView,
      @NonNull DotIndicatorView dotIndicatorView, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvOnboardingTitle, @NonNull ViewPager2 vpOnboarding9) {
    this.rootView = rootView;
    this.dotIndicatorView = dotIndicatorView;
    this.tvAction = tvAction;
    this.tvOnboardingTitle = tvOnboardingTitle;
    this.vpOnboarding9 = vpOnboarding9;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding9Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_9, null, false));
  }

  @NonNull
  public static ActivityOnboarding9Binding bind(@NonNull View rootView) {
    // This variable is updated before each lookup so the failure path can name the absent id. The
    // lookup order dot_indicator_view, tv_action, tv_onboarding_title, vp_onboarding_9 decides
    // which id is reported when several are absent.
    int id;
    missingId: {
      id = R.id.dot_indicator_view;
      // A view with this id but of another class fails this cast with a ClassCastException, not
      // with the missing-view message.
      DotIndicatorView dotIndicatorView = (DotIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (dotIndicatorView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_title;
      AppCompatTextView tvOnboardingTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardingTitle == null) {
        break missingId;
      }

      id = R.id.vp_onboarding_9;
      ViewPager2 vpOnboarding9 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding9 == null) {
        break missingId;
      }

      return new ActivityOnboarding9Binding((ConstraintLayout) rootView, dotIndicatorView, tvAction,
          tvOnboardingTitle, vpOnboarding9);
    }
    // Example: a tree lacking only tv_action passes the first check and breaks out at the second.
    // The thrown NullPointerException then names a resource of the form package:id/tv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
