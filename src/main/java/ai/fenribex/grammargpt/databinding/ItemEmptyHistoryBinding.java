/*
 * Binds the item_empty_history layout and exposes only its ConstraintLayout root. bind checks that
 * the icon and title children exist with the expected types and throws if either is absent. The
 * binding keeps no reference to those children.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEmptyHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemEmptyHistoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back unattached, and its layout_ attributes have no
    // container to be resolved against.
    return bind(inflater.inflate(R.layout.item_empty_history, null, false));
  }

  @NonNull
  public static ItemEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // This inflates against parent only for its layout parameters. Passing true together with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_empty_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in this order, so if both children are missing only ic_history is
      // reported.
      id = R.id.ic_history;
      AppCompatImageView icHistory = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icHistory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemEmptyHistoryBinding((ConstraintLayout) rootView);
    }
    // id holds the last id tried, which is the first one that failed, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
