/*
 * Binds the item_tone_length_dropdown_option layout, a single AppCompatTextView. bind checks the
 * root for null and casts it; getRoot returns it typed as AppCompatTextView, so callers can set
 * text without a cast.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemToneLengthDropdownOptionBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ItemToneLengthDropdownOptionBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToneLengthDropdownOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_tone_length_dropdown_option, null, false));
  }

  @NonNull
  public static ItemToneLengthDropdownOptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tone_length_dropdown_option, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemToneLengthDropdownOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    return new ItemToneLengthDropdownOptionBinding((AppCompatTextView) rootView);
  }
}
