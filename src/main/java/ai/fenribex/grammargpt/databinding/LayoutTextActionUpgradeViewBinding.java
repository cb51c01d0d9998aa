/*
 * Wraps an upgrade action layout whose root is a LinearLayoutCompat and exposes only that root.
 * bind still requires the txtLabelEnd and txtLabelStart views to exist, checked in that order,
 * before it builds the binding. If either is absent, bind throws NullPointerException naming the
 * missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutTextActionUpgradeViewBinding implements ViewBinding {

  @NonNull
  public final LinearLayoutCompat rootView;

  public LayoutTextActionUpgradeViewBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextActionUpgradeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, so the caller must place getRoot() in a
    // view hierarchy.
    return bind(inflater.inflate(R.layout.layout_text_action_upgrade_view, null, false));
  }

  @NonNull
  public static LayoutTextActionUpgradeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtLabelEnd;
      TextView txtLabelEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabelEnd == null) {
        break missingId;
      }

      id = R.id.txtLabelStart;
      TextView txtLabelStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabelStart == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayoutCompat; otherwise a
      // ClassCastException is thrown.
      return new LayoutTextActionUpgradeViewBinding((LinearLayoutCompat) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
