/*
 * Binds the setup guide layout: inflate builds R.layout.fragment_keyboard_setup_guide without a
 * parent, and bind looks up its required children in order, throwing at the first one that is
 * absent. One child, viewAction, is an included layout. bind wraps it in its own
 * LayoutActionButtonBinding rather than storing it as a view, so the included layout's views are
 * reached through that nested binding. The root is cast to ConstraintLayout only after every
 * lookup succeeds.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.LoadingShimmerView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentKeyboardSetupGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardContentPage;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView imgContentPage;

  @NonNull
  public final LoadingShimmerView pbContentPageLoading;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvSkipIntro;

  @NonNull
  public final AppCompatTextView tvStepIndicator;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Holds a binding object, not a view: bind wraps the view found at R.id.viewAction with
   * LayoutActionButtonBinding.bind and stores the result here.
   */
  @NonNull
  public final LayoutActionButtonBinding viewAction;

  /**
   * A media3 PlayerView that the binding only holds; attaching a player to it and releasing that
   * player are left to the owner.
   */
  @NonNull
  public final PlayerView vvContentPage;

  public FragmentKeyboardSetupGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardContentPage, @NonNull AppCompatImageView icClose,
      @NonNull AppCompatImageView imgContentPage, @NonNull LoadingShimmerView pbContentPageLoading,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvSkipIntro,
      @NonNull AppCompatTextView tvStepIndicator, @NonNull AppCompatTextView tvTitle,
      @NonNull LayoutActionButtonBinding viewAction, @NonNull PlayerView vvContentPage) {
    this.rootView = rootView;
    this.cardContentPage = cardContentPage;
    this.icClose = icClose;
    this.imgContentPage = imgContentPage;
    this.pbContentPageLoading = pbContentPageLoading;
    this.tvDescription = tvDescription;
    this.tvSkipIntro = tvSkipIntro;
    this.tvStepIndicator = tvStepIndicator;
    this.tvTitle = tvTitle;
    this.viewAction = viewAction;
    this.vvContentPage = vvContentPage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardSetupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_keyboard_setup_guide, null, false));
  }

  @NonNull
  public static FragmentKeyboardSetupGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardContentPage;
      MaterialCardView cardContentPage = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardContentPage == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.imgContentPage;
      AppCompatImageView imgContentPage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgContentPage == null) {
        break missingId;
      }

      // Required to exist but not handed to the constructor, so the binding has no field for it;
      // dropping it from the layout still makes bind throw.
      id = R.id.imgIconG;
      AppCompatImageView imgIconG = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIconG == null) {
        break missingId;
      }

      id = R.id.pbContentPageLoading;
      LoadingShimmerView pbContentPageLoading = (LoadingShimmerView) ViewBindings.findChildViewById(rootView, id);
      if (pbContentPageLoading == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSkipIntro;
      AppCompatTextView tvSkipIntro = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkipIntro == null) {
        break missingId;
      }

      id = R.id.tvStepIndicator;
      AppCompatTextView tvStepIndicator = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStepIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewAction;
      // Looked up as a plain View with no cast, because it goes straight to
      // LayoutActionButtonBinding.bind rather than into a field.
      View viewAction = ViewBindings.findChildViewById(rootView, id);
      if (viewAction == null) {
        break missingId;
      }
      // Runs before vvContentPage is looked up, so a failure raised while binding the included
      // layout surfaces ahead of a missing vvContentPage.
      LayoutActionButtonBinding binding_viewAction = LayoutActionButtonBinding.bind(viewAction);

      id = R.id.vvContentPage;
      PlayerView vvContentPage = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (vvContentPage == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed, imgIconG included; the ConstraintLayout
      // cast of the root comes last.
      return new FragmentKeyboardSetupGuideBinding((ConstraintLayout) rootView, cardContentPage,
          icClose, imgContentPage, pbContentPageLoading, tvDescription, tvSkipIntro, tvStepIndicator,
          tvTitle, binding_viewAction, vvContentPage);
    }
    // id still holds the failed lookup, so the message names that resource, for example one ending
    // in id/tvTitle when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
