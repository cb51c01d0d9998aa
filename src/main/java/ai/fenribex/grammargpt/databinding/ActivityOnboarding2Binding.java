/*
 * Binds the activity_onboarding_2 layout: a pager with four indicator dots, title and description
 * text, an included action button, a frame for ads and a view stub. inflate builds the tree
 * unattached and hands it to bind. bind checks each required id in a fixed order and jumps, on the
 * first absent one, to a NullPointerException that names it. The constructor only stores what bind
 * found, and getRoot exposes the ConstraintLayout root for the caller to attach.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsContainer;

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
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LayoutActionButtonBinding viewAction;

  /**
   * Holds the stub itself; once a caller inflates it, the stub is replaced in the hierarchy, so
   * this reference no longer points at a visible view.
   */
  @NonNull
  public final ViewStub vsFullScreenNativeAds;

  /**
   * Same-typed parameters such as description and title, or dot1 to dot4, can be swapped without a
   * compile error, and their order here differs from the field order.
   */
  public ActivityOnboarding2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView title, @NonNull LayoutActionButtonBinding viewAction,
      @NonNull ImageView dot1, @NonNull ImageView dot2, @NonNull ImageView dot3,
      @NonNull ImageView dot4, @NonNull ViewPager2 pager, @NonNull ViewStub vsFullScreenNativeAds) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.description = description;
    this.title = title;
    this.viewAction = viewAction;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.pager = pager;
    this.vsFullScreenNativeAds = vsFullScreenNativeAds;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_2, null, false));
  }

  @NonNull
  public static ActivityOnboarding2Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the labelled block can report it; because
    // lookups run in this order, the first absent view in the sequence is the one reported.
    int id;
    missingId: {
      id = R.id.adsContainer;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      // The layout ids txtDescription and txtTitle feed the fields description and title.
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
      // Stores a nested binding for the included layout instead of the raw view found above.
      LayoutActionButtonBinding binding_viewAction = LayoutActionButtonBinding.bind(viewAction);

      // Required by the layout but not kept in the binding.
      id = R.id.viewDot;
      LinearLayoutCompat viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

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

      // Four dots are required; a layout with fewer stops at the first absent viewDot id.
      id = R.id.viewDot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.vs_full_screen_native_ads;
      ViewStub vsFullScreenNativeAds = ViewBindings.findChildViewById(rootView, id);
      if (vsFullScreenNativeAds == null) {
        break missingId;
      }

      return new ActivityOnboarding2Binding((ConstraintLayout) rootView, adsContainer, description,
          title, binding_viewAction, dot1, dot2, dot3, dot4, pager, vsFullScreenNativeAds);
    }
    // Turns the numeric id into its resource name, such as package:id/adsContainer when that frame
    // is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
