/*
 * Binds the child views of the item_premium_adapter_3_2_3 layout to typed fields. Both inflate
 * overloads inflate the layout and pass its root to bind. Bind finds each required child by id and
 * builds the binding through the private constructor, and it throws if any child is missing. The
 * fields are final, so a binding stays tied to the view tree it was built from.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_premium_adapter_3_2_3 under a LinearLayout root.
 */
public final class ItemPremiumAdapter323Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHighlight;

  @NonNull
  public final TextView tvPeriodPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final ConstraintLayout cslRoot;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * present.
   */
  private ItemPremiumAdapter323Binding(@NonNull LinearLayout rootView, @NonNull TextView tvDescription, @NonNull TextView tvHighlight, @NonNull TextView tvPeriodPrice, @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull View viewBackground, @NonNull ConstraintLayout cslRoot) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvHighlight = tvHighlight;
    this.tvPeriodPrice = tvPeriodPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
    this.cslRoot = cslRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter323Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumAdapter323Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards lets the parent supply
    // layout params while bind still gets the layout's own root. Passing attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_premium_adapter_3_2_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter323Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in this order, so when several children are missing the error names the first
    // one here. Note that cslRoot is checked before viewBackground.
    missingId: {
      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHighlight;
      TextView tvHighlight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      id = R.id.tvPeriodPrice;
      TextView tvPeriodPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.cslRoot;
      ConstraintLayout cslRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslRoot == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      View viewBackground = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root must be the LinearLayout the layout declares; any other root fails this cast.
      return new ItemPremiumAdapter323Binding((LinearLayout) rootView, tvDescription, tvHighlight, tvPeriodPrice, tvPrice, tvTitle, viewBackground, cslRoot);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found, so the
    // message points at that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
