/*
 * Binds the home feature screen's layout to typed fields. inflate builds the view tree from
 * fragment_feature_home_v2 and hands its root to bind, which looks up each required child by
 * resource ID, casts it to its expected widget type and passes all of them to the constructor. The
 * resulting object only holds final references and keeps no other state. A lookup that finds
 * nothing aborts construction with a NullPointerException naming the missing ID, so a caller
 * either gets every field filled or no binding at all.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerView;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2New;
import ai.fenribex.grammargpt.core.ui.view.StickyNestedScrollView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;
import ai.fenribex.grammargpt.feature.home.view.FeatureBottomTabLayoutViewV2;
import ai.fenribex.grammargpt.feature.home.view.FeatureTabLayoutViewV2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFeatureHomeV2Binding implements ViewBinding {
  /**
   * Outermost view of the layout and the one getRoot returns; bind obtains it by casting the view
   * it was given, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final FeatureBottomTabLayoutViewV2 bottomFeatureTabLayout;

  @NonNull
  public final AppCompatButton btnActionPrimary;

  @NonNull
  public final LinearLayout clContainer;

  @NonNull
  public final FeatureActionView featureActionView;

  @NonNull
  public final FeatureInputViewV2New featureInput;

  @NonNull
  public final FeatureTabLayoutViewV2 featureTabLayout;

  @NonNull
  public final MainHeaderViewV2New headerView;

  @NonNull
  public final LinearLayout llActionPrimaryContainer;

  @NonNull
  public final StickyNestedScrollView nestedScrollView;

  /**
   * Holds a nested binding rather than a view: bind finds the included card's root view and wraps
   * it with LayoutGrammarResultNoErrorsBinding.bind, so the card's own children are reached
   * through this object.
   */
  @NonNull
  public final LayoutGrammarResultNoErrorsBinding noErrorsCard;

  /**
   * Refers to the same ConstraintLayout instance as rootView, because bind passes the cast root
   * view for both constructor parameters.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final DiscountBannerView rvDiscountBanner;

  @NonNull
  public final View touchView;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * The ViewStub fields point at placeholders; on Android a stub removes itself from the hierarchy
   * once inflated, so after that these references no longer lead to the shown content and the
   * inflated view must be taken from the stub's inflate call.
   */
  @NonNull
  public final ViewStub viewStubActionPrimaryIcon;

  @NonNull
  public final ViewStub viewStubCountChar;

  @NonNull
  public final ViewStub viewStubEmailSection;

  @NonNull
  public final ViewStub viewStubGrammarResult;

  @NonNull
  public final ViewStub viewStubLoading;

  @NonNull
  public final ViewStub viewStubParaphraseResult;

  @NonNull
  public final ViewStub viewStubStopVoice;

  /**
   * Stores each argument as given, with no lookup or null check; bind is the path that guarantees
   * every view was found, so direct callers must supply non-null views themselves.
   */
  public FragmentFeatureHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBottomView,
      @NonNull FeatureBottomTabLayoutViewV2 bottomFeatureTabLayout,
      @NonNull AppCompatButton btnActionPrimary, @NonNull LinearLayout clContainer,
      @NonNull FeatureActionView featureActionView, @NonNull FeatureInputViewV2New featureInput,
      @NonNull FeatureTabLayoutViewV2 featureTabLayout, @NonNull MainHeaderViewV2New headerView,
      @NonNull LinearLayout llActionPrimaryContainer,
      @NonNull StickyNestedScrollView nestedScrollView,
      @NonNull LayoutGrammarResultNoErrorsBinding noErrorsCard, @NonNull ConstraintLayout root,
      @NonNull DiscountBannerView rvDiscountBanner, @NonNull View touchView,
      @NonNull AppCompatTextView upgradeView, @NonNull ViewStub viewStubActionPrimaryIcon,
      @NonNull ViewStub viewStubCountChar, @NonNull ViewStub viewStubEmailSection,
      @NonNull ViewStub viewStubGrammarResult, @NonNull ViewStub viewStubLoading,
      @NonNull ViewStub viewStubParaphraseResult, @NonNull ViewStub viewStubStopVoice) {
    this.rootView = rootView;
    this.anchorBottomView = anchorBottomView;
    this.bottomFeatureTabLayout = bottomFeatureTabLayout;
    this.btnActionPrimary = btnActionPrimary;
    this.clContainer = clContainer;
    this.featureActionView = featureActionView;
    this.featureInput = featureInput;
    this.featureTabLayout = featureTabLayout;
    this.headerView = headerView;
    this.llActionPrimaryContainer = llActionPrimaryContainer;
    this.nestedScrollView = nestedScrollView;
    this.noErrorsCard = noErrorsCard;
    this.root = root;
    this.rvDiscountBanner = rvDiscountBanner;
    this.touchView = touchView;
    this.upgradeView = upgradeView;
    this.viewStubActionPrimaryIcon = viewStubActionPrimaryIcon;
    this.viewStubCountChar = viewStubCountChar;
    this.viewStubEmailSection = viewStubEmailSection;
    this.viewStubGrammarResult = viewStubGrammarResult;
    this.viewStubLoading = viewStubLoading;
    this.viewStubParaphraseResult = viewStubParaphraseResult;
    this.viewStubStopVoice = viewStubStopVoice;
  }

  /**
   * Returns the stored root without inflating anything, so repeated calls give the same view.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * A null parent with attachToRoot false creates the root detached, and the root's layout_
   * attributes from the XML are dropped because no parent exists to build layout params; the
   * caller attaches the view later.
   */
  @NonNull
  public static FragmentFeatureHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_feature_home_v2, null, false));
  }

  /**
   * Expects rootView to be the inflated root of fragment_feature_home_v2, a ConstraintLayout; a
   * root of another type fails with ClassCastException at the root cast, and a tree lacking any
   * required ID fails with NullPointerException.
   */
  @NonNull
  public static FragmentFeatureHomeV2Binding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so that after a break it still names the view that
    // was not found.
    int id;
    // Every failed lookup leaves this labeled block early and falls through to the error code
    // below it; a successful run returns from inside the block and never reaches that code.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; if both headerView and
      // upgradeView were absent, id would hold R.id.headerView and only that name would appear in
      // the message.
      id = R.id.anchorBottomView;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself; the
      // cast checks only the type, so a view with this ID but another class throws
      // ClassCastException instead of taking the missing-ID path.
      FrameLayout anchorBottomView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (anchorBottomView == null) {
        break missingId;
      }

      id = R.id.bottomFeatureTabLayout;
      FeatureBottomTabLayoutViewV2 bottomFeatureTabLayout = (FeatureBottomTabLayoutViewV2) ViewBindings.findChildViewById(rootView, id);
      if (bottomFeatureTabLayout == null) {
        break missingId;
      }

      id = R.id.btnActionPrimary;
      AppCompatButton btnActionPrimary = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnActionPrimary == null) {
        break missingId;
      }

      id = R.id.clContainer;
      LinearLayout clContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.featureActionView;
      FeatureActionView featureActionView = (FeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (featureActionView == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2New featureInput = (FeatureInputViewV2New) ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
        break missingId;
      }

      id = R.id.featureTabLayout;
      FeatureTabLayoutViewV2 featureTabLayout = (FeatureTabLayoutViewV2) ViewBindings.findChildViewById(rootView, id);
      if (featureTabLayout == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2New headerView = (MainHeaderViewV2New) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.llActionPrimaryContainer;
      LinearLayout llActionPrimaryContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llActionPrimaryContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      StickyNestedScrollView nestedScrollView = (StickyNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noErrorsCard;
      // Kept as a plain View here; its own children are resolved by the nested bind call on the
      // next step.
      View noErrorsCard = ViewBindings.findChildViewById(rootView, id);
      if (noErrorsCard == null) {
        break missingId;
      }
      LayoutGrammarResultNoErrorsBinding binding_noErrorsCard = LayoutGrammarResultNoErrorsBinding.bind(noErrorsCard);

      // The root cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier lookups succeeded and before the later ones
      // run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rvDiscountBanner;
      DiscountBannerView rvDiscountBanner = (DiscountBannerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDiscountBanner == null) {
        break missingId;
      }

      id = R.id.touchView;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      id = R.id.viewStubActionPrimaryIcon;
      ViewStub viewStubActionPrimaryIcon = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubActionPrimaryIcon == null) {
        break missingId;
      }

      id = R.id.viewStubCountChar;
      ViewStub viewStubCountChar = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubCountChar == null) {
        break missingId;
      }

      id = R.id.viewStubEmailSection;
      ViewStub viewStubEmailSection = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubEmailSection == null) {
        break missingId;
      }

      id = R.id.viewStubGrammarResult;
      ViewStub viewStubGrammarResult = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubGrammarResult == null) {
        break missingId;
      }

      id = R.id.viewStubLoading;
      ViewStub viewStubLoading = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubLoading == null) {
        break missingId;
      }

      id = R.id.viewStubParaphraseResult;
      ViewStub viewStubParaphraseResult = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubParaphraseResult == null) {
        break missingId;
      }

      id = R.id.viewStubStopVoice;
      ViewStub viewStubStopVoice = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubStopVoice == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found a view; the argument order must match the
      // constructor's parameter order, and rootView is cast again for the first parameter, giving
      // the same object as root.
      return new FragmentFeatureHomeV2Binding((ConstraintLayout) rootView, anchorBottomView,
          bottomFeatureTabLayout, btnActionPrimary, clContainer, featureActionView, featureInput,
          featureTabLayout, headerView, llActionPrimaryContainer, nestedScrollView, binding_noErrorsCard,
          root, rvDiscountBanner, touchView, upgradeView, viewStubActionPrimaryIcon,
          viewStubCountChar, viewStubEmailSection, viewStubGrammarResult, viewStubLoading,
          viewStubParaphraseResult, viewStubStopVoice);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example ending in id/touchView when touchView was missing; it throws
    // Resources.NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
