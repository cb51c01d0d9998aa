/*
 * Holds direct references to the views of the activity_onboarding_10 layout, so callers do not
 * have to look them up again. inflate builds the view tree without a parent and hands it to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one it cannot
 * find, throwing a NullPointerException that names that id. When every view is found, bind passes
 * them to the constructor, which only stores them. getRoot returns the ConstraintLayout root,
 * which the caller must attach, for example as the activity content.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding10Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView skipPersonalization;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Nested binding for the included action-button layout rather than a raw view; its own fields
   * reach the views inside that include.
   */
  @NonNull
  public final LayoutActionButtonBinding viewAction;

  /**
   * Parameter order differs from field order. description, skipPersonalization and title share one
   * type, so swapping two of them compiles but wires the wrong text views; bind is the only caller
   * shown.
   */
  public ActivityOnboarding10Binding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView skipPersonalization, @NonNull AppCompatTextView title,
      @NonNull LayoutActionButtonBinding viewAction, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.description = description;
    this.skipPersonalization = skipPersonalization;
    this.title = title;
    this.viewAction = viewAction;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding10Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the layout root comes back unattached, so its
    // layout parameters are not resolved against any container and the caller must add getRoot()
    // itself.
    return bind(inflater.inflate(R.layout.activity_onboarding_10, null, false));
  }

  @NonNull
  public static ActivityOnboarding10Binding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that when a check breaks out of the labelled block
    // the error below can name exactly the view that was not found.
    int id;
    missingId: {
      // Required by the layout but not kept in the binding.
      id = R.id.imgIconG;
      // imgIconG is checked before the root is cast, so a layout without it fails with the
      // NullPointerException before any ClassCastException from a wrong root type.
      AppCompatImageView imgIconG = ViewBindings.findChildViewById(rootView, id);
      if (imgIconG == null) {
        break missingId;
      }
      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The layout id tvDescription feeds the field description, so renaming the id in the layout
      // means updating this lookup.
      id = R.id.tvDescription;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvSkipPersonalization;
      AppCompatTextView skipPersonalization = ViewBindings.findChildViewById(rootView, id);
      if (skipPersonalization == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewAction;
      View viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }
      // The found include root is handed to LayoutActionButtonBinding.bind, and that nested
      // binding is stored instead of the raw view.
      LayoutActionButtonBinding binding_viewAction = LayoutActionButtonBinding.bind(viewAction);

      // Required by the layout but not kept in the binding.
      id = R.id.viewDot;
      LinearLayoutCompat viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // Ids viewDot1 to viewDot5 feed fields dot1 to dot5 in the same order; a layout with only
      // four dots gets through viewDot4, then stops at viewDot5 and throws.
      id = R.id.viewDot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.viewDot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.viewDot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.viewDot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.viewDot5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityOnboarding10Binding(root, scrollView, description, skipPersonalization,
          title, binding_viewAction, dot1, dot2, dot3, dot4, dot5, pager);
    }
    // Reached only through a break. For example, if tvTitle is absent, id still holds R.id.tvTitle
    // and the message ends with a name of the form package:id/tvTitle; getResourceName itself
    // throws if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
