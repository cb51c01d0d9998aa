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

import unnamed.CompositeHashes;
import unnamed.BindingHolder;

/**
 * Typed handles to the views of item_premium_discount, including a ShadowView and three text
 * views.
 */
public final class ItemPremiumDiscountBinding implements BindingHolder {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShadowView buttonShadow;

  @NonNull
  public final AppCompatTextView buttonTitle;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  public ItemPremiumDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowView buttonShadow, @NonNull AppCompatTextView buttonTitle,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonShadow = buttonShadow;
    this.buttonTitle = buttonTitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_* attributes are not applied and the caller
    // must attach the result.
    return bind(inflater.inflate(R.layout.item_premium_discount, null, false));
  }

  @NonNull
  public static ItemPremiumDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_premium_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumDiscountBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id left at the failing ID, so the exception below names the
    // first missing view in this order.
    missingId: {
      id = R.id.shadowButton;
      ShadowView buttonShadow = (ShadowView) CompositeHashes.findChildViewById(id, rootView);
      if (buttonShadow == null) {
        break missingId;
      }

      id = R.id.tvButtonTitle;
      AppCompatTextView buttonTitle = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView subtitle = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = (AppCompatTextView) CompositeHashes.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so a missing child is reported before a
      // wrong root type.
      return new ItemPremiumDiscountBinding((ConstraintLayout) rootView, buttonShadow, buttonTitle,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
