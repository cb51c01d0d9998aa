/*
 * Wraps a layout whose root is the custom mimic-style view itself, so no child lookups are done
 * and the root is the only field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemCustomMimicStyleBinding implements ViewBinding {
  @NonNull
  public final CustomMimicStyleView rootView;

  public ItemCustomMimicStyleBinding(@NonNull CustomMimicStyleView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMimicStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_custom_mimic_style, null, false));
  }

  @NonNull
  public static ItemCustomMimicStyleBinding bind(@NonNull View rootView) {
    // The explicit null check reports the parameter's name. A root that is not a
    // CustomMimicStyleView fails instead at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCustomMimicStyleBinding((CustomMimicStyleView) rootView);
  }
}
