/*
 * Binds the item_features_ds10_3 layout and exposes only its ConstraintLayout root. It requires
 * the same seventeen child ids, in the same order, as ItemFeaturesDs101Binding. inflate builds the
 * tree without a parent and hands it to bind. bind confirms that each child exists with the
 * expected view type, then wraps the root or throws naming the first absent id. None of the
 * checked children is stored in the binding.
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
 * The root is the binding's only state and is fixed at construction.
 */
public final class ItemFeaturesDs103Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFeaturesDs103Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturesDs103Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent returns a detached root whose layout_ attributes are not yet applied
    // to any container. The caller must attach it.
    return bind(inflater.inflate(R.layout.item_features_ds10_3, null, false));
  }

  @NonNull
  public static ItemFeaturesDs103Binding bind(@NonNull View rootView) {
    // This is updated before every lookup so that, on failure, it names the view that was not
    // found.
    int id;
    // Any break from this labeled block skips the return and lands on the throw below.
    missingId: {
      id = R.id.icFreeCheck1;
      // A null result means no descendant has this id. A descendant of another type fails earlier,
      // with ClassCastException at the cast.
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

      // The premium image ids are checked after the five free ones. Checking stops at the first
      // missing id, so later ids go unexamined.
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

      // The seven text view checks follow the image view checks.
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

      // Building the binding needs only the root, because the lookups above served only to verify
      // the layout.
      return new ItemFeaturesDs103Binding((ConstraintLayout) rootView);
    }
    // id is the first id that failed. If, say, icFreeUncheck3 were absent, the message would end
    // with ":id/icFreeUncheck3" and no later ids would have been checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
