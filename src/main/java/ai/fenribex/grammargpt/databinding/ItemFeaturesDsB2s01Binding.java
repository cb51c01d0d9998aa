/*
 * Binds the item_features_ds_b2s01 layout and exposes just its ConstraintLayout root. The required
 * children match those of the two ds10 bindings, and bind checks them in the same order. inflate
 * creates the view tree with no parent and passes it to bind. bind verifies the ten image views
 * and seven text views by id and type, and it either returns a binding holding only the root or
 * throws naming the first missing id.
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
 * The binding holds no views other than the root, and that reference never changes after
 * construction.
 */
public final class ItemFeaturesDsB2s01Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFeaturesDsB2s01Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturesDsB2s01Binding inflate(@NonNull LayoutInflater inflater) {
    // No container is passed, so the returned root is unattached and its layout_ attributes are
    // not resolved against a parent.
    return bind(inflater.inflate(R.layout.item_features_ds_b2s01, null, false));
  }

  @NonNull
  public static ItemFeaturesDsB2s01Binding bind(@NonNull View rootView) {
    // This always holds the id most recently looked up, which is the one reported if that lookup
    // fails.
    int id;
    // The labeled block lets any failed check jump straight to the shared error path with a single
    // break.
    missingId: {
      id = R.id.icFreeCheck1;
      // The lookup searches beneath rootView. A found view of the wrong class throws
      // ClassCastException at the cast instead of reaching the null check.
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

      // The premium column's five ids come after the free column's five. Each must exist for bind
      // to go on.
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

      // Text view checks begin here, and the seven ids follow alphabetical order of name.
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

      // The verified child views are not passed on, because the binding exposes only the root.
      return new ItemFeaturesDsB2s01Binding((ConstraintLayout) rootView);
    }
    // On failure id holds the first missing id. For example, a layout lacking tvAdsFree yields a
    // message ending in ":id/tvAdsFree".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
