/*
 * Binds the fragment_grammar_check layout to typed fields, including a nested binding for the
 * included toolbar. inflate builds the tree and hands its root to bind. bind resolves each
 * required child in order and throws a NullPointerException naming the first id it cannot find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.views.ResultView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentGrammarCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FeatureActionView actionView;

  @NonNull
  public final FrameLayout adsContainer;

  /**
   * This field holds a nested binding, not a view. The toolbar view itself is reached through
   * grammarToolbar.getRoot(), and its own children through the nested binding's fields.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding grammarToolbar;

  @NonNull
  public final NestedScrollView nestedScrollViewRoot;

  @NonNull
  public final ResultView resultView;

  private FragmentGrammarCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeatureActionView actionView, @NonNull FrameLayout adsContainer,
      @NonNull ToolbarDetailFragmentBinding grammarToolbar,
      @NonNull NestedScrollView nestedScrollViewRoot, @NonNull ResultView resultView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.adsContainer = adsContainer;
    this.grammarToolbar = grammarToolbar;
    this.nestedScrollViewRoot = nestedScrollViewRoot;
    this.resultView = resultView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrammarCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrammarCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that bind receives the layout root rather than the parent.
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_grammar_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrammarCheckBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.actionView;
      FeatureActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.adsContainer;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.grammarToolbar;
      // This local is typed as plain View because it is only handed to the nested bind, which
      // expects the included layout's root.
      View grammarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (grammarToolbar == null) {
        break missingId;
      }
      // The nested bind runs before nestedScrollViewRoot and resultView are looked up. If that
      // call throws, the later checks never run and its exception propagates from here.
      ToolbarDetailFragmentBinding binding_grammarToolbar = ToolbarDetailFragmentBinding.bind(grammarToolbar);

      id = R.id.nestedScrollViewRoot;
      NestedScrollView nestedScrollViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewRoot == null) {
        break missingId;
      }

      id = R.id.resultView;
      ResultView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // the lookups have succeeded.
      return new FragmentGrammarCheckBinding((ConstraintLayout) rootView, actionView, adsContainer,
          binding_grammarToolbar, nestedScrollViewRoot, resultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
