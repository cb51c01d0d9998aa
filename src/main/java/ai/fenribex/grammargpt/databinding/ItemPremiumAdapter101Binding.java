/*
 * Binds item_premium_adapter_101, a LinearLayout row with the TextViews tvPackageName, tvPeriod,
 * tvPrice and tvTopLabel. inflate builds the row and hands it to bind. bind looks up each TextView
 * by id and throws with the name of the first one absent, so a returned binding has all four set.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_premium_adapter_101 under a LinearLayout root.
 */
public final class ItemPremiumAdapter101Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTopLabel;

  /**
   * Private, and called only from bind once all four lookups succeed.
   */
  private ItemPremiumAdapter101Binding(@NonNull LinearLayout rootView, @NonNull TextView tvPackageName, @NonNull TextView tvPeriod, @NonNull TextView tvPrice, @NonNull TextView tvTopLabel) {
    this.rootView = rootView;
    this.tvPackageName = tvPackageName;
    this.tvPeriod = tvPeriod;
    this.tvPrice = tvPrice;
    this.tvTopLabel = tvTopLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter101Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumAdapter101Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params, while false makes inflate return the row rather than the
    // parent. The row is attached just below if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_premium_adapter_101, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter101Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order is tvPackageName, tvPeriod, tvPrice, tvTopLabel. If tvPrice and
      // tvTopLabel are both missing, the break at tvPrice leaves id as R.id.tvPrice.
      id = R.id.tvPackageName;
      TextView tvPackageName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTopLabel;
      TextView tvTopLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTopLabel == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new ItemPremiumAdapter101Binding((LinearLayout) rootView, tvPackageName, tvPeriod, tvPrice, tvTopLabel);
    }
    // getResourceName gives the full resource name for the int id. In the case above, the message
    // shows a name ending in id/tvPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
