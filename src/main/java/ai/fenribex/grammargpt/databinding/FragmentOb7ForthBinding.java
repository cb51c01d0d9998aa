/*
 * Binds the fragment_ob7_forth layout, keeping its root, a FrameLayout and a Lottie animation
 * view. bind checks four ids in order, requiring two title text views that it does not store, and
 * throws on the first id it cannot find. inflate builds the layout and delegates to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb7ForthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flOb7ForthContent;

  /**
   * Comes from the Lottie library; the binding only holds the reference and does not start or
   * configure the animation.
   */
  @NonNull
  public final LottieAnimationView ob7Anim;

  public FragmentOb7ForthBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flOb7ForthContent, @NonNull LottieAnimationView ob7Anim) {
    this.rootView = rootView;
    this.flOb7ForthContent = flOb7ForthContent;
    this.ob7Anim = ob7Anim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb7ForthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flOb7ForthContent;
      FrameLayout flOb7ForthContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flOb7ForthContent == null) {
        break missingId;
      }

      // If a view with this id is not a LottieAnimationView, the cast throws ClassCastException
      // rather than the missing-view error.
      id = R.id.ob7Anim;
      LottieAnimationView ob7Anim = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (ob7Anim == null) {
        break missingId;
      }

      // Both title lookups only guard presence; their results are dropped once they pass the null
      // check.
      id = R.id.tvTitleLarge;
      AppCompatTextView tvTitleLarge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLarge == null) {
        break missingId;
      }

      id = R.id.tvTitleSmall;
      AppCompatTextView tvTitleSmall = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSmall == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast needs the layout's root to be a
      // ConstraintLayout.
      return new FragmentOb7ForthBinding((ConstraintLayout) rootView, flOb7ForthContent, ob7Anim);
    }
    // For example, a layout without ob7Anim stops there and throws with a message ending in
    // ":id/ob7Anim".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb7ForthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attach yields a detached root for the caller to add.
    return bind(inflater.inflate(R.layout.fragment_ob7_forth, null, false));
  }
}
