/*
 * Binds the item_text_result_keyboard layout, which is a single AppCompatTextView. Both inflate
 * overloads pass the inflated view to bind, which checks it for null, casts it and stores it as
 * both rootView and keyboardResultText. No ID lookup occurs, so the only failures are a null root
 * or a root of another type.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemTextResultKeyboardBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  /**
   * The same view as rootView; bind passes one object for both.
   */
  @NonNull
  public final AppCompatTextView keyboardResultText;

  public ItemTextResultKeyboardBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView keyboardResultText) {
    this.rootView = rootView;
    this.keyboardResultText = keyboardResultText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextResultKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_text_result_keyboard, null, false));
  }

  @NonNull
  public static ItemTextResultKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_text_result_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextResultKeyboardBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    AppCompatTextView keyboardResultText = (AppCompatTextView) rootView;

    return new ItemTextResultKeyboardBinding(keyboardResultText, keyboardResultText);
  }
}
