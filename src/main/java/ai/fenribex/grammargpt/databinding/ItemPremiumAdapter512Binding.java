/*
 * Binds the item_premium_adapter_512 layout, whose ConstraintLayout root contains price, subtitle
 * and title text views. Both inflate overloads inflate the layout and delegate to bind. bind
 * checks the three ids in that order, builds the binding only if all are found, and otherwise
 * throws a NullPointerException naming the first absent id. rootLayout and rootView hold the same
 * root view.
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

public final class ItemPremiumAdapter512Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set in bind from the root cast, not from an id lookup, so it always refers to the same view as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemPremiumAdapter512Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvPrice = tvPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter512Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_adapter_512, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter512Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_premium_adapter_512, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter512Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Casting the root comes first, so a root of another class fails with ClassCastException
      // before any child is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // tv_price is checked first; if it is missing, bind throws without looking up tv_subtitle or
      // tv_title.
      id = R.id.tv_price;
      AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemPremiumAdapter512Binding((ConstraintLayout) rootView, rootLayout, tvPrice,
          tvSubtitle, tvTitle);
    }
    // id here is whichever of the three ids failed last, converted to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
