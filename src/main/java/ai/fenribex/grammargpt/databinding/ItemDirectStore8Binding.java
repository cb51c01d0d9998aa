/*
 * Binds a subscription offer item whose ConstraintLayout root contains seven text views: title,
 * price, struck-through price, price per unit, unit label, free-trial label and a promotion label.
 * Calling inflate produces the view tree and passes its root to bind, which searches for each
 * child by its snake_case resource id and stores it in the matching camelCase field. Lookups run
 * in a fixed order, and the first absent id ends binding with a NullPointerException naming it. An
 * instance therefore exists only when all seven views were found.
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

public final class ItemDirectStore8Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvFreeTrialLabel;

  @NonNull
  public final AppCompatTextView tvPerUnit;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPricePerUnit;

  @NonNull
  public final AppCompatTextView tvPromote;

  @NonNull
  public final AppCompatTextView tvStrikePrice;

  @NonNull
  public final AppCompatTextView tvSubscriptionTitle;

  public ItemDirectStore8Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvFreeTrialLabel, @NonNull AppCompatTextView tvPerUnit,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPricePerUnit,
      @NonNull AppCompatTextView tvPromote, @NonNull AppCompatTextView tvStrikePrice,
      @NonNull AppCompatTextView tvSubscriptionTitle) {
    this.rootView = rootView;
    this.tvFreeTrialLabel = tvFreeTrialLabel;
    this.tvPerUnit = tvPerUnit;
    this.tvPrice = tvPrice;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvPromote = tvPromote;
    this.tvStrikePrice = tvStrikePrice;
    this.tvSubscriptionTitle = tvSubscriptionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectStore8Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root keeps no container layout params until it is added
    // somewhere.
    return bind(inflater.inflate(R.layout.item_direct_store_8, null, false));
  }

  @NonNull
  public static ItemDirectStore8Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent only to compute layout params; adding happens separately below,
    // and a true attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.item_direct_store_8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectStore8Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the return, leaving id set to the lookup that
    // failed so the message can name it.
    missingId: {
      id = R.id.tv_free_trial_label;
      // findChildViewById returns the view typed to the variable; if the id exists on a view that
      // is not an AppCompatTextView, the assignment throws ClassCastException instead of the
      // missing-id error.
      AppCompatTextView tvFreeTrialLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialLabel == null) {
        break missingId;
      }

      id = R.id.tv_per_unit;
      AppCompatTextView tvPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPerUnit == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_per_unit;
      AppCompatTextView tvPricePerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = R.id.tv_promote;
      AppCompatTextView tvPromote = ViewBindings.findChildViewById(rootView, id);
      if (tvPromote == null) {
        break missingId;
      }

      id = R.id.tv_strike_price;
      AppCompatTextView tvStrikePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStrikePrice == null) {
        break missingId;
      }

      id = R.id.tv_subscription_title;
      AppCompatTextView tvSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order; the two match here, which
      // matters because all seven parameters share one type and a swap would compile.
      return new ItemDirectStore8Binding((ConstraintLayout) rootView, tvFreeTrialLabel, tvPerUnit,
          tvPrice, tvPricePerUnit, tvPromote, tvStrikePrice, tvSubscriptionTitle);
    }
    // Reached only through a break, so id is one of the seven ids above and getResourceName
    // resolves it to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
