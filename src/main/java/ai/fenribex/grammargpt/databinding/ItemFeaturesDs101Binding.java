/*
 * Binds the item_features_ds10_1 layout and exposes only its ConstraintLayout root. The single
 * inflate method creates the tree detached and passes it to bind. bind requires seventeen children
 * to be present with the expected types: ten image views and seven text views. The binding keeps
 * no reference to those children, so a caller that needs one must look it up from getRoot().
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable after construction and hold nothing beyond the root.
 */
public final class ItemFeaturesDs101Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFeaturesDs101Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturesDs101Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout_ attributes are not resolved
    // against a container. Callers add the root to a container themselves.
    return bind(inflater.inflate(R.layout.item_features_ds10_1, null, false));
  }

  @NonNull
  public static ItemFeaturesDs101Binding bind(@NonNull View rootView) {
    // This tracks the id currently being looked up so the failure path after the block can name
    // it.
    int id;
    // Leaving this block by break means a lookup failed. Control never falls off its end, because
    // the block's last statement returns.
    missingId: {
      id = R.id.icFreeCheck1;
      // findChildViewById searches below rootView. If a view with this id has a different type,
      // the cast throws ClassCastException before the null check runs.
      AppCompatImageView icFreeCheck1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck1 == null) {
        break missingId;
      }

      id = R.id.icFreeUncheck2;
      AppCompatImageView icFreeUncheck2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFreeUncheck2 == null) {
        break missingId;
      }

      id = R.id.icFreeUncheck3;
      AppCompatImageView icFreeUncheck3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFreeUncheck3 == null) {
        break missingId;
      }

      id = R.id.icFreeUncheck4;
      AppCompatImageView icFreeUncheck4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFreeUncheck4 == null) {
        break missingId;
      }

      id = R.id.icFreeUncheck5;
      AppCompatImageView icFreeUncheck5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icFreeUncheck5 == null) {
        break missingId;
      }

      // All ten image ids are checked before any text id, so a layout missing both an image view
      // and a text view reports the image view.
      id = R.id.icPremiumCheck1;
      AppCompatImageView icPremiumCheck1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCheck1 == null) {
        break missingId;
      }

      id = R.id.icPremiumCheck2;
      AppCompatImageView icPremiumCheck2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCheck2 == null) {
        break missingId;
      }

      id = R.id.icPremiumCheck3;
      AppCompatImageView icPremiumCheck3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCheck3 == null) {
        break missingId;
      }

      id = R.id.icPremiumCheck4;
      AppCompatImageView icPremiumCheck4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCheck4 == null) {
        break missingId;
      }

      id = R.id.icPremiumCheck5;
      AppCompatImageView icPremiumCheck5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCheck5 == null) {
        break missingId;
      }

      // The text views are checked in alphabetical order of id name. The order only affects which
      // missing id is reported first.
      id = R.id.tvAdsFree;
      AppCompatTextView tvAdsFree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdsFree == null) {
        break missingId;
      }

      id = R.id.tvClarifySentences;
      AppCompatTextView tvClarifySentences = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClarifySentences == null) {
        break missingId;
      }

      id = R.id.tvEnhanceTone;
      AppCompatTextView tvEnhanceTone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEnhanceTone == null) {
        break missingId;
      }

      id = R.id.tvFixGrammar;
      AppCompatTextView tvFixGrammar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFixGrammar == null) {
        break missingId;
      }

      id = R.id.tvFree;
      AppCompatTextView tvFree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      AppCompatTextView tvPremium = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvSoundConfident;
      AppCompatTextView tvSoundConfident = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSoundConfident == null) {
        break missingId;
      }

      // This line is reached only when all seventeen lookups succeeded.
      return new ItemFeaturesDs101Binding((ConstraintLayout) rootView);
    }
    // id still holds the first id whose lookup returned null. For example, if tvPremium is the
    // only missing view, the message ends with ":id/tvPremium".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
