/*
 * Binds the keyboard action layout. bind requires six descendants, namely a voice animation, the
 * wave-voice and loading frames, voice and request icons, and a loading animation. Only the two
 * frames, cvWaveVoice and icLoading, are kept next to the ConstraintLayout root. inflate creates
 * the tree detached and delegates to bind; any missing view stops bind with a NullPointerException
 * naming it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardActionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cvWaveVoice;

  @NonNull
  public final FrameLayout icLoading;

  public LayoutKeyboardActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cvWaveVoice, @NonNull FrameLayout icLoading) {
    this.rootView = rootView;
    this.cvWaveVoice = cvWaveVoice;
    this.icLoading = icLoading;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_action_view, null, false));
  }

  @NonNull
  public static LayoutKeyboardActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Four of the six lookups (animVoice, icVoice, ivRequest and lottieLoading) serve only as
      // presence checks: a missing one still makes bind throw, but the views that are found are
      // discarded.
      id = R.id.animVoice;
      LottieAnimationView animVoice = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      id = R.id.cvWaveVoice;
      FrameLayout cvWaveVoice = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cvWaveVoice == null) {
        break missingId;
      }

      // The resource is named ic_loading while the field is icLoading, so an error message for
      // this view ends with "id/ic_loading".
      id = R.id.ic_loading;
      FrameLayout icLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      id = R.id.icVoice;
      AppCompatImageView icVoice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icVoice == null) {
        break missingId;
      }

      id = R.id.ivRequest;
      AppCompatImageView ivRequest = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRequest == null) {
        break missingId;
      }

      id = R.id.lottieLoading;
      LottieAnimationView lottieLoading =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      return new LayoutKeyboardActionViewBinding((ConstraintLayout) rootView, cvWaveVoice,
          icLoading);
    }
    // Reached only through a break, with id set to the lookup that returned null. For example, a
    // layout lacking ivRequest yields a message ending in "ai.fenribex.grammargpt:id/ivRequest".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
