/*
 * Binds the modification-prompt layout: inflate builds R.layout.fragment_modification_prompt
 * detached from any parent. bind finds the confirm button, the option list and the toolbar include
 * in that order, throwing at the first absent id. The toolbar child is wrapped in its own
 * ToolbarDetailFragmentBinding, so its inner views are reached through the toolbar field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentModificationPromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GrammarButtonView btnConfirm;

  /**
   * Stored as a bare list; its adapter and layout manager must be set by the owner.
   */
  @NonNull
  public final RecyclerView rcvModificationOption;

  /**
   * Holds the nested binding for the include at R.id.toolbar, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  public FragmentModificationPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrammarButtonView btnConfirm, @NonNull RecyclerView rcvModificationOption,
      @NonNull ToolbarDetailFragmentBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rcvModificationOption = rcvModificationOption;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModificationPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_modification_prompt, null, false));
  }

  @NonNull
  public static FragmentModificationPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnConfirm;
      GrammarButtonView btnConfirm = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rcvModificationOption;
      RecyclerView rcvModificationOption = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvModificationOption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the include is the last step before construction, so a failure inside it is raised
      // after the button and the list have already been found.
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      return new FragmentModificationPromptBinding((ConstraintLayout) rootView, btnConfirm,
          rcvModificationOption, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
