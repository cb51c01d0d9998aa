/*
 * Wraps the view_action_with_upgrade_message layout: a ConstraintLayout root holding btnAction,
 * which is a FrameLayout, and the tvMessageUpgrade text view. inflate builds the tree detached and
 * hands it to bind. bind requires both ids, throws a NullPointerException naming the first one
 * missing, and stores both views as fields.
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

public final class ViewActionWithUpgradeMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnAction;

  @NonNull
  public final AppCompatTextView tvMessageUpgrade;

  public ViewActionWithUpgradeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnAction, @NonNull AppCompatTextView tvMessageUpgrade) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.tvMessageUpgrade = tvMessageUpgrade;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionWithUpgradeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no LayoutParams come from the root's XML until the caller attaches
    // it.
    return bind(inflater.inflate(R.layout.view_action_with_upgrade_message, null, false));
  }

  @NonNull
  public static ViewActionWithUpgradeMessageBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks here with id still holding the id that failed, skipping the return.
    missingId: {
      // btnAction is checked first, so if both views are missing the message names btnAction.
      id = R.id.btnAction;
      FrameLayout btnAction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.tvMessageUpgrade;
      AppCompatTextView tvMessageUpgrade = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageUpgrade == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires the root to be a ConstraintLayout.
      return new ViewActionWithUpgradeMessageBinding((ConstraintLayout) rootView, btnAction,
          tvMessageUpgrade);
    }
    // Reports the failing id as its package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
