/*
 * Binds the language dropdown popup layout, a CardView root with one required list child. bind
 * casts the root first, then finds the list by ID. It throws a NullPointerException naming that ID
 * if the list is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLanguageDropdownPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView languageDropdownList;

  /**
   * Keeps the card and the list as given; no null checks run here.
   */
  public LayoutLanguageDropdownPopupBinding(@NonNull CardView rootView,
      @NonNull RecyclerView languageDropdownList) {
    this.rootView = rootView;
    this.languageDropdownList = languageDropdownList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguageDropdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() to the popup container
    // itself.
    return bind(inflater.inflate(R.layout.layout_language_dropdown_popup, null, false));
  }

  @NonNull
  public static LayoutLanguageDropdownPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a layout whose root is not a CardView fails with
      // ClassCastException before the ID check.
      CardView rootCard = (CardView) rootView;

      id = R.id.rvLanguageDropdown;
      RecyclerView languageDropdownList =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (languageDropdownList == null) {
        break missingId;
      }

      return new LayoutLanguageDropdownPopupBinding(rootCard, languageDropdownList);
    }
    // Only rvLanguageDropdown can reach here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
