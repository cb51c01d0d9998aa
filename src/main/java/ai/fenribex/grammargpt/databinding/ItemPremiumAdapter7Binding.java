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

import unnamed.CompositeHashes;
import unnamed.BindingHolder;

/**
 * Typed handles to the views of item_premium_adapter_7. Every field is set once in the constructor
 * and never reassigned.
 */
public final class ItemPremiumAdapter7Binding implements BindingHolder {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton packagePrice;

  @NonNull
  public final AppCompatTextView packageDescription;

  @NonNull
  public final AppCompatTextView packageName;

  @NonNull
  public final AppCompatTextView pricePerUnit;

  @NonNull
  public final AppCompatTextView promotedText;

  @NonNull
  public final AppCompatTextView purchasedText;

  public ItemPremiumAdapter7Binding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton packagePrice, @NonNull AppCompatTextView packageDescription,
      @NonNull AppCompatTextView packageName, @NonNull AppCompatTextView pricePerUnit,
      @NonNull AppCompatTextView promotedText, @NonNull AppCompatTextView purchasedText) {
    this.rootView = rootView;
    this.packagePrice = packagePrice;
    this.packageDescription = packageDescription;
    this.packageName = packageName;
    this.pricePerUnit = pricePerUnit;
    this.promotedText = promotedText;
    this.purchasedText = purchasedText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter7Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached view, so the root's layout_*
    // attributes are not applied as LayoutParams. The caller must attach it.
    return bind(inflater.inflate(R.layout.item_premium_adapter_7, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_premium_adapter_7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter7Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still holding the failing ID. Lookups run in
    // this order, so only the first missing view is named.
    missingId: {
      id = R.id.rbPackagePrice;
      RadioButton packagePrice = (RadioButton) CompositeHashes.findChildViewById(id, rootView);
      if (packagePrice == null) {
        break missingId;
      }

      id = R.id.tvPackageDescription;
      AppCompatTextView packageDescription = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (packageDescription == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      AppCompatTextView packageName = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.tvPricePerUnit;
      AppCompatTextView pricePerUnit = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (pricePerUnit == null) {
        break missingId;
      }

      id = R.id.tvPromoted;
      AppCompatTextView promotedText = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (promotedText == null) {
        break missingId;
      }

      id = R.id.tvPurchased;
      AppCompatTextView purchasedText = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (purchasedText == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a wrong root type throws
      // ClassCastException, not the missing-view message.
      return new ItemPremiumAdapter7Binding((ConstraintLayout) rootView, packagePrice,
          packageDescription, packageName, pricePerUnit, promotedText, purchasedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
