/*
 * Wraps the view tree of the layout_grammar_button layout in typed fields, so callers reach its
 * children without repeated lookups. The static inflate methods create the tree and hand its root
 * to bind. bind resolves each required child by id, casts it and passes all of them to the
 * constructor, and the instance then only holds those references. bind stops at the first id it
 * cannot find and throws, so it never returns a binding with a null field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutGrammarButtonBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ShadowView in bind; getRoot returns it.
   */
  @NonNull
  public final ShadowView root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icLeft;

  @NonNull
  public final LottieAnimationView icLoading;

  @NonNull
  public final ShapeableImageView icPromoted;

  @NonNull
  public final AppCompatImageView icRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final FrameLayout viewLeft;

  public LayoutGrammarButtonBinding(@NonNull ShadowView root,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icLeft,
      @NonNull LottieAnimationView icLoading, @NonNull ShapeableImageView icPromoted,
      @NonNull AppCompatImageView icRight, @NonNull AppCompatTextView tvTitle,
      @NonNull FrameLayout viewLeft) {
    this.root = root;
    this.container = container;
    this.icLeft = icLeft;
    this.icLoading = icLoading;
    this.icPromoted = icPromoted;
    this.icRight = icRight;
    this.tvTitle = tvTitle;
    this.viewLeft = viewLeft;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutGrammarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not resolved
    // against any container; the caller must attach the view itself.
    return bind(inflater.inflate(R.layout.layout_grammar_button, null, false));
  }

  @NonNull
  public static LayoutGrammarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false makes the inflater build layout parameters
    // suited to parent. It still returns the inflated root rather than parent, and attachment is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.layout_grammar_button, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrammarButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it, and id still holds
    // the resource id being looked up, so the exception names the first missing view. Lookups run
    // in the order listed: if both icLeft and tv_title are absent, the message names icLeft.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icLeft;
      AppCompatImageView icLeft = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icLeft == null) {
        break missingId;
      }

      id = R.id.ic_loading;
      LottieAnimationView icLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      id = R.id.icPromoted;
      ShapeableImageView icPromoted = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPromoted == null) {
        break missingId;
      }

      id = R.id.icRight;
      AppCompatImageView icRight = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLeft;
      FrameLayout viewLeft = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The root cast happens last, so a root
      // that is not a ShadowView throws ClassCastException here rather than a missing-id error.
      return new LayoutGrammarButtonBinding((ShadowView) rootView, container, icLeft, icLoading,
          icPromoted, icRight, tvTitle, viewLeft);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
