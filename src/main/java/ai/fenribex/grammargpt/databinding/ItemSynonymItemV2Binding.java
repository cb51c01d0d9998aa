/*
 * Binds the item_synonym_item_v2 layout: copy and volume icons and two text views for a title and
 * an example, under a ConstraintLayout root. Both inflate overloads route the inflated root
 * through bind. bind looks up the four children in a fixed order and builds the binding only when
 * all exist; the first missing ID is named in a NullPointerException.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemSynonymItemV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found through R.id.ic_copy; the field and layout ID names differ.
   */
  @NonNull
  public final AppCompatImageView copyIcon;

  /**
   * Found through R.id.ic_volume.
   */
  @NonNull
  public final AppCompatImageView volumeIcon;

  @NonNull
  public final AppCompatTextView example;

  @NonNull
  public final AppCompatTextView title;

  public ItemSynonymItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView copyIcon, @NonNull AppCompatImageView volumeIcon,
      @NonNull AppCompatTextView example, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.copyIcon = copyIcon;
    this.volumeIcon = volumeIcon;
    this.example = example;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSynonymItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is detached and its root layout_* attributes are not applied.
    return bind(inflater.inflate(R.layout.item_synonym_item_v2, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static ItemSynonymItemV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_synonym_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSynonymItemV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ic_copy, ic_volume, tv_example, tv_title; if ic_volume and tv_title are both
    // missing, the message names ic_volume.
    missingId: {
      id = R.id.ic_copy;
      AppCompatImageView copyIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.ic_volume;
      AppCompatImageView volumeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.tv_example;
      AppCompatTextView example = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were found.
      return new ItemSynonymItemV2Binding((ConstraintLayout) rootView, copyIcon, volumeIcon,
          example, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
