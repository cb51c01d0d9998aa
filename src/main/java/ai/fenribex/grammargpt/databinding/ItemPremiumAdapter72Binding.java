/*
 * Holds the five text views of the item_premium_adapter_72 layout, under a ConstraintLayout root,
 * as public final fields. The inflate overloads inflate that layout and call bind. bind resolves
 * tvPackageDescription, tvPackageName, tvPricePerUnit, tvPromoted and tvPurchased by id, in that
 * order. A binding is returned only when all five are found; otherwise bind throws a
 * NullPointerException naming the first missing id in lookup order.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPremiumAdapter72Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvPackageDescription;

  @NonNull
  public final AppCompatTextView tvPackageName;

  @NonNull
  public final AppCompatTextView tvPricePerUnit;

  @NonNull
  public final AppCompatTextView tvPromoted;

  @NonNull
  public final AppCompatTextView tvPurchased;

  /**
   * Assigns the references as given, with no checks; the fields are final, so a binding keeps
   * pointing at the same views for its whole lifetime.
   */
  public ItemPremiumAdapter72Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvPackageDescription, @NonNull AppCompatTextView tvPackageName,
      @NonNull AppCompatTextView tvPricePerUnit, @NonNull AppCompatTextView tvPromoted,
      @NonNull AppCompatTextView tvPurchased) {
    this.rootView = rootView;
    this.tvPackageDescription = tvPackageDescription;
    this.tvPackageName = tvPackageName;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvPromoted = tvPromoted;
    this.tvPurchased = tvPurchased;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the ConstraintLayout root widened to View, as the ViewBinding interface requires.
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter72Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_adapter_72, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter72Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_premium_adapter_72, parent, false);
    if (attachToParent) {
      // Attaching here, after inflating with attach false, means the method still returns a
      // binding for the inflated root rather than for parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter72Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these lookups fixes which id is reported: with tvPromoted and tvPurchased
      // both missing, the message names tvPromoted.
      id = R.id.tvPackageDescription;
      AppCompatTextView tvPackageDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDescription == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      AppCompatTextView tvPackageName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPricePerUnit;
      AppCompatTextView tvPricePerUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = R.id.tvPromoted;
      AppCompatTextView tvPromoted = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPromoted == null) {
        break missingId;
      }

      id = R.id.tvPurchased;
      AppCompatTextView tvPurchased = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPurchased == null) {
        break missingId;
      }

      return new ItemPremiumAdapter72Binding((ConstraintLayout) rootView, tvPackageDescription,
          tvPackageName, tvPricePerUnit, tvPromoted, tvPurchased);
    }
    // The exception message is the fixed prefix followed by the full resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
