/*
 * Exposes the writing-modification screen's confirm button, action container, option list and
 * nested toolbar binding as final fields. bind resolves the four ids in order, wraps the toolbar
 * view in its own binding, and only then builds the instance. Any missing id ends the method with
 * a NullPointerException that carries that view's resource name.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentWritingModificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GrammarButtonView btnConfirm;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final RecyclerView rcvModificationWriting;

  /**
   * This is a nested binding, so toolbar children are reached through toolbar, never through
   * lookups on rootView.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  public FragmentWritingModificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrammarButtonView btnConfirm, @NonNull FrameLayout flActionContainer,
      @NonNull RecyclerView rcvModificationWriting, @NonNull ToolbarDetailFragmentBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.flActionContainer = flActionContainer;
    this.rcvModificationWriting = rcvModificationWriting;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWritingModificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so no container supplies layout parameters to the root.
    return bind(inflater.inflate(R.layout.fragment_writing_modification, null, false));
  }

  @NonNull
  public static FragmentWritingModificationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor entirely, which means callers see either a
    // fully populated binding or an exception.
    missingId: {
      id = R.id.btnConfirm;
      GrammarButtonView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.flActionContainer;
      FrameLayout flActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
        break missingId;
      }

      id = R.id.rcvModificationWriting;
      RecyclerView rcvModificationWriting = ViewBindings.findChildViewById(rootView, id);
      if (rcvModificationWriting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's binding is built only after the toolbar view is known to be non-null,
      // because bind on a null view would fail with a less specific error.
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      return new FragmentWritingModificationBinding((ConstraintLayout) rootView, btnConfirm,
          flActionContainer, rcvModificationWriting, binding_toolbar);
    }
    // A missing flActionContainer, for example, reports flActionContainer's name even when views
    // checked later are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
