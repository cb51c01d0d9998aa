/*
 * Binds the item_premium_ds_6 layout, which shows price, package, per-unit price, struck price and
 * a percentage-off tag in text views under a ConstraintLayout. containerLayout is the root itself,
 * not a looked-up child. bind finds the five text views by ID and constructs the binding only when
 * all are present. A missing one is reported by resource name in a NullPointerException; a root of
 * another type fails with ClassCastException.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemPremiumDs6Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root, so changes through either field affect
   * one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPricePackage;

  @NonNull
  public final AppCompatTextView tvPricePerUnit;

  @NonNull
  public final AppCompatTextView tvStrikePrice;

  @NonNull
  public final AppCompatTextView tvTagPercentageOff;

  public ItemPremiumDs6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvPricePackage, @NonNull AppCompatTextView tvPricePerUnit,
      @NonNull AppCompatTextView tvStrikePrice, @NonNull AppCompatTextView tvTagPercentageOff) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.tvPrice = tvPrice;
    this.tvPricePackage = tvPricePackage;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvStrikePrice = tvStrikePrice;
    this.tvTagPercentageOff = tvTagPercentageOff;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumDs6Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_ds_6, null, false));
  }

  @NonNull
  public static ItemPremiumDs6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies LayoutParams; the view is attached only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_premium_ds_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumDs6Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once and never reaches the missing-ID message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // From here id tracks the current lookup; on a break it names the text view that was absent,
      // such as tvPrice when that is the first one missing.
      id = R.id.tvPrice;
      AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPricePackage;
      AppCompatTextView tvPricePackage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPricePackage == null) {
        break missingId;
      }

      id = R.id.tvPricePerUnit;
      AppCompatTextView tvPricePerUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = R.id.tvStrikePrice;
      AppCompatTextView tvStrikePrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStrikePrice == null) {
        break missingId;
      }

      id = R.id.tvTagPercentageOff;
      AppCompatTextView tvTagPercentageOff = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagPercentageOff == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as containerLayout.
      return new ItemPremiumDs6Binding((ConstraintLayout) rootView, containerLayout, tvPrice,
          tvPricePackage, tvPricePerUnit, tvStrikePrice, tvTagPercentageOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
