/*
 * Binds activity_splash. inflate creates the layout with no parent and passes its root to bind.
 * bind looks up the LottieAnimationView and casts the root to FrameLayout, so callers get both
 * views without looking them up themselves.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Views of activity_splash: the Lottie animation over a FrameLayout root. */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieSplash;

  public ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieSplash) {
    this.rootView = rootView;
    this.lottieSplash = lottieSplash;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the root detached, with no layout params taken from a parent.
    return bind(inflater.inflate(R.layout.activity_splash, null, false));
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id = R.id.lottieSplash;
    LottieAnimationView lottieSplash = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
    // A missing lottieSplash throws instead of leaving a null field. The message carries the id's
    // resource name, such as one ending in id/lottieSplash.
    if (lottieSplash == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivitySplashBinding((FrameLayout) rootView, lottieSplash);
  }
}
