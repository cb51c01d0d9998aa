/*
 * Binds an inflated mimic-style selector layout, whose root must be a LinearLayout, to typed
 * fields. inflate builds the view tree from the layout resource and passes it to bind. bind
 * requires both the check icon and a text view to exist beneath the root, but keeps only the icon
 * and the root; if either view is absent it throws a NullPointerException naming that id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCustomMimicStyleSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView icCheckMimicStyle;

  public LayoutCustomMimicStyleSelectBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView icCheckMimicStyle) {
    this.root = root;
    this.icCheckMimicStyle = icCheckMimicStyle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCustomMimicStyleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root unattached, so the caller
    // must add getRoot() to a parent itself.
    return bind(inflater.inflate(R.layout.layout_custom_mimic_style_select, null, false));
  }

  @NonNull
  public static LayoutCustomMimicStyleSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out while id still holds that view's id, so the error below names
    // the first missing view in check order.
    missingId: {
      id = R.id.icCheckMimicStyle;
      AppCompatImageView icCheckMimicStyle =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCheckMimicStyle == null) {
        break missingId;
      }

      // This cast comes after the icon check, so a root that is not a LinearLayout throws
      // ClassCastException only once the icon was found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvMimicStyleSelect;
      AppCompatTextView tvMimicStyleSelect =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      // The text view is required here but is not kept, and the binding has no field for it.
      if (tvMimicStyleSelect == null) {
        break missingId;
      }

      return new LayoutCustomMimicStyleSelectBinding(root, icCheckMimicStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
