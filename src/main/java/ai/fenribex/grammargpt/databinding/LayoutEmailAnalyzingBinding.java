/*
 * Binds the email analyzing screen, a ConstraintLayout root whose two status texts are exposed as
 * fields. bind requires four children beneath the root: a custom animated background card, a
 * Lottie animation view and the two texts. It keeps only the texts. The card and the animation are
 * checked for presence, and their casts also require them to be of the expected classes.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AnimatedBlobBackgroundView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEmailAnalyzingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvAnalyzing;

  @NonNull
  public final AppCompatTextView tvDetecting;

  public LayoutEmailAnalyzingBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvAnalyzing, @NonNull AppCompatTextView tvDetecting) {
    this.root = root;
    this.tvAnalyzing = tvAnalyzing;
    this.tvDetecting = tvDetecting;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmailAnalyzingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's own layout_ attributes are not applied until a
    // caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_email_analyzing, null, false));
  }

  @NonNull
  public static LayoutEmailAnalyzingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is cast to AnimatedBlobBackgroundView, so a view with this id of any other class
      // throws ClassCastException here rather than the missing-view error.
      id = R.id.clAnalyzingCard;
      AnimatedBlobBackgroundView clAnalyzingCard =
          (AnimatedBlobBackgroundView) ViewBindings.findChildViewById(rootView, id);
      if (clAnalyzingCard == null) {
        break missingId;
      }

      // This view is found and checked but not stored, so a caller that needs the animation must
      // search getRoot() for it.
      id = R.id.lottieGrammar;
      LottieAnimationView lottieGrammar =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieGrammar == null) {
        break missingId;
      }

      id = R.id.tvAnalyzing;
      AppCompatTextView tvAnalyzing =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzing == null) {
        break missingId;
      }

      id = R.id.tvDetecting;
      AppCompatTextView tvDetecting =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetecting == null) {
        break missingId;
      }

      // Only the root and the two texts are passed into the binding. With all four views present,
      // this is the only way the method returns normally.
      return new LayoutEmailAnalyzingBinding((ConstraintLayout) rootView, tvAnalyzing, tvDetecting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
