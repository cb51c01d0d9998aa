/*
 * Binds the item_premium_adapter layout: three text views and a background view under a
 * ConstraintLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * resolves each child by ID in a fixed order. bind builds the binding only after every lookup
 * succeeds; a missing child aborts with a NullPointerException.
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

public final class ItemPremiumAdapterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtLabelPromoted;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final View viewBackground;

  public ItemPremiumAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtDescription, @NonNull AppCompatTextView txtLabelPromoted,
      @NonNull AppCompatTextView txtName, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.txtLabelPromoted = txtLabelPromoted;
    this.txtName = txtName;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_adapter, null, false));
  }

  @NonNull
  public static ItemPremiumAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies LayoutParams. A true
    // attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_premium_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor call and reaches the throw below, with id
    // naming the lookup that returned null.
    missingId: {
      id = R.id.txtDescription;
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

      id = R.id.viewBackground;
      // No cast here, so any view type carrying this ID is accepted as the background.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The root cast is checked last; a root of another type throws ClassCastException even when
      // all four children exist.
      return new ItemPremiumAdapterBinding((ConstraintLayout) rootView, txtDescription,
          txtLabelPromoted, txtName, viewBackground);
    }
    // getResourceName gives the "package:type/txtName" form for the message. Callers see a
    // NullPointerException, not a resources error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
