/*
 * Holds typed references to the views of the activity_onboarding_8 layout, so callers avoid
 * repeated id lookups. inflate builds the view tree with no parent and passes it to bind. bind
 * looks up each required id in turn. It either returns a binding whose final fields point into
 * that tree or throws, naming the first id it could not find. The binding keeps no other state.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.DotIndicatorView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityOnboarding8Binding implements ViewBinding {
  /**
   * This is the layout's top-level view, and getRoot() returns it. bind casts the passed root to
   * ConstraintLayout, so a root of another class fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final DotIndicatorView dotIndicator;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flIconGrammar;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llHeaderContentContainer;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvHeaderTitle;

  @NonNull
  public final ViewPager2 viewPagerOnboarding8;

  /**
   * Stores the given views without checking them. bind verifies that each view exists before it
   * calls this constructor.
   */
  public ActivityOnboarding8Binding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull DotIndicatorView dotIndicator, @NonNull FrameLayout flActionContainer,
      @NonNull FrameLayout flIconGrammar, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llHeaderContentContainer, @NonNull AppCompatTextView tvAction,
      @NonNull AppCompatTextView tvHeaderTitle, @NonNull ViewPager2 viewPagerOnboarding8) {
    this.rootView = rootView;
    this.divider = divider;
    this.dotIndicator = dotIndicator;
    this.flActionContainer = flActionContainer;
    this.flIconGrammar = flIconGrammar;
    this.llAction = llAction;
    this.llHeaderContentContainer = llHeaderContentContainer;
    this.tvAction = tvAction;
    this.tvHeaderTitle = tvHeaderTitle;
    this.viewPagerOnboarding8 = viewPagerOnboarding8;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding8Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the new tree detached, so the caller must add
    // getRoot() to a window or parent itself.
    return bind(inflater.inflate(R.layout.activity_onboarding_8, null, false));
  }

  @NonNull
  public static ActivityOnboarding8Binding bind(@NonNull View rootView) {
    // id always holds the identifier of the lookup in progress. When a check breaks out of the
    // labeled block, the code after the block still knows which view was absent.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotIndicator;
      // A view with this id but of another class fails this cast with a ClassCastException instead
      // of producing the missing-view message.
      DotIndicatorView dotIndicator = (DotIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.flActionContainer;
      FrameLayout flActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
        break missingId;
      }

      id = R.id.flIconGrammar;
      FrameLayout flIconGrammar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flIconGrammar == null) {
        break missingId;
      }

      // icGrammar gets no field, yet its null check still makes it required: a tree without it
      // makes bind throw.
      id = R.id.icGrammar;
      AppCompatImageView icGrammar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icGrammar == null) {
        break missingId;
      }

      id = R.id.llAction;
      LinearLayout llAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.llHeaderContentContainer;
      LinearLayout llHeaderContentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeaderContentContainer == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerOnboarding8;
      ViewPager2 viewPagerOnboarding8 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOnboarding8 == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups found a view. The root is cast only here,
      // after every lookup.
      return new ActivityOnboarding8Binding((ConstraintLayout) rootView, divider, dotIndicator,
          flActionContainer, flIconGrammar, llAction, llHeaderContentContainer, tvAction,
          tvHeaderTitle, viewPagerOnboarding8);
    }
    // Example: if R.id.divider is absent, the first check breaks out with id still set to it.
    // getResourceName then returns a name of the form package:id/divider, which is appended to the
    // message. Only the first absent id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
