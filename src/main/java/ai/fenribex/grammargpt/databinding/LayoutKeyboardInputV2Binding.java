/*
 * Gives typed access to a view tree that holds an edit text, a frame used as the clear control,
 * and the clear icon image. This class has no inflate method, so callers pass a view they already
 * hold to bind. bind looks up the three children by ID in order. It then builds the binding or
 * throws, naming the first missing ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardInputV2Binding implements ViewBinding {
  /**
   * Stored as a plain View with no cast, so bind accepts a root of any view class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final FrameLayout ivClear;

  @NonNull
  public final AppCompatImageView ivClearIcon;

  public LayoutKeyboardInputV2Binding(@NonNull View rootView, @NonNull AppCompatEditText etInput,
      @NonNull FrameLayout ivClear, @NonNull AppCompatImageView ivClearIcon) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClear = ivClear;
    this.ivClearIcon = ivClearIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardInputV2Binding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. If ivClear is absent, etInput has already passed, id is
    // R.id.ivClear at the break, and that name is reported.
    int id;
    missingId: {
      id = R.id.etInput;
      AppCompatEditText etInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ivClear;
      FrameLayout ivClear = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivClearIcon;
      AppCompatImageView ivClearIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearIcon == null) {
        break missingId;
      }

      // Passes rootView through unchanged, so unlike the sibling bindings this return cannot fail
      // on the root's class.
      return new LayoutKeyboardInputV2Binding(rootView, etInput, ivClear, ivClearIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
