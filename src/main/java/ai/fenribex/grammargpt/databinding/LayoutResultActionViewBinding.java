/*
 * Binds the result action layout by checking that the copy, expand and volume icons exist as
 * AppCompatImageView children, then wrapping only the ConstraintLayout root, so callers reach the
 * icons through that root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutResultActionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public LayoutResultActionViewBinding(@NonNull ConstraintLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutResultActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_result_action_view, null, false));
  }

  @NonNull
  public static LayoutResultActionViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break leaves id at the icon that failed, so a layout lacking ivExpand reports id/ivExpand
    // even when ivVolume is also absent.
    missingId: {
      id = R.id.ivCopy;
      AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another class fails with ClassCastException only
      // once all three icons are found.
      return new LayoutResultActionViewBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
