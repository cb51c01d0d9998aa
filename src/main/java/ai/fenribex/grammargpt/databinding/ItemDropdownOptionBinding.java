/*
 * Binds one dropdown option row: a LinearLayout root holding a selection-mark image and an option
 * name text view. Only the parentless inflate exists, so the row is bound without container layout
 * params and callers add it themselves. bind looks up the two children and reuses the root as the
 * container.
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

public final class ItemDropdownOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivOptionSelected;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final AppCompatTextView tvOptionName;

  public ItemDropdownOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivOptionSelected, @NonNull LinearLayout llContainer,
      @NonNull AppCompatTextView tvOptionName) {
    this.rootView = rootView;
    this.ivOptionSelected = ivOptionSelected;
    this.llContainer = llContainer;
    this.tvOptionName = tvOptionName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated row carries no container layout params until it is
    // added to one.
    return bind(inflater.inflate(R.layout.item_dropdown_option, null, false));
  }

  @NonNull
  public static ItemDropdownOptionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits to the throw on the first missing child, with id naming it.
    missingId: {
      id = R.id.ivOptionSelected;
      AppCompatImageView ivOptionSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionSelected == null) {
        break missingId;
      }

      // The container is the root itself, obtained by a cast rather than a search because
      // findChildViewById looks only below the root; llContainer and rootView therefore refer to
      // the same object.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvOptionName;
      AppCompatTextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for llContainer, so a non-LinearLayout
      // root throws ClassCastException before any option can be bound.
      return new ItemDropdownOptionBinding((LinearLayout) rootView, ivOptionSelected, llContainer,
          tvOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
