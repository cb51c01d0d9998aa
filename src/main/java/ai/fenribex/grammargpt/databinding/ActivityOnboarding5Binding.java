/*
 * Binds the activity_onboarding_5 layout: a pager with four indicator dots, a title, and an action
 * label alongside a ShadowView. inflate creates the tree unattached and passes it to bind. bind
 * confirms each required id in a fixed order and stops at the first absent one with a
 * NullPointerException that carries its resource name. Found views go to a constructor that only
 * stores them; no description text or included action-button binding is kept here.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding5Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The action label is the only part of the action area kept; the ShadowView with id action_view
   * is checked during bind but not stored.
   */
  @NonNull
  public final AppCompatTextView tvAction;

  /**
   * tvAction and title share a type and come first, so swapping them compiles but mixes up the two
   * texts.
   */
  public ActivityOnboarding5Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView title, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull View dot4, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.title = title;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding5Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_5, null, false));
  }

  @NonNull
  public static ActivityOnboarding5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Required by the layout but not kept in the binding.
      id = R.id.action_view;
      // This layout uses action_view as a ShadowView, while activity_onboarding_6 uses the same id
      // for a text view; each binding expects its own layout's type.
      ShadowView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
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

      id = R.id.viewDot4;
      View dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityOnboarding5Binding((ConstraintLayout) rootView, tvAction, title, dot1,
          dot2, dot3, dot4, pager);
    }
    // Only reached by a break. If, say, viewDot4 is absent, id still holds R.id.viewDot4 and the
    // message ends with a resource name ending in id/viewDot4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
