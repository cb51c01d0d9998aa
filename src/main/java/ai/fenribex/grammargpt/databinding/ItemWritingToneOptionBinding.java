/*
 * Wraps item_writing_tone_option, a layout made only of an AppCompatTextView. Both inflate
 * overloads end in bind, which null-checks and casts the root rather than searching for children.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemWritingToneOptionBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ItemWritingToneOptionBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  /**
   * Declared as View, so callers that need text view methods read the rootView field instead of
   * casting getRoot().
   */
  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWritingToneOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_writing_tone_option, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static ItemWritingToneOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_writing_tone_option, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWritingToneOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an AppCompatTextView.
    return new ItemWritingToneOptionBinding((AppCompatTextView) rootView);
  }
}
