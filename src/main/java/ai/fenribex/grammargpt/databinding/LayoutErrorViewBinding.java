/*
 * Binds the error view, a ConstraintLayout root, and exposes only that root. bind requires a close
 * icon and a content TextView beneath the root and throws a NullPointerException naming the first
 * one absent. Neither is stored, so callers must find them on getRoot().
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

public final class LayoutErrorViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public LayoutErrorViewBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_error_view, null, false));
  }

  @NonNull
  public static LayoutErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked first, so when both views are absent the message names imgClose.
      id = R.id.imgClose;
      AppCompatImageView imgClose =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // Both children passed, and only now is the root cast, so a root of another type throws
      // ClassCastException here.
      return new LayoutErrorViewBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
