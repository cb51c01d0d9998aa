/*
 * Binds the item_feature_horizontal_option layout, whose root is itself a text view with no
 * children to look up, so bind only checks and casts the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemFeatureHorizontalOptionBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ItemFeatureHorizontalOptionBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  /**
   * The override returns the narrower AppCompatTextView type, which Java's covariant return types
   * allow, so callers need no cast.
   */
  @Override
  @NonNull
  public final AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureHorizontalOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_feature_horizontal_option, null, false));
  }

  @NonNull
  public static ItemFeatureHorizontalOptionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feature_horizontal_option, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemFeatureHorizontalOptionBinding bind(@NonNull View rootView) {
    // This explicit check runs despite the annotation, so a null root fails here with a message
    // naming the parameter.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new ItemFeatureHorizontalOptionBinding((AppCompatTextView) rootView);
  }
}
