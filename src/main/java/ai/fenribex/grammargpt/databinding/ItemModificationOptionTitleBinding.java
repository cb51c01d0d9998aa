/*
 * Wraps the item_modification_option_title layout, whose root is itself a single
 * AppCompatTextView, so the holder has only that root. The inflate overloads inflate the layout
 * and pass the view to bind, which checks for null and casts it with no child lookups.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemModificationOptionTitleBinding implements ViewBinding {
  /**
   * The text view is both the root and the only bound view.
   */
  @NonNull
  public final AppCompatTextView root;

  public ItemModificationOptionTitleBinding(@NonNull AppCompatTextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemModificationOptionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_modification_option_title, null, false));
  }

  @NonNull
  public static ItemModificationOptionTitleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_modification_option_title, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemModificationOptionTitleBinding bind(@NonNull View rootView) {
    // A null rootView throws with the message rootView rather than a missing-id message, since
    // there are no child ids to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    return new ItemModificationOptionTitleBinding((AppCompatTextView) rootView);
  }
}
