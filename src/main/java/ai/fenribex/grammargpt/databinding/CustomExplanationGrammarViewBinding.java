/*
 * Binds an explanation view made of a FrameLayout, a drop-down icon and a text view to an existing
 * root. There is no inflate method, so the caller supplies an already inflated tree to bind. bind
 * looks up the three ids in order and throws, naming the first one it cannot find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CustomExplanationGrammarViewBinding implements ViewBinding {
  /**
   * The root is kept as a plain View with no cast, so it may be any View class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout flExplanation;

  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final AppCompatTextView tvExplanation;

  public CustomExplanationGrammarViewBinding(@NonNull View rootView,
      @NonNull FrameLayout flExplanation, @NonNull AppCompatImageView ivDropDown,
      @NonNull AppCompatTextView tvExplanation) {
    this.rootView = rootView;
    this.flExplanation = flExplanation;
    this.ivDropDown = ivDropDown;
    this.tvExplanation = tvExplanation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomExplanationGrammarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flExplanation;
      FrameLayout flExplanation = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flExplanation == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      AppCompatImageView ivDropDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDropDown == null) {
        break missingId;
      }

      id = R.id.tvExplanation;
      AppCompatTextView tvExplanation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      return new CustomExplanationGrammarViewBinding(rootView, flExplanation, ivDropDown,
          tvExplanation);
    }
    // For example, if ivDropDown is absent, the message ends with a name of the form
    // package:id/ivDropDown, even when tvExplanation is absent too, because ivDropDown is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
