/*
 * Holds the item_humanize layout, a LinearLayout with two text views, as final references found
 * once at bind time. The inflate overloads only inflate and delegate to bind. bind looks up
 * tvHumanize, then tvNew, and throws a NullPointerException naming whichever is missing first.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHumanizeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView tvHumanize;

  @NonNull
  public final AppCompatTextView tvNew;

  public ItemHumanizeBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView tvHumanize,
      @NonNull AppCompatTextView tvNew) {
    this.root = root;
    this.tvHumanize = tvHumanize;
    this.tvNew = tvNew;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * The root is inflated detached and without LayoutParams from its layout_* attributes.
   */
  @NonNull
  public static ItemHumanizeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_humanize, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static ItemHumanizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the item root rather than parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_humanize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHumanizeBinding bind(@NonNull View rootView) {
    int id;
    // A missing tvHumanize jumps straight to the throw without looking for tvNew, so the message
    // names only R.id.tvHumanize.
    missingId: {
      id = R.id.tvHumanize;
      AppCompatTextView tvHumanize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHumanize == null) {
        break missingId;
      }

      id = R.id.tvNew;
      AppCompatTextView tvNew = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root has another
      // type.
      return new ItemHumanizeBinding((LinearLayout) rootView, tvHumanize, tvNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
