package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * This layout needs no child lookups, because its content layout is the root view itself.
 */
public final class FragmentOnboarding10SurveyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  public FragmentOnboarding10SurveyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboarding10SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_onboarding10_survey, null, false));
  }

  @NonNull
  public static FragmentOnboarding10SurveyBinding bind(@NonNull View rootView) {
    // This check runs because @NonNull is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView, so both fields always refer to one LinearLayout.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new FragmentOnboarding10SurveyBinding((LinearLayout) rootView, contentLayout);
  }
}
