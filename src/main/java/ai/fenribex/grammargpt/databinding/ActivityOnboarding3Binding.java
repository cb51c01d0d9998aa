/*
 * Binds the activity_onboarding_3 layout, whose pager is paired with three indicator dots, a
 * title, a description and an included action button. bind checks every required child by id in a
 * fixed order and leaves the labelled block at the first one not found. It then turns that id into
 * a resource name for the NullPointerException message. When all views are present, they go to a
 * constructor that only stores them, and getRoot hands back the ConstraintLayout root.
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

public final class ActivityOnboarding3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  /**
   * The dots are held as plain View here, so code using them gets only View methods unless it
   * casts.
   */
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

  @NonNull
  public final LayoutActionButtonBinding viewAction;

  /**
   * The constructor takes description, title, viewAction, the dots and then pager, which differs
   * from field order; bind is the caller shown and passes its values in this signature's order.
   */
  public ActivityOnboarding3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView title,
      @NonNull LayoutActionButtonBinding viewAction, @NonNull View dot1, @NonNull View dot2,
      @NonNull View dot3, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
    this.viewAction = viewAction;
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
  public static ActivityOnboarding3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and the caller must set or add it.
    return bind(inflater.inflate(R.layout.activity_onboarding_3, null, false));
  }

  @NonNull
  public static ActivityOnboarding3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtDescription;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewAction;
      View viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }
      // The included action-button view is wrapped in its own binding; the field keeps that
      // binding, not the view.
      LayoutActionButtonBinding binding_viewAction = LayoutActionButtonBinding.bind(viewAction);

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

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast runs last, after every lookup succeeds; a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-id error.
      return new ActivityOnboarding3Binding((ConstraintLayout) rootView, description, title,
          binding_viewAction, dot1, dot2, dot3, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
