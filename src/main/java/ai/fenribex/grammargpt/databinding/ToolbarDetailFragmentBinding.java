/*
 * Wraps the toolbar_detail_fragment layout: a ConstraintLayout root holding back and close image
 * views and a title text view. inflate produces the tree unattached and delegates to bind. bind
 * looks up all three ids, stops at the first missing one with a NullPointerException naming it,
 * and otherwise stores every view it found as a public field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarDetailFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatTextView txtTitle;

  public ToolbarDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and its layout_ constraints get no LayoutParams until
    // the caller adds it to a container.
    return bind(inflater.inflate(R.layout.toolbar_detail_fragment, null, false));
  }

  @NonNull
  public static ToolbarDetailFragmentBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the error path with id identifying the view that failed.
    missingId: {
      // Lookups run in a fixed order. If both imgClose and txtTitle are missing, only imgClose is
      // reported because it is checked first.
      id = R.id.imgBack;
      AppCompatImageView imgBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All three lookups succeeded. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new ToolbarDetailFragmentBinding((ConstraintLayout) rootView, imgBack, imgClose,
          txtTitle);
    }
    // Turns the failed id into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
