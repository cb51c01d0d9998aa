/*
 * Binds the item_keyboard_tone_full_width layout, whose root is a FrameLayout holding one required
 * text view, txtLabel. inflate builds the tree and passes its root to bind, which looks up
 * txtLabel and wraps both views in a binding. If the label is absent, bind throws a
 * NullPointerException naming its resource ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemKeyboardToneFullWidthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView txtLabel;

  private ItemKeyboardToneFullWidthBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView txtLabel) {
    this.rootView = rootView;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardToneFullWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardToneFullWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keyboard_tone_full_width, parent, false);
    // Requires a non-null parent when attachToParent is true. The inflater was told not to attach,
    // so inflate still returns this layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardToneFullWidthBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view not found.
    int id;
    missingId: {
      id = R.id.txtLabel;
      AppCompatTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout. Any other root class throws a
      // ClassCastException here, after the label has already been found.
      return new ItemKeyboardToneFullWidthBinding((FrameLayout) rootView, txtLabel);
    }
    // Only reached through the break, so id is R.id.txtLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
