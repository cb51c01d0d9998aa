/*
 * Binds the edit-history bottom bar, a ConstraintLayout root that holds a delete icon and a
 * select-all text, to typed fields. bind casts the root first and then requires both children. It
 * passes that one root object in as both root and container, so the two fields refer to the same
 * view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEditHistoryBottomBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icDelete;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  public LayoutEditHistoryBottomBarBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icDelete,
      @NonNull AppCompatTextView tvSelectAll) {
    this.root = root;
    this.container = container;
    this.icDelete = icDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEditHistoryBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_edit_history_bottom_bar, null, false));
  }

  @NonNull
  public static LayoutEditHistoryBottomBarBinding bind(@NonNull View rootView) {
    // Casting before any lookup means a root of the wrong type fails with ClassCastException
    // before any id is checked.
    ConstraintLayout container = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // The delete icon is checked before the select-all text, so if both are missing the
      // exception names ic_delete.
      id = R.id.ic_delete;
      AppCompatImageView icDelete =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // The root layout doubles as the container view.
      return new LayoutEditHistoryBottomBarBinding(container, container, icDelete, tvSelectAll);
    }
    // This point is reached only through a break, when id holds the one lookup that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
