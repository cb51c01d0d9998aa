/*
 * Binds item_premium_adapter_2, a LinearLayout root with an ImageView, two TextViews and a plain
 * View, all found by id. inflate builds the layout and passes its root to bind. bind resolves
 * imgPromoted, txtDescription, txtName and viewBackground in that order and throws on the first
 * one missing, so every field is set once a binding is returned.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_premium_adapter_2 under a LinearLayout root.
 */
public final class ItemPremiumAdapter2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgPromoted;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtName;

  /**
   * This field is exposed as a plain View, so only View methods are available through it.
   */
  @NonNull
  public final View viewBackground;

  /**
   * Only bind constructs instances, after all four lookups succeed.
   */
  private ItemPremiumAdapter2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgPromoted, @NonNull TextView txtDescription, @NonNull TextView txtName, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.imgPromoted = imgPromoted;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumAdapter2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false returns the item's root, which bind needs. Attaching is done
    // by hand below, so a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_premium_adapter_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If imgPromoted and txtName were both absent, this first check breaks with id set to
      // R.id.imgPromoted, so only that view is reported.
      id = R.id.imgPromoted;
      ImageView imgPromoted = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPromoted == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      // The cast to View cannot fail for a found child, so this step only checks that
      // viewBackground exists.
      View viewBackground = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new ItemPremiumAdapter2Binding((LinearLayout) rootView, imgPromoted, txtDescription, txtName, viewBackground);
    }
    // Reached only after a break. The message holds the resource name of that id, for example one
    // ending in id/imgPromoted in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
