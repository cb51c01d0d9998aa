/*
 * Binds the stop-voice layout. bind requires an animation view and a pause icon among the root's
 * descendants, then builds the binding from the root and the animation view. The pause icon is
 * checked but not kept, and the root is stored twice, as rootView and as rootLayout.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeStopVoiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animVoice;

  /**
   * This is always the same LinearLayout as rootView, since bind passes rootLayout2 for both
   * parameters.
   */
  @NonNull
  public final LinearLayout rootLayout;

  public LayoutHomeStopVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animVoice, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.animVoice = animVoice;
    this.rootLayout = rootLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeStopVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_stop_voice, null, false));
  }

  @NonNull
  public static LayoutHomeStopVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animVoice;
      LottieAnimationView animVoice = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      // icPause only gates success: if it is missing, bind throws, but a found icon is dropped.
      id = R.id.icPause;
      AppCompatImageView icPause = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPause == null) {
        break missingId;
      }

      LinearLayout rootLayout2 = (LinearLayout) rootView;

      return new LayoutHomeStopVoiceBinding(rootLayout2, animVoice, rootLayout2);
    }
    // Reached only through a break, when id is R.id.animVoice or R.id.icPause, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
