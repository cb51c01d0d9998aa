/*
 * Gives typed access to a loading layout under a LinearLayout root. It holds a Lottie animation
 * view, a cancel text view and a please-wait text view. inflate creates the tree with no parent
 * and passes it to bind. bind looks up the three children in order. It builds the binding when all
 * are present, and otherwise throws, naming the first missing ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library. This class only holds the reference and does
   * not start or stop the animation.
   */
  @NonNull
  public final LottieAnimationView icLoading;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvPleaseWait;

  public LayoutKeyboardLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView icLoading, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvPleaseWait) {
    this.rootView = rootView;
    this.icLoading = icLoading;
    this.tvCancel = tvCancel;
    this.tvPleaseWait = tvPleaseWait;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add getRoot() to a container for it to
    // show.
    return bind(inflater.inflate(R.layout.layout_keyboard_loading, null, false));
  }

  @NonNull
  public static LayoutKeyboardLoadingBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. If tvCancel is missing, icLoading has already passed, id
    // is R.id.tvCancel at the break, and the message names it.
    int id;
    missingId: {
      id = R.id.icLoading;
      LottieAnimationView icLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      AppCompatTextView tvCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvPleaseWait;
      AppCompatTextView tvPleaseWait = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseWait == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new LayoutKeyboardLoadingBinding((LinearLayout) rootView, icLoading, tvCancel,
          tvPleaseWait);
    }
    // Converts the remembered ID to its full resource name so the thrown message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
