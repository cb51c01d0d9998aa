/*
 * Binds the loading overlay layout, a FrameLayout root with a Lottie animation view. bind casts
 * the root, then requires three child IDs in order: ic_loading, llLoading and tvWait. It keeps
 * only the animation view, and the root under two names. A missing ID stops bind with a
 * NullPointerException naming it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutOverlayLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LottieAnimationView loadingIcon;

  public LayoutOverlayLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrame, @NonNull LottieAnimationView loadingIcon) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOverlayLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // The overlay root is inflated without a parent, so it must be added to a container before it
    // is shown.
    return bind(inflater.inflate(R.layout.layout_overlay_loading, null, false));
  }

  @NonNull
  public static LayoutOverlayLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-FrameLayout root fails with
      // ClassCastException first.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.ic_loading;
      LottieAnimationView loadingIcon =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // llLoading and tvWait are required for bind to succeed, but only checked for presence;
      // reach them through the root's view tree if needed.
      id = R.id.llLoading;
      LinearLayout llLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.tvWait;
      AppCompatTextView tvWait = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // rootFrame is passed twice, making rootView and rootFrame the same instance.
      return new LayoutOverlayLoadingBinding(rootFrame, rootFrame, loadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
