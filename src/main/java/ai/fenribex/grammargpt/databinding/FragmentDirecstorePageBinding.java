/*
 * Binds the single image view of a page layout to a typed field. inflate builds the tree detached
 * from any parent and passes it to bind. bind requires imgContentPage to exist below the root and
 * the root to be a ConstraintLayout, and otherwise throws.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDirecstorePageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imgContentPage;

  public FragmentDirecstorePageBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imgContentPage) {
    this.root = root;
    this.imgContentPage = imgContentPage;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDirecstorePageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_direcstore_page, null, false));
  }

  @NonNull
  public static FragmentDirecstorePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgContentPage;
      AppCompatImageView imgContentPage =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      // A missing imgContentPage falls through to the exception below, whose message carries the
      // id's full resource name in package:type/entry form.
      if (imgContentPage == null) {
        break missingId;
      }

      // The root cast runs only after the lookup succeeds, so a root of the wrong type surfaces as
      // ClassCastException.
      return new FragmentDirecstorePageBinding((ConstraintLayout) rootView, imgContentPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
