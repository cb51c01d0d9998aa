/*
 * Wraps a tone dropdown popup: a CardView root holding one RecyclerView that lists tone options.
 * bind looks up the list by id and throws NullPointerException naming the id if it is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutToneDropdownPopupBinding implements ViewBinding {

  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView rvToneDropdown;

  public LayoutToneDropdownPopupBinding(@NonNull CardView rootView,
      @NonNull RecyclerView rvToneDropdown) {
    this.rootView = rootView;
    this.rvToneDropdown = rvToneDropdown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToneDropdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and not attached, so a popup or container must host
    // getRoot().
    return bind(inflater.inflate(R.layout.layout_tone_dropdown_popup, null, false));
  }

  @NonNull
  public static LayoutToneDropdownPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvToneDropdown;
      RecyclerView rvToneDropdown = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvToneDropdown == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a CardView; the list must be a
      // RecyclerView or a ClassCastException follows.
      return new LayoutToneDropdownPopupBinding((CardView) rootView, rvToneDropdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
