/*
 * Binds a horizontal writing-option picker: a ConstraintLayout root with an action FrameLayout, a
 * RecyclerView of selectable writing features and a tone label. inflate builds the layout detached
 * from any parent and passes it to bind. bind finds four children in order and, if any is missing,
 * throws with the first absent id. The arrow image must exist for bind to succeed but is not
 * stored as a field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewWritingHorizontalOptionSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAction;

  /**
   * Only the view is exposed; bind attaches no adapter, so filling the list is up to the code
   * holding this binding.
   */
  @NonNull
  public final RecyclerView rcvWritingSelectFeature;

  @NonNull
  public final AppCompatTextView tvTone;

  public ViewWritingHorizontalOptionSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAction, @NonNull RecyclerView rcvWritingSelectFeature,
      @NonNull AppCompatTextView tvTone) {
    this.rootView = rootView;
    this.flAction = flAction;
    this.rcvWritingSelectFeature = rcvWritingSelectFeature;
    this.tvTone = tvTone;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWritingHorizontalOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.view_writing_horizontal_option_select, null, false));
  }

  @NonNull
  public static ViewWritingHorizontalOptionSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flAction;
      FrameLayout flAction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      // Named icArrowUp here, while the writing-feature action layout uses ivArrowUp; bind looks
      // up the id this layout declares and fails if it is absent.
      id = R.id.icArrowUp;
      AppCompatImageView icArrowUp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icArrowUp == null) {
        break missingId;
      }

      id = R.id.rcvWritingSelectFeature;
      RecyclerView rcvWritingSelectFeature = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvWritingSelectFeature == null) {
        break missingId;
      }

      id = R.id.tvTone;
      AppCompatTextView tvTone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTone == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new ViewWritingHorizontalOptionSelectBinding((ConstraintLayout) rootView, flAction,
          rcvWritingSelectFeature, tvTone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
