/*
 * Binds the length dropdown popup layout, a CardView root holding a required LinearLayout of
 * options. bind casts the root, finds that child by ID and throws a NullPointerException naming
 * the ID if the child is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLengthDropdownPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Bound from R.id.llLengthOptions; any option views inside it get no fields of their own here.
   */
  @NonNull
  public final LinearLayout lengthOptions;

  public LayoutLengthDropdownPopupBinding(@NonNull CardView rootView,
      @NonNull LinearLayout lengthOptions) {
    this.rootView = rootView;
    this.lengthOptions = lengthOptions;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLengthDropdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached, with no parent, so layout_* attributes on the root take effect only once
    // the caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_length_dropdown_popup, null, false));
  }

  @NonNull
  public static LayoutLengthDropdownPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a non-CardView root fails with ClassCastException before the child
      // lookup.
      CardView rootCard = (CardView) rootView;

      id = R.id.llLengthOptions;
      LinearLayout lengthOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lengthOptions == null) {
        break missingId;
      }

      return new LayoutLengthDropdownPopupBinding(rootCard, lengthOptions);
    }
    // The only ID checked is llLengthOptions, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
