/*
 * Binds the views of the dictionary screen's layout to typed final fields, so a screen can reach
 * them without repeated lookups. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind finds each required child by id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. The toolbar child is wrapped in its
 * own nested binding instead of being stored as a raw view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView;
import ai.fenribex.grammargpt.core.ui.view.InputView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDictionaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FeatureActionView actionView;

  /**
   * Holds the view looked up under the layoutInput id, so the field name and the id differ.
   */
  @NonNull
  public final InputView inputLayout;

  @NonNull
  public final CustomNativeAdMediumView nativeAdsView;

  @NonNull
  public final RecyclerView dictionaryList;

  /**
   * Built by ToolbarDetailFragmentBinding.bind from the view under the toolbar id, so toolbar
   * children are reached through this nested object.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  public FragmentDictionaryBinding(@NonNull ConstraintLayout root,
      @NonNull FeatureActionView actionView, @NonNull InputView inputLayout,
      @NonNull CustomNativeAdMediumView nativeAdsView, @NonNull RecyclerView dictionaryList,
      @NonNull ToolbarDetailFragmentBinding toolbar) {
    this.root = root;
    this.actionView = actionView;
    this.inputLayout = inputLayout;
    this.nativeAdsView = nativeAdsView;
    this.dictionaryList = dictionaryList;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the new tree detached; the caller must add
    // getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.fragment_dictionary, null, false));
  }

  @NonNull
  public static FragmentDictionaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break out of this labelled block leaves id holding
    // the failed lookup; when several views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.actionView;
      FeatureActionView actionView =
          (FeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // Required like the exposed views: a missing contentContainer or nestedScrollView aborts the
      // bind, though neither reaches the constructor.
      id = R.id.contentContainer;
      LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      InputView layoutInput = (InputView) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.nativeAdsView;
      CustomNativeAdMediumView nativeAdsView =
          (CustomNativeAdMediumView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rcvDictionary;
      RecyclerView rcvDictionary = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvDictionary == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      // rootView is cast only after every child is found, so a root of another type throws
      // ClassCastException rather than the missing-id error.
      return new FragmentDictionaryBinding((ConstraintLayout) rootView, actionView, layoutInput,
          nativeAdsView, rcvDictionary, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
