/*
 * Wraps the activity_onboarding12 layout, whose root is itself a ComposeView, so the binding needs
 * no child lookups and cannot fail for a missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class ActivityOnboarding12Binding implements ViewBinding {
  @NonNull
  public final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  public ActivityOnboarding12Binding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding12Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding12, null, false));
  }

  @NonNull
  public static ActivityOnboarding12Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root object is stored in both rootView and composeView; a root of any other type
    // throws ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new ActivityOnboarding12Binding((ComposeView) rootView, composeView);
  }
}
