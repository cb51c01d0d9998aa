/*
 * Wraps a layout whose root is itself the bubble view, so the binding holds that single view and
 * looks up no children.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.HumanizerIntroBubbleView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class HumanizerIntroBubbleWrapperBinding implements ViewBinding {
  @NonNull
  public final HumanizerIntroBubbleView rootView;

  public HumanizerIntroBubbleWrapperBinding(@NonNull HumanizerIntroBubbleView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HumanizerIntroBubbleWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.humanizer_intro_bubble_wrapper, null, false));
  }

  @NonNull
  public static HumanizerIntroBubbleWrapperBinding bind(@NonNull View rootView) {
    // The explicit check raises a NullPointerException naming the parameter. After it, the cast to
    // HumanizerIntroBubbleView is the only way bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HumanizerIntroBubbleWrapperBinding((HumanizerIntroBubbleView) rootView);
  }
}
