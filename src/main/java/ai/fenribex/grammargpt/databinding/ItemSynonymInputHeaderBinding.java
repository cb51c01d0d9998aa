/*
 * Gives typed access to the item_synonym_input_header layout: a LinearLayout root holding two
 * AppCompatTextView children, tvTapOnResult and tvTitle. Both inflate overloads feed the inflated
 * view into bind, which looks up each child once by id and either builds the binding or throws, so
 * a caller never holds an instance with a missing view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSynonymInputHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTapOnResult;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemSynonymInputHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvTapOnResult, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvTapOnResult = tvTapOnResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSynonymInputHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSynonymInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // parent, which is what bind needs; parent still sets the layout params, and attaching is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_synonym_input_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSynonymInputHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_tap_on_result;
      AppCompatTextView tvTapOnResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTapOnResult == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSynonymInputHeaderBinding((LinearLayout) rootView, tvTapOnResult, tvTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title yields a message
    // ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
