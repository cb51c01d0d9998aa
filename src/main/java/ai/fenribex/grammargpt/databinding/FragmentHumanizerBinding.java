/*
 * Binds fragment_humanizer's views: a header and a ComposeView that hosts Jetpack Compose content
 * inside this view-based layout. inflate creates the tree with no parent, and bind resolves both
 * children by ID, throwing a NullPointerException that names the first one not found.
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

public final class FragmentHumanizerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Shows nothing until Compose content is set on it, so the screen's body stays empty until a
   * caller does that.
   */
  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final MainHeaderViewV3 headerViewV3;

  public FragmentHumanizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeContent, @NonNull MainHeaderViewV3 headerViewV3) {
    this.rootView = rootView;
    this.composeContent = composeContent;
    this.headerViewV3 = headerViewV3;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHumanizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root's layout_ attributes from the XML are not applied until the
    // view is attached to a parent.
    return bind(inflater.inflate(R.layout.fragment_humanizer, null, false));
  }

  @NonNull
  public static FragmentHumanizerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.composeContent;
      ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      id = R.id.headerViewV3;
      MainHeaderViewV3 headerViewV3 = (MainHeaderViewV3) ViewBindings.findChildViewById(rootView, id);
      if (headerViewV3 == null) {
        break missingId;
      }

      // Reached only when both lookups found views; the root is cast unchecked, so a root that is
      // not a ConstraintLayout throws ClassCastException here.
      return new FragmentHumanizerBinding((ConstraintLayout) rootView, composeContent, headerViewV3
      );
    }
    // id still holds the ID of the failed lookup, either composeContent or headerViewV3, since
    // lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
