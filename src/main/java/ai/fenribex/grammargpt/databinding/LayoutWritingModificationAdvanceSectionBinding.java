/*
 * Wraps the advanced writing-modification section: a ConstraintLayout root with a RecyclerView for
 * the specify-for options. bind also requires the tvSpecifyFor text view to be present and checks
 * it after the list. The binding exposes only the list and the root, so any other child must be
 * found through getRoot(). A missing required id makes bind throw NullPointerException with that
 * id's resource name.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutWritingModificationAdvanceSectionBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvSpecifyFor;

  public LayoutWritingModificationAdvanceSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvSpecifyFor) {
    this.rootView = rootView;
    this.rcvSpecifyFor = rcvSpecifyFor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWritingModificationAdvanceSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated detached from any parent; the caller attaches getRoot() where the section should
    // appear.
    return bind(inflater.inflate(R.layout.layout_writing_modification_advance_section, null, false));
  }

  @NonNull
  public static LayoutWritingModificationAdvanceSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcvSpecifyFor;
      RecyclerView rcvSpecifyFor = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvSpecifyFor == null) {
        break missingId;
      }

      // If both rcvSpecifyFor and this view are missing, the error names rcvSpecifyFor, because it
      // is checked first.
      id = R.id.tvSpecifyFor;
      AppCompatTextView tvSpecifyFor = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpecifyFor == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LayoutWritingModificationAdvanceSectionBinding((ConstraintLayout) rootView,
          rcvSpecifyFor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
