/*
 * Binds the item_keyboard_setting layout, a FrameLayout around one label text view, to a holder of
 * final references. Each inflate overload inflates the layout and passes its root to bind. bind
 * finds txtLabel by id and throws, naming that id, when it is absent.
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

public final class ItemKeyboardSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView txtLabel;

  public ItemKeyboardSettingBinding(@NonNull FrameLayout root,
      @NonNull AppCompatTextView txtLabel) {
    this.root = root;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemKeyboardSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_keyboard_setting, null, false));
  }

  @NonNull
  public static ItemKeyboardSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so inflate returns the item itself; parent must
    // be non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.item_keyboard_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardSettingBinding bind(@NonNull View rootView) {
    int id;
    // With a single child the block has one exit by break, and the thrown message always names
    // R.id.txtLabel.
    missingId: {
      id = R.id.txtLabel;
      AppCompatTextView txtLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, else this cast throws ClassCastException.
      return new ItemKeyboardSettingBinding((FrameLayout) rootView, txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
