/*
 * Binds the synonym screen's layout: the input view, the result list, the action and upgrade
 * controls, a native ad view and a nested toolbar binding. inflate creates the tree with no parent
 * and hands it to bind. bind checks ten ids in order and throws a NullPointerException that names
 * the first id it cannot find. The toolbar subtree is bound by its own binding class before the
 * outer constructor runs, so callers reach the toolbar's children through the toolbar field rather
 * than through a raw View.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;
import ai.fenribex.grammargpt.core.ui.view.InputView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSynonymBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FeatureActionView actionView;

  @NonNull
  public final FrameLayout bottomActionContainer;

  @NonNull
  public final GrammarButtonView btnUpgrade;

  @NonNull
  public final InputView layoutInput;

  @NonNull
  public final CustomNativeAdMediumView nativeAdsView;

  @NonNull
  public final RecyclerView rcvSynonym;

  /**
   * This field holds a nested binding, not a view. The toolbar's root view is reachable only
   * through this object's own root.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  @NonNull
  public final AppCompatTextView tvTapOnResult;

  public FragmentSynonymBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeatureActionView actionView, @NonNull FrameLayout bottomActionContainer,
      @NonNull GrammarButtonView btnUpgrade, @NonNull InputView layoutInput,
      @NonNull CustomNativeAdMediumView nativeAdsView, @NonNull RecyclerView rcvSynonym,
      @NonNull ToolbarDetailFragmentBinding toolbar, @NonNull AppCompatTextView tvTapOnResult) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.bottomActionContainer = bottomActionContainer;
    this.btnUpgrade = btnUpgrade;
    this.layoutInput = layoutInput;
    this.nativeAdsView = nativeAdsView;
    this.rcvSynonym = rcvSynonym;
    this.toolbar = toolbar;
    this.tvTapOnResult = tvTapOnResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSynonymBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no layout parameters are taken from a container and nothing is
    // attached.
    return bind(inflater.inflate(R.layout.fragment_synonym, null, false));
  }

  @NonNull
  public static FragmentSynonymBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order by name, so when several views are missing the error
    // names the earliest one in that order.
    missingId: {
      id = R.id.actionView;
      FeatureActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.bottomActionContainer;
      FrameLayout bottomActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionContainer == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      GrammarButtonView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      // The views contentContainer and nestedScrollView must be present for bind to succeed, yet
      // no field exposes them.
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      InputView layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.nativeAdsView;
      CustomNativeAdMediumView nativeAdsView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rcvSynonym;
      RecyclerView rcvSynonym = ViewBindings.findChildViewById(rootView, id);
      if (rcvSynonym == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View and then bound in full. Its own children are resolved
      // inside ToolbarDetailFragmentBinding.bind, not by this method.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      // The resource id uses underscores while the field is camel case, so renaming either side
      // needs care to keep them matched.
      id = R.id.tv_tap_on_result;
      AppCompatTextView tvTapOnResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTapOnResult == null) {
        break missingId;
      }

      return new FragmentSynonymBinding((ConstraintLayout) rootView, actionView,
          bottomActionContainer, btnUpgrade, layoutInput, nativeAdsView, rcvSynonym,
          binding_toolbar, tvTapOnResult);
    }
    // At this point id still holds the value set just before the failed check. For example, a
    // missing rcvSynonym yields a message that ends with rcvSynonym's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
