/*
 * Wraps the compose stub item layout, whose root view is the only reference kept; bind builds an
 * instance from whatever root it is given.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemDsComposeStubBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ItemDsComposeStubBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDsComposeStubBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ds_compose_stub, null, false));
  }

  @NonNull
  public static ItemDsComposeStubBinding bind(@NonNull View rootView) {
    // No child lookups exist, so the sole check is on the root itself, because the @NonNull
    // annotation does not stop a null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDsComposeStubBinding(rootView);
  }
}
