/*
 * Binds the activity_onboarding_11 layout, a ConstraintLayout root holding a fragment container
 * and a Lottie animation view. inflate creates the tree unattached and calls bind, which finds
 * fragmentContainer and then lottieBg. If either is absent, bind throws NullPointerException with
 * the resource name of the first one missing; the constructor just stores the three views.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding11Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LottieAnimationView lottieBg;

  public ActivityOnboarding11Binding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LottieAnimationView lottieBg) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.lottieBg = lottieBg;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboarding11Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_onboarding_11, null, false));
  }

  @NonNull
  public static ActivityOnboarding11Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw after the block reports the view whose check broke
    // out.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lottieBg;
      LottieAnimationView lottieBg = ViewBindings.findChildViewById(rootView, id);
      if (lottieBg == null) {
        break missingId;
      }

      // The cast happens only after both children are found; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ActivityOnboarding11Binding((ConstraintLayout) rootView, fragmentContainer,
          lottieBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
