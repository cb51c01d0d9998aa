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
 * Binds fragment_onboarding8_anim, whose FrameLayout root must hold the required Lottie view.
 */
public final class FragmentOnboarding8AnimBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieOb8Anim;

  public FragmentOnboarding8AnimBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieOb8Anim) {
    this.rootView = rootView;
    this.lottieOb8Anim = lottieOb8Anim;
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
  public static FragmentOnboarding8AnimBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_onboarding8_anim, null, false));
  }

  @NonNull
  public static FragmentOnboarding8AnimBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return and leaves id on lottieOb8Anim for the error message.
    missingId: {
      id = R.id.lottieOb8Anim;
      LottieAnimationView lottieOb8Anim = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieOb8Anim == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentOnboarding8AnimBinding((FrameLayout) rootView, lottieOb8Anim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
