/*
 * Binds the item_premium_discount layout: a ShadowView and three text views under a
 * ConstraintLayout root. Inflation goes through bind, which finds the four children by ID and
 * constructs the binding only when none is missing. A missing view stops the search and is
 * reported by its resource name in a NullPointerException.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemPremiumDiscountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as the app's ShadowView, so the view with this ID in the layout must be that class or a
   * subclass.
   */
  @NonNull
  public final ShadowView shadowButton;

  @NonNull
  public final AppCompatTextView tvButtonTitle;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemPremiumDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowView shadowButton, @NonNull AppCompatTextView tvButtonTitle,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.shadowButton = shadowButton;
    this.tvButtonTitle = tvButtonTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_premium_discount, null, false));
  }

  @NonNull
  public static ItemPremiumDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent decides whether parent gets the view; when true, parent must not be null.
    View root = inflater.inflate(R.layout.item_premium_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumDiscountBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups sets which ID is reported: shadowButton is checked first, so if it and
    // tvTitle are both absent the message names shadowButton.
    missingId: {
      id = R.id.shadowButton;
      // A view with this ID of another class throws ClassCastException rather than breaking to the
      // missing-ID message.
      ShadowView shadowButton = (ShadowView) ViewBindings.findChildViewById(rootView, id);
      if (shadowButton == null) {
        break missingId;
      }

      id = R.id.tvButtonTitle;
      AppCompatTextView tvButtonTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvButtonTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemPremiumDiscountBinding((ConstraintLayout) rootView, shadowButton, tvButtonTitle,
          tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
