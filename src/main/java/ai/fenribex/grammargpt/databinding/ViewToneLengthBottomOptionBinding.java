/*
 * Wraps an inflated tone-and-length option layout as typed fields: a ConstraintLayout root, two
 * LinearLayout selectors and two AppCompatTextView value labels. inflate builds the layout and
 * hands it to bind; bind also accepts a view the caller already has. bind finds each child by id
 * in a fixed order and throws before building anything if one is absent, so a returned instance
 * has every field non-null.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewToneLengthBottomOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLengthSelect;

  @NonNull
  public final LinearLayout llToneSelect;

  @NonNull
  public final AppCompatTextView tvLengthValue;

  @NonNull
  public final AppCompatTextView tvToneValue;

  public ViewToneLengthBottomOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLengthSelect, @NonNull LinearLayout llToneSelect,
      @NonNull AppCompatTextView tvLengthValue, @NonNull AppCompatTextView tvToneValue) {
    this.rootView = rootView;
    this.llLengthSelect = llLengthSelect;
    this.llToneSelect = llToneSelect;
    this.tvLengthValue = tvLengthValue;
    this.tvToneValue = tvToneValue;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToneLengthBottomOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the new root is not attached anywhere and its own
    // layout attributes have no parent to apply to, so the caller adds getRoot() to a container.
    return bind(inflater.inflate(R.layout.view_tone_length_bottom_option, null, false));
  }

  @NonNull
  public static ViewToneLengthBottomOptionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, once the block is left early, it still holds the id of
    // the first child not found, which the error message then names.
    int id;
    missingId: {
      id = R.id.llLengthSelect;
      LinearLayout llLengthSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLengthSelect == null) {
        break missingId;
      }

      id = R.id.llToneSelect;
      LinearLayout llToneSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llToneSelect == null) {
        break missingId;
      }

      id = R.id.tvLengthValue;
      AppCompatTextView tvLengthValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLengthValue == null) {
        break missingId;
      }

      id = R.id.tvToneValue;
      AppCompatTextView tvToneValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneValue == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout with any other root type fails
      // here with ClassCastException instead of the missing-view error.
      return new ViewToneLengthBottomOptionBinding((ConstraintLayout) rootView, llLengthSelect,
          llToneSelect, tvLengthValue, tvToneValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
