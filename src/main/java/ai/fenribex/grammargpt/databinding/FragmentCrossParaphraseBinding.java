/*
 * Binds the cross paraphrase fragment layout, keeping its ConstraintLayout root and the
 * FrameLayout action container. bind also requires the tv_cross_paraphrase text view and throws a
 * NullPointerException naming the first missing id. inflate builds the layout without a parent and
 * hands its root to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCrossParaphraseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  public FragmentCrossParaphraseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
  }

  @NonNull
  public static FragmentCrossParaphraseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids here use snake case, action_container and tv_cross_paraphrase, while the field is
      // actionContainer. The layout must keep these exact names.
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.tv_cross_paraphrase;
      AppCompatTextView tvCrossParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossParaphrase == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentCrossParaphraseBinding((ConstraintLayout) rootView, actionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentCrossParaphraseBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_cross_paraphrase, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
