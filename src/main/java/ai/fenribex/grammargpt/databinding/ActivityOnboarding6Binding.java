/*
 * Binds the activity_onboarding_6 layout: a pager with three indicator dots, a title and an action
 * text view. inflate builds the tree without a parent and calls bind, which finds each required
 * child by id in a fixed order and throws NullPointerException naming the first one absent. The
 * constructor only stores the results, and getRoot returns the ConstraintLayout root.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding6Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Here the action_view id is itself a text view and is kept, so callers reach it directly
   * without a nested binding.
   */
  @NonNull
  public final AppCompatTextView actionView;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatTextView title;

  public ActivityOnboarding6Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionView, @NonNull AppCompatTextView title, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.title = title;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding6Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_6, null, false));
  }

  @NonNull
  public static ActivityOnboarding6Binding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id at the lookup that failed, so the error below names it; the order of
    // these checks decides which id is reported when several are absent.
    missingId: {
      id = R.id.action_view;
      AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Required by the layout but not kept in the binding.
      id = R.id.viewDot;
      LinearLayoutCompat viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // Three dots are required; viewDot1 to viewDot3 go to dot1 to dot3, typed as plain View.
      id = R.id.viewDot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.viewDot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.viewDot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes; a root of another type throws
      // ClassCastException.
      return new ActivityOnboarding6Binding((ConstraintLayout) rootView, actionView, title, dot1,
          dot2, dot3, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
