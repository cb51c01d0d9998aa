/*
 * Binds the email compose screen's views to typed fields: a toolbar, a result view, an action
 * button and its bottom container. bind checks five ids in a fixed order and stops at the first
 * missing one, reporting it by resource name. inflate is a detached inflation followed by bind.
 * Four of the found views are kept in fields, while the scroll container is only checked for
 * presence.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomToolbarView;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;
import ai.fenribex.grammargpt.core.ui.view.ResultView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout bottomActionContainer;

  @NonNull
  public final GrammarButtonView btnAction;

  @NonNull
  public final ResultView resultView;

  @NonNull
  public final CustomToolbarView toolbar;

  public FragmentEmailBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout bottomActionContainer, @NonNull GrammarButtonView btnAction,
      @NonNull ResultView resultView, @NonNull CustomToolbarView toolbar) {
    this.root = root;
    this.bottomActionContainer = bottomActionContainer;
    this.btnAction = btnAction;
    this.resultView = resultView;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached anywhere until the caller adds it.
    return bind(inflater.inflate(R.layout.fragment_email, null, false));
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomActionContainer;
      FrameLayout bottomActionContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionContainer == null) {
        break missingId;
      }

      id = R.id.btnAction;
      GrammarButtonView btnAction =
          (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The scroll container must exist for the bind to succeed, even though the binding exposes
      // no field for it.
      id = R.id.nestedScrollViewRoot;
      NestedScrollView nestedScrollViewRoot =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewRoot == null) {
        break missingId;
      }

      id = R.id.resultView;
      ResultView resultView = (ResultView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      // Looked up under the same toolbar id as the dictionary binding, but here it is cast
      // straight to CustomToolbarView instead of being wrapped in a nested binding.
      id = R.id.toolbar;
      CustomToolbarView toolbar =
          (CustomToolbarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the ConstraintLayout cast is the last
      // step that can fail.
      return new FragmentEmailBinding((ConstraintLayout) rootView, bottomActionContainer, btnAction,
          resultView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
