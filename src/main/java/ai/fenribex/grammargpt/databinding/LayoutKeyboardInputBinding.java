/*
 * Gives typed access to a small input layout: an edit text and a clear icon under a
 * ConstraintLayout root. inflate creates the tree with no parent and passes it to bind. bind finds
 * the two children in order, and either builds the binding or throws with the name of the first
 * missing ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edtInput;

  @NonNull
  public final AppCompatImageView icClear;

  public LayoutKeyboardInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edtInput, @NonNull AppCompatImageView icClear) {
    this.rootView = rootView;
    this.edtInput = edtInput;
    this.icClear = icClear;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardInputBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is returned detached, with no parent, so the caller must attach getRoot() to a
    // container.
    return bind(inflater.inflate(R.layout.layout_keyboard_input, null, false));
  }

  @NonNull
  public static LayoutKeyboardInputBinding bind(@NonNull View rootView) {
    // Example: if edtInput is present but icClear is not, id holds R.id.icClear at the break, and
    // the message names icClear.
    int id;
    missingId: {
      id = R.id.edtInput;
      AppCompatEditText edtInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.icClear;
      AppCompatImageView icClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClear == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. A different root
      // class throws ClassCastException here.
      return new LayoutKeyboardInputBinding((ConstraintLayout) rootView, edtInput, icClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
