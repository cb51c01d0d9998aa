/*
 * Binds the item_premium_adapter_5 layout, a ConstraintLayout root with a name text view and a
 * price text view. Either inflate overload passes the inflated root to bind, which looks up
 * txtName and then txtPrice. It builds the binding, or throws a NullPointerException naming
 * whichever one was missing first.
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

public final class ItemPremiumAdapter5Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtPrice;

  public ItemPremiumAdapter5Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtName, @NonNull AppCompatTextView txtPrice) {
    this.rootView = rootView;
    this.txtName = txtName;
    this.txtPrice = txtPrice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter5Binding inflate(@NonNull LayoutInflater inflater) {
    // Unattached and with no parent, so the root's XML layout parameters have no container to be
    // resolved against.
    return bind(inflater.inflate(R.layout.item_premium_adapter_5, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching keeps the return value the inflated root; the
    // optional addView then attaches it.
    View root = inflater.inflate(R.layout.item_premium_adapter_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter5Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // txtName is checked first, so when neither child exists the message names txtName.
      id = R.id.txtName;
      AppCompatTextView txtName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      AppCompatTextView txtPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      // Both children were found, so only the root cast can still fail, with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemPremiumAdapter5Binding((ConstraintLayout) rootView, txtName, txtPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
