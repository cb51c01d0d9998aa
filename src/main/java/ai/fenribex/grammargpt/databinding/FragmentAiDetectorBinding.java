/*
 * Binds the AI detector fragment layout to its ComposeView and MainHeaderViewV3 fields. bind
 * requires both, checking composeContent before headerViewV3, and throws a NullPointerException
 * with the first missing id. inflate creates the layout without a parent and passes its root to
 * bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV3;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAiDetectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by the id composeContent, which the AI detector result binding also uses for its own
   * ComposeView.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MainHeaderViewV3 headerView;

  public FragmentAiDetectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull MainHeaderViewV3 headerView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.headerView = headerView;
  }

  @NonNull
  public static FragmentAiDetectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.composeContent;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The header is checked second, so when both views are missing the message names
      // composeContent.
      id = R.id.headerViewV3;
      MainHeaderViewV3 headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentAiDetectorBinding((ConstraintLayout) rootView, composeView, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentAiDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_ai_detector, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
