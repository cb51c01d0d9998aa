/*
 * Binds a layout whose root is itself a CustomFullScreenNativeAds view, with no child views to
 * look up. inflate creates it from its layout resource, and bind only checks for null and casts.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomFullScreenNativeAds;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LayoutCustomFullScreenNativeAdsBinding implements ViewBinding {
  @NonNull
  public final CustomFullScreenNativeAds rootView;

  public LayoutCustomFullScreenNativeAdsBinding(@NonNull CustomFullScreenNativeAds rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFullScreenNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_custom_full_screen_native_ads, null, false));
  }

  @NonNull
  public static LayoutCustomFullScreenNativeAdsBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException, and the binding holds just this one
    // view.
    CustomFullScreenNativeAds rootAds = (CustomFullScreenNativeAds) rootView;

    return new LayoutCustomFullScreenNativeAdsBinding(rootAds);
  }
}
