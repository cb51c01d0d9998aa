/*
 * Binds the item_keyboard_tone layout, a FrameLayout with one label text view, to a holder of
 * final references. Only the parentless inflate exists; bind finds txtLabel by id and throws
 * naming it when absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemKeyboardToneBinding implements ViewBinding {
  /**
   * The root field here is named rootView, but getRoot returns it just as root does elsewhere.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView txtLabel;

  public ItemKeyboardToneBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView txtLabel) {
    this.rootView = rootView;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardToneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so no LayoutParams come from the root's layout_* attributes.
    return bind(inflater.inflate(R.layout.item_keyboard_tone, null, false));
  }

  @NonNull
  public static ItemKeyboardToneBinding bind(@NonNull View rootView) {
    int id;
    // Failure always reports R.id.txtLabel, the only required child.
    missingId: {
      id = R.id.txtLabel;
      AppCompatTextView txtLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      return new ItemKeyboardToneBinding((FrameLayout) rootView, txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
