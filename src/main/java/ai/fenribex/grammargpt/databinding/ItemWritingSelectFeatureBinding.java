/*
 * Wraps item_writing_select_feature, whose whole layout is a single AppCompatTextView, so bind
 * does no child lookups and only null-checks and casts the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemWritingSelectFeatureBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ItemWritingSelectFeatureBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  /**
   * Declared to return AppCompatTextView instead of View, so callers get the text view without a
   * cast.
   */
  @NonNull
  @Override
  public final AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWritingSelectFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_writing_select_feature, null, false));
  }

  @NonNull
  public static ItemWritingSelectFeatureBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_writing_select_feature, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemWritingSelectFeatureBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with message rootView; a non-null root of
    // another type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemWritingSelectFeatureBinding((AppCompatTextView) rootView);
  }
}
