package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds fragment_onboarding8_image_content, whose FrameLayout root must hold the required image
 * view.
 */
public final class FragmentOnboarding8ImageContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgContent;

  public FragmentOnboarding8ImageContentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgContent) {
    this.rootView = rootView;
    this.imgContent = imgContent;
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
  public static FragmentOnboarding8ImageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_onboarding8_image_content, null, false));
  }

  @NonNull
  public static FragmentOnboarding8ImageContentBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return and leaves id on imgContent for the error message.
    missingId: {
      id = R.id.imgContent;
      AppCompatImageView imgContent = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentOnboarding8ImageContentBinding((FrameLayout) rootView, imgContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
