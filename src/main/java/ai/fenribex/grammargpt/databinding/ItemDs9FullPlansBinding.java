/*
 * Binds a full-plans subscription item with a ConstraintLayout root and seven text views for
 * title, price, struck price, price per unit, unit label, free-trial label and promotion. The
 * inflate overloads build the view tree and pass the root to bind, which searches each child by
 * its snake_case id in a fixed order. The constructor runs only when every one of the seven
 * lookups returned a view. The first missing id produces a NullPointerException naming it, so no
 * partially bound instance is ever returned.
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

public final class ItemDs9FullPlansBinding implements ViewBinding {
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

  public ItemDs9FullPlansBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemDs9FullPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout params are not resolved against any container.
    return bind(inflater.inflate(R.layout.item_ds9_full_plans, null, false));
  }

  @NonNull
  public static ItemDs9FullPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params during inflation while attachment waits for the check
    // below; attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.item_ds9_full_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDs9FullPlansBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break reaches the throw it still holds the failing
    // id; a layout missing tv_price stops there and skips the last four searches.
    missingId: {
      id = R.id.tv_free_trial_label;
      // findChildViewById searches only below the root, so none of these ids may sit on the root
      // element itself.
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

      // All seven parameters are AppCompatTextView, so keeping arguments in constructor order is
      // what prevents swapped fields; the cast requires a ConstraintLayout root.
      return new ItemDs9FullPlansBinding((ConstraintLayout) rootView, tvFreeTrialLabel, tvPerUnit,
          tvPrice, tvPricePerUnit, tvPromote, tvStrikePrice, tvSubscriptionTitle);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
