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

/**
 * Binds fragment_paraphrase_select_mode. The toolbar is an included layout and is exposed as its
 * own nested binding, not as a view.
 */
public final class FragmentParaphraseSelectModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GrammarButtonView btnConfirm;

  @NonNull
  public final FrameLayout flButtonContainer;

  @NonNull
  public final RecyclerView rcvParaphraseChangeMode;

  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  public FragmentParaphraseSelectModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrammarButtonView btnConfirm, @NonNull FrameLayout flButtonContainer,
      @NonNull RecyclerView rcvParaphraseChangeMode,
      @NonNull ToolbarDetailFragmentBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.flButtonContainer = flButtonContainer;
    this.rcvParaphraseChangeMode = rcvParaphraseChangeMode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent is passed and nothing is attached, so the caller adds getRoot() to its own
   * container.
   */
  @NonNull
  public static FragmentParaphraseSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_paraphrase_select_mode, null, false));
  }

  @NonNull
  public static FragmentParaphraseSelectModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a break leaves id on the first missing view, so the message
    // names that one.
    missingId: {
      id = R.id.btnConfirm;
      GrammarButtonView btnConfirm = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.flButtonContainer;
      FrameLayout flButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flButtonContainer == null) {
        break missingId;
      }

      id = R.id.rcvParaphraseChangeMode;
      RecyclerView rcvParaphraseChangeMode = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvParaphraseChangeMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included layout's root is found as a plain View, because typed access to its children
      // comes from the nested binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind never receives null.
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentParaphraseSelectModeBinding((ConstraintLayout) rootView, btnConfirm,
          flButtonContainer, rcvParaphraseChangeMode, binding_toolbar);
    }
    // getResourceName throws Resources.NotFoundException if id has no resource entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
