/*
 * Binds a ConstraintLayout feature action bar and exposes the root and the tone button's
 * FrameLayout. bind requires four children in order: a custom grammar button, the tone frame and
 * two view stubs. It throws a NullPointerException naming the first one absent. Only the tone
 * frame is stored.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFeatureActionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout btnTone;

  public LayoutFeatureActionViewBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout btnTone) {
    this.root = root;
    this.btnTone = btnTone;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFeatureActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_feature_action_view, null, false));
  }

  @NonNull
  public static LayoutFeatureActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast to GrammarButtonView, so this view must both exist and be of that class, yet it is
      // not kept as a field.
      id = R.id.btnAction;
      GrammarButtonView btnAction =
          (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnTone;
      FrameLayout btnTone = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTone == null) {
        break missingId;
      }

      // This root cast sits between lookups, so a wrong root type is caught after both buttons
      // were found but before the stubs are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The stubs are only present while uninflated. An inflated ViewStub removes itself from its
      // parent, so this lookup can then come back null.
      id = R.id.stubActionLeft;
      ViewStub stubActionLeft = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubActionLeft == null) {
        break missingId;
      }

      id = R.id.stubActionRight;
      ViewStub stubActionRight = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubActionRight == null) {
        break missingId;
      }

      // All four children were found; the stubs and the action button are dropped, and only root
      // and btnTone are kept.
      return new LayoutFeatureActionViewBinding(root, btnTone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
