/*
 * Binds the fragment_expand_shorten layout: a ConstraintLayout root with a feature action bar, a
 * bottom FrameLayout, an upgrade button, a result view and an included toolbar. inflate builds the
 * layout without a parent and passes it to bind. bind resolves the children by id in order, stops
 * at the first absent one and throws with its resource name. The toolbar is held as its own
 * binding object, so callers reach its views through toolbar rather than through this class.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;
import ai.fenribex.grammargpt.core.ui.view.ResultView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentExpandShortenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FeatureActionView actionView;

  @NonNull
  public final FrameLayout bottomActionContainer;

  @NonNull
  public final GrammarButtonView btnUpgrade;

  @NonNull
  public final ResultView resultView;

  /**
   * Wraps the included toolbar layout; its root view is reached through toolbar.getRoot() rather
   * than a field here.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  public FragmentExpandShortenBinding(@NonNull ConstraintLayout root,
      @NonNull FeatureActionView actionView, @NonNull FrameLayout bottomActionContainer,
      @NonNull GrammarButtonView btnUpgrade, @NonNull ResultView resultView,
      @NonNull ToolbarDetailFragmentBinding toolbar) {
    this.root = root;
    this.actionView = actionView;
    this.bottomActionContainer = bottomActionContainer;
    this.btnUpgrade = btnUpgrade;
    this.resultView = resultView;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExpandShortenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the returned root is detached, and its layout_
    // attributes take effect only once a caller adds it to a container.
    return bind(inflater.inflate(R.layout.fragment_expand_shorten, null, false));
  }

  @NonNull
  public static FragmentExpandShortenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionView;
      FeatureActionView actionView = (FeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.bottomActionContainer;
      FrameLayout bottomActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionContainer == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      GrammarButtonView btnUpgrade = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      // Only the presence of this view is checked: a missing scroll view aborts bind, and no field
      // holds it afterwards.
      id = R.id.nestedScrollViewRoot;
      NestedScrollView nestedScrollViewRoot = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewRoot == null) {
        break missingId;
      }

      id = R.id.resultView;
      ResultView resultView = (ResultView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found view is passed to ToolbarDetailFragmentBinding.bind, which resolves the
      // toolbar's own children. This class stores that binding instead of the raw view.
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      return new FragmentExpandShortenBinding((ConstraintLayout) rootView, actionView,
          bottomActionContainer, btnUpgrade, resultView, binding_toolbar);
    }
    // Only a break lands here. getResourceName gives "package:id/name", e.g.
    // "ai.fenribex.grammargpt:id/resultView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
