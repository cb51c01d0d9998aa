/*
 * Binds the item_text_result layout, whose whole tree is one AppCompatTextView. bind does no child
 * lookup: it casts the root and stores it as both rootView and resultText, so both fields refer to
 * the same view.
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

public final class ItemTextResultBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  /**
   * Same object as rootView; either field can be used to set the text.
   */
  @NonNull
  public final AppCompatTextView resultText;

  public ItemTextResultBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView resultText) {
    this.rootView = rootView;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextResultBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_text_result, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static ItemTextResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies LayoutParams; attaching happens only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextResultBinding bind(@NonNull View rootView) {
    // Fails early with "rootView" as the message instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException.
    AppCompatTextView resultText = (AppCompatTextView) rootView;

    return new ItemTextResultBinding(resultText, resultText);
  }
}
