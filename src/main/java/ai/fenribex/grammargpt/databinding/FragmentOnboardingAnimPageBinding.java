package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds fragment_onboarding_anim_page. Here imgContentPage is a LottieAnimationView, not an image
 * view.
 */
public final class FragmentOnboardingAnimPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView imgContentPage;

  public FragmentOnboardingAnimPageBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView imgContentPage) {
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
  public static FragmentOnboardingAnimPageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_onboarding_anim_page, null, false));
  }

  @NonNull
  public static FragmentOnboardingAnimPageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return and leaves id on imgContentPage for the error message.
    missingId: {
      id = R.id.imgContentPage;
      LottieAnimationView imgContentPage = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (imgContentPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentOnboardingAnimPageBinding((FrameLayout) rootView, imgContentPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
