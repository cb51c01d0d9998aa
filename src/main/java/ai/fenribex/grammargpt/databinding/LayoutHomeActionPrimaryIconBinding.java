/*
 * Binds the layout_home_action_primary_icon tree, a FrameLayout with one AppCompatImageView child.
 * inflate creates it without a parent, and bind resolves the image by id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeActionPrimaryIconBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * rootDup refers to the same FrameLayout object as root; bind casts the one rootView twice.
   */
  @NonNull
  public final FrameLayout rootDup;

  @NonNull
  public final AppCompatImageView ivActionPrimaryIcon;

  public LayoutHomeActionPrimaryIconBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout rootDup, @NonNull AppCompatImageView ivActionPrimaryIcon) {
    this.root = root;
    this.rootDup = rootDup;
    this.ivActionPrimaryIcon = ivActionPrimaryIcon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHomeActionPrimaryIconBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_action_primary_icon, null, false));
  }

  @NonNull
  public static LayoutHomeActionPrimaryIconBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when the icon exists.
    FrameLayout rootDup = (FrameLayout)rootView;

    int id;
    missingId: {
      id = R.id.ivActionPrimaryIcon;
      AppCompatImageView ivActionPrimaryIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionPrimaryIcon == null) {
        break missingId;
      }

      return new LayoutHomeActionPrimaryIconBinding((FrameLayout) rootView, rootDup,
          ivActionPrimaryIcon);
    }
    // Only ivActionPrimaryIcon can be missing, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
