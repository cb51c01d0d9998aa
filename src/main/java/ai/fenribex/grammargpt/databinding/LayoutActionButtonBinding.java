/*
 * Wraps an action-button layout whose root is a ConstraintLayout and gives typed access to its
 * close icon, title text and background view. inflate builds the tree from
 * R.layout.layout_action_button and hands it to bind, which finds each child by ID and only then
 * calls the constructor. rootView and rootLayout hold the same object, so either name reaches the
 * root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutActionButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewBackground;

  public LayoutActionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull TextView txtTitle,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    // Same reference as rootView: the root is exposed under a second name, so bind does no
    // separate lookup for it.
    this.rootLayout = rootView;
    this.txtTitle = txtTitle;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, no parent generates layout params for the root, so its
    // layout_* attributes take effect only once a caller adds it to a container.
    return bind(inflater.inflate(R.layout.layout_action_button, null, false));
  }

  @NonNull
  public static LayoutActionButtonBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new LayoutActionButtonBinding((ConstraintLayout) rootView, imgClose, txtTitle,
          viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
