package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds fragment_onboarding_page, whose ConstraintLayout root must hold the required image view.
 */
public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgContentPage;

  public FragmentOnboardingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgContentPage) {
    this.rootView = rootView;
    this.imgContentPage = imgContentPage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent is passed and nothing is attached, so the caller adds getRoot() to its own
   * container.
   */
  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_onboarding_page, null, false));
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return and leaves id on imgContentPage for the error message.
    missingId: {
      id = R.id.imgContentPage;
      AppCompatImageView imgContentPage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgContentPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentOnboardingPageBinding((ConstraintLayout) rootView, imgContentPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
