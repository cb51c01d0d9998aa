/*
 * Binds the item_page_ob5 layout to typed fields: inflate builds the view tree and passes it to
 * bind, which finds the two required child views by id and returns a binding holding them, or
 * throws naming the first id it could not find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPageOb5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final AppCompatImageView previewImage;

  /**
   * Same object as rootView; both are set from the one cast of the bound view in bind.
   */
  @NonNull
  public final ConstraintLayout root;

  private ItemPageOb5Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout playerContainer, @NonNull AppCompatImageView previewImage,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.previewImage = previewImage;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageOb5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageOb5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so root is the layout's own top view, not the
    // parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_page_ob5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageOb5Binding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // Ids are checked in this order, so if both views are missing the exception names
      // player_container.
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.preview_image;
      AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // A bound view that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-id error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ItemPageOb5Binding((ConstraintLayout) rootView, playerContainer, previewImage,
          root);
    }
    // id still holds the id that failed; getResourceName returns its full resource name, ending
    // in, for example, id/preview_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
