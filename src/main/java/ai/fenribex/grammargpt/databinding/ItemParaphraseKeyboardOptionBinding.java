/*
 * Wraps item_paraphrase_keyboard_option, whose only bound view is its LinearLayout root. Both
 * inflate overloads create the layout, attach it to a parent if asked, and pass it to bind, which
 * casts it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of item_paraphrase_keyboard_option under a LinearLayout root.
 */
public final class ItemParaphraseKeyboardOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private ItemParaphraseKeyboardOptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseKeyboardOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseKeyboardOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params, but false keeps inflate from attaching, because with true
    // it would return the parent instead of this item's root.
    View root = inflater.inflate(R.layout.item_paraphrase_keyboard_option, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseKeyboardOptionBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A root that is not a
    // LinearLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemParaphraseKeyboardOptionBinding((LinearLayout) rootView);
  }
}
