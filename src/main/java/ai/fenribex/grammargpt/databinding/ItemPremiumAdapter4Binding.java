/*
 * Gives typed access to the seven child views of the item_premium_adapter_4 layout, which is
 * rooted in a ConstraintLayout. Inflation goes through either inflate overload into bind. bind
 * resolves txtDescription, txtLabelPromoted, txtName, txtNameCenter, txtPrice, txtUnit and
 * viewBackground by id, in that order. Only when all seven are present is the constructor called;
 * otherwise bind throws a NullPointerException carrying the resource name of the first id not
 * found.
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

public final class ItemPremiumAdapter4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtLabelPromoted;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtNameCenter;

  @NonNull
  public final AppCompatTextView txtPrice;

  @NonNull
  public final AppCompatTextView txtUnit;

  /**
   * A ConstraintLayout found among the root's descendants, so it is a different object from
   * rootView; bind casts the view under viewBackground to this type.
   */
  @NonNull
  public final ConstraintLayout viewBackground;

  /**
   * Stores the given views without checking them; the NonNull marks are only annotations, so bind
   * is the path that ensures each argument is a view it actually found.
   */
  public ItemPremiumAdapter4Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtLabelPromoted,
      @NonNull AppCompatTextView txtName, @NonNull AppCompatTextView txtNameCenter,
      @NonNull AppCompatTextView txtPrice, @NonNull AppCompatTextView txtUnit,
      @NonNull ConstraintLayout viewBackground) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.txtLabelPromoted = txtLabelPromoted;
    this.txtName = txtName;
    this.txtNameCenter = txtNameCenter;
    this.txtPrice = txtPrice;
    this.txtUnit = txtUnit;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter4Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_adapter_4, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_premium_adapter_4, parent, false);
    if (attachToParent) {
      // addView runs before bind, so the root is already inside parent when its children are
      // looked up; if a child is missing, bind throws while the root stays attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter4Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.txtDescription;
      // findChildViewById searches the root's descendants, so an id placed on the root itself
      // would not satisfy this lookup.
      AppCompatTextView txtDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtLabelPromoted;
      AppCompatTextView txtLabelPromoted = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabelPromoted == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNameCenter;
      AppCompatTextView txtNameCenter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNameCenter == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      AppCompatTextView txtPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtUnit;
      AppCompatTextView txtUnit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtUnit == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      ConstraintLayout viewBackground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new ItemPremiumAdapter4Binding((ConstraintLayout) rootView, txtDescription,
          txtLabelPromoted, txtName, txtNameCenter, txtPrice, txtUnit, viewBackground);
    }
    // id still holds the value set just before the failed lookup; if only txtName is missing, the
    // message ends with the resource name for txtName, in package:id/txtName form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
