/*
 * Binds the keyboard result action layout, a FrameLayout root that must contain a card, a Lottie
 * loading animation, an icon and a text view. bind checks that all four ids exist, in that order,
 * and throws a NullPointerException naming the first one missing. When all are present it keeps
 * only the root, so the child views are reached through getRoot().
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardResultActionViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds the root alone; no child reference is stored.
   */
  public LayoutKeyboardResultActionViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardResultActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_result_action_view, null, false));
  }

  @NonNull
  public static LayoutKeyboardResultActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardAction;
      CardView cardAction = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardAction == null) {
        break missingId;
      }

      id = R.id.icLoading;
      LottieAnimationView icLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The four found views are not passed on; they only confirm the layout is complete. The root
      // cast requires a FrameLayout.
      return new LayoutKeyboardResultActionViewBinding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
