/*
 * Exposes the top content container and eight text views of the item_premium_adapter_73 layout,
 * rooted in a ConstraintLayout. Both inflate overloads route the inflated root through bind, which
 * checks ten ids in a fixed order and only then builds the binding. The order matters on failure:
 * the first id not found ends the checks and is named in the NullPointerException that bind
 * throws.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPremiumAdapter73Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested under the root, and so a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout clTopContent;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvPackageName;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPricePerUnit;

  @NonNull
  public final AppCompatTextView tvPromoted;

  @NonNull
  public final AppCompatTextView tvPurchased;

  @NonNull
  public final AppCompatTextView tvStrikePrice;

  /**
   * Stores the root and nine child views as given; callers who construct a binding directly bypass
   * the presence checks that bind performs.
   */
  public ItemPremiumAdapter73Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopContent, @NonNull AppCompatTextView tvFreeTrial,
      @NonNull AppCompatTextView tvPackageName, @NonNull AppCompatTextView tvPeriod,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPricePerUnit,
      @NonNull AppCompatTextView tvPromoted, @NonNull AppCompatTextView tvPurchased,
      @NonNull AppCompatTextView tvStrikePrice) {
    this.rootView = rootView;
    this.clTopContent = clTopContent;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPackageName = tvPackageName;
    this.tvPeriod = tvPeriod;
    this.tvPrice = tvPrice;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvPromoted = tvPromoted;
    this.tvPurchased = tvPurchased;
    this.tvStrikePrice = tvStrikePrice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter73Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from XML are not resolved, and the caller must
    // attach getRoot somewhere itself.
    return bind(inflater.inflate(R.layout.item_premium_adapter_73, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter73Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only to shape the root's LayoutParams during inflation; the inflater returns
    // the root itself, and addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_premium_adapter_73, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter73Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.clTopContent;
      // Every lookup here must succeed: a null from any of the ten ends the block at once, and the
      // later lookups are not attempted.
      ConstraintLayout clTopContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTopContent == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      AppCompatTextView tvPackageName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      AppCompatTextView tvPeriod = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      id = R.id.tvStrikePrice;
      AppCompatTextView tvStrikePrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStrikePrice == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root cast still throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ItemPremiumAdapter73Binding((ConstraintLayout) rootView, clTopContent, tvFreeTrial,
          tvPackageName, tvPeriod, tvPrice, tvPricePerUnit, tvPromoted, tvPurchased,
          tvStrikePrice);
    }
    // For example, a layout that lacks tvPeriod and tvStrikePrice yields a message ending in the
    // resource name of tvPeriod, since tvPeriod is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
