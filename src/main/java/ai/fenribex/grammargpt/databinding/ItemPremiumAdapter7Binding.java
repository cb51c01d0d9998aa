/*
 * Holds typed references to the views of the item_premium_adapter_7 layout: a price radio button
 * and five text views under a ConstraintLayout root. Both inflate methods build the view tree and
 * hand its root to bind. bind looks up each child by ID and returns a binding only when all six
 * are found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemPremiumAdapter7Binding implements ViewBinding {
  /**
   * The top of the inflated tree and the value getRoot returns, so this is the view to add to a
   * list or parent.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbPackagePrice;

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

  public ItemPremiumAdapter7Binding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbPackagePrice, @NonNull AppCompatTextView tvPackageDescription,
      @NonNull AppCompatTextView tvPackageName, @NonNull AppCompatTextView tvPricePerUnit,
      @NonNull AppCompatTextView tvPromoted, @NonNull AppCompatTextView tvPurchased) {
    this.rootView = rootView;
    this.rbPackagePrice = rbPackagePrice;
    this.tvPackageDescription = tvPackageDescription;
    this.tvPackageName = tvPackageName;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvPromoted = tvPromoted;
    this.tvPurchased = tvPurchased;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter7Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build LayoutParams, so the root's layout_* attributes are
    // dropped and the view stays detached.
    return bind(inflater.inflate(R.layout.item_premium_adapter_7, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false applies parent's layout_* handling without attaching; addView
    // below attaches only on request. If attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_premium_adapter_7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter7Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the ID that failed. Lookups run top
    // to bottom: if both rbPackagePrice and tvPurchased are absent, the message names
    // rbPackagePrice.
    missingId: {
      id = R.id.rbPackagePrice;
      RadioButton rbPackagePrice = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbPackagePrice == null) {
        break missingId;
      }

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

      // Runs only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemPremiumAdapter7Binding((ConstraintLayout) rootView, rbPackagePrice,
          tvPackageDescription, tvPackageName, tvPricePerUnit, tvPromoted, tvPurchased);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
