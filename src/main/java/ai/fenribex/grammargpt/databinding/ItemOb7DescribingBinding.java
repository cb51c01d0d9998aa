/*
 * Binds the item_ob7_describing layout, a LinearLayout with an image and a title text view, to a
 * holder of final references. Either inflate overload inflates the layout and passes its root to
 * bind. bind resolves the image, then the title, by id and throws a NullPointerException naming
 * the first one it could not find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOb7DescribingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView ivDescribing;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemOb7DescribingBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView ivDescribing, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.ivDescribing = ivDescribing;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemOb7DescribingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ob7_describing, null, false));
  }

  @NonNull
  public static ItemOb7DescribingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root, which bind needs; attaching is done
    // by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ob7_describing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOb7DescribingBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id set to the lookup that failed, so a missing title yields a message
    // naming R.id.tvTitle.
    missingId: {
      id = R.id.ivDescribing;
      AppCompatImageView ivDescribing = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDescribing == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemOb7DescribingBinding((LinearLayout) rootView, ivDescribing, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
