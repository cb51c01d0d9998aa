/*
 * Binds the text-input layout: a ConstraintLayout root with an edit field, clear, scan and voice
 * icons, a voice animation inside a card and a container, and two text views. inflate builds the
 * tree with no parent and passes it to bind. bind looks up eleven descendants in a fixed order and
 * constructs the binding from ten of them plus the root, or throws naming the first one not found.
 * The layoutInput container must exist but cannot be reached through this class.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutInputViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This view is looked up under the resource name anim_voice, so if it is missing the message
   * ends with "ai.fenribex.grammargpt:id/anim_voice", not animVoice.
   */
  @NonNull
  public final LottieAnimationView animVoice;

  @NonNull
  public final AppCompatEditText edtInput;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivVoice;

  @NonNull
  public final FrameLayout layoutTopInput;

  @NonNull
  public final CardView layoutVoice;

  @NonNull
  public final FrameLayout layoutVoiceContainer;

  @NonNull
  public final AppCompatTextView txtCount;

  @NonNull
  public final AppCompatTextView txtExample;

  /**
   * Parameter order must match the call at the end of bind. Several neighbouring parameters share
   * a type (three AppCompatImageView, two FrameLayout, two AppCompatTextView), so swapping them
   * would still compile.
   */
  public LayoutInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animVoice, @NonNull AppCompatEditText edtInput,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivScan,
      @NonNull AppCompatImageView ivVoice, @NonNull FrameLayout layoutTopInput,
      @NonNull CardView layoutVoice, @NonNull FrameLayout layoutVoiceContainer,
      @NonNull AppCompatTextView txtCount, @NonNull AppCompatTextView txtExample) {
    this.rootView = rootView;
    this.animVoice = animVoice;
    this.edtInput = edtInput;
    this.ivClear = ivClear;
    this.ivScan = ivScan;
    this.ivVoice = ivVoice;
    this.layoutTopInput = layoutTopInput;
    this.layoutVoice = layoutVoice;
    this.layoutVoiceContainer = layoutVoiceContainer;
    this.txtCount = txtCount;
    this.txtExample = txtExample;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the returned tree detached, so the caller must
    // add getRoot() to a parent itself.
    return bind(inflater.inflate(R.layout.layout_input_view, null, false));
  }

  @NonNull
  public static LayoutInputViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null, so for a layout missing both ivScan
    // and txtCount only ivScan is reported.
    missingId: {
      id = R.id.anim_voice;
      LottieAnimationView animVoice = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      id = R.id.edtInput;
      AppCompatEditText edtInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.ivClear;
      AppCompatImageView ivClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivScan;
      AppCompatImageView ivScan = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      AppCompatImageView ivVoice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // layoutInput is required like the others but is not passed on, so the binding has no field
      // for it.
      id = R.id.layoutInput;
      LinearLayoutCompat layoutInput = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layoutTopInput;
      FrameLayout layoutTopInput = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTopInput == null) {
        break missingId;
      }

      id = R.id.layoutVoice;
      CardView layoutVoice = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutVoice == null) {
        break missingId;
      }

      id = R.id.layoutVoiceContainer;
      FrameLayout layoutVoiceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceContainer == null) {
        break missingId;
      }

      id = R.id.txtCount;
      AppCompatTextView txtCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtExample;
      AppCompatTextView txtExample = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtExample == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, so a root of another type passes every child
      // lookup and then fails here with ClassCastException.
      return new LayoutInputViewBinding((ConstraintLayout) rootView, animVoice, edtInput, ivClear,
          ivScan, ivVoice, layoutTopInput, layoutVoice, layoutVoiceContainer, txtCount, txtExample);
    }
    // Reached only through a break, and id then names the failed lookup. For example, if only
    // txtCount is missing, the message ends with "ai.fenribex.grammargpt:id/txtCount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
