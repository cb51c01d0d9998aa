/*
 * Binds the item_ob11_feature_card layout, a ConstraintLayout with a feature image and a
 * description text view, to a holder of final references. Only the parentless inflate exists, and
 * it passes the inflated root to bind. bind finds the image, then the text, by id and throws
 * naming the first missing one. Each call returns a new holder.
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

public final class ItemOb11FeatureCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imgFeature;

  @NonNull
  public final AppCompatTextView tvFeatureDescription;

  public ItemOb11FeatureCardBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imgFeature, @NonNull AppCompatTextView tvFeatureDescription) {
    this.root = root;
    this.imgFeature = imgFeature;
    this.tvFeatureDescription = tvFeatureDescription;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemOb11FeatureCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes yield no LayoutParams until the caller adds
    // it to a container.
    return bind(inflater.inflate(R.layout.item_ob11_feature_card, null, false));
  }

  @NonNull
  public static ItemOb11FeatureCardBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the description, so when both are absent the message names
    // R.id.imgFeature.
    missingId: {
      id = R.id.imgFeature;
      AppCompatImageView imgFeature = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFeature == null) {
        break missingId;
      }

      id = R.id.tvFeatureDescription;
      AppCompatTextView tvFeatureDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException instead
      // of the missing-view error.
      return new ItemOb11FeatureCardBinding((ConstraintLayout) rootView, imgFeature,
          tvFeatureDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
