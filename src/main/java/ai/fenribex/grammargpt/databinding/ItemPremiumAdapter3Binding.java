/*
 * Binds the item_premium_adapter_3 layout, whose root is a ConstraintLayout, to six public fields.
 * Both inflate overloads inflate that layout and pass its root to bind. bind looks up the image,
 * four text views and the background view by id in a fixed order and builds the binding, or throws
 * a NullPointerException naming the first id it could not find. Callers then reach the views
 * through the fields and the root through getRoot.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPremiumAdapter3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPromoted;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvPricePerUnit;

  @NonNull
  public final AppCompatTextView tvTrial;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Typed as plain View, so bind accepts any widget class under this id without a cast.
   */
  @NonNull
  public final View viewBackground;

  public ItemPremiumAdapter3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPromoted, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvPricePerUnit, @NonNull AppCompatTextView tvTrial,
      @NonNull AppCompatTextView txtName, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.imgPromoted = imgPromoted;
    this.tvDescription = tvDescription;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvTrial = tvTrial;
    this.txtName = txtName;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and unattached; the caller has to add getRoot to a parent itself.
    return bind(inflater.inflate(R.layout.item_premium_adapter_3, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies LayoutParams for the root but is not attached by the inflater, so the
    // inflated root, not parent, is what reaches bind.
    View root = inflater.inflate(R.layout.item_premium_adapter_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imgPromoted;
      AppCompatImageView imgPromoted = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPromoted == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPricePerUnit;
      AppCompatTextView tvPricePerUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = R.id.tvTrial;
      AppCompatTextView tvTrial = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      // There is no cast here, so unlike the earlier lookups this one can fail only by the view
      // being absent.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout, even after all children were found.
      return new ItemPremiumAdapter3Binding((ConstraintLayout) rootView, imgPromoted, tvDescription,
          tvPricePerUnit, tvTrial, txtName, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
