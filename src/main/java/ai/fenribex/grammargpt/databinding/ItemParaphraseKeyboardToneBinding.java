/*
 * Binds the item_paraphrase_keyboard_tone layout, whose root is itself the single text view, so no
 * child lookup is needed. inflate creates that view and bind wraps it, storing the same object as
 * both the root and tvTone.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemParaphraseKeyboardToneBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * The same instance as rootView, so changing its text or style changes the root view itself.
   */
  @NonNull
  public final AppCompatTextView tvTone;

  private ItemParaphraseKeyboardToneBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvTone) {
    this.rootView = rootView;
    this.tvTone = tvTone;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseKeyboardToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseKeyboardToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paraphrase_keyboard_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseKeyboardToneBinding bind(@NonNull View rootView) {
    // Guards explicitly because no lookup step follows that would otherwise fail. A null argument
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view passed in that is not an AppCompatTextView throws a ClassCastException here.
    AppCompatTextView tvTone = (AppCompatTextView) rootView;

    return new ItemParaphraseKeyboardToneBinding((AppCompatTextView) rootView, tvTone);
  }
}
