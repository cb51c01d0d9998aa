/*
 * Binds the fragment_ob7_first layout but exposes only its root and one FrameLayout. bind still
 * requires two title text views to exist and throws on the first absent id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb7FirstBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flOb7FirstContent;

  public FragmentOb7FirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flOb7FirstContent) {
    this.rootView = rootView;
    this.flOb7FirstContent = flOb7FirstContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb7FirstBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are missing the error names flOb7FirstContent
      // first.
      id = R.id.flOb7FirstContent;
      FrameLayout flOb7FirstContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flOb7FirstContent == null) {
        break missingId;
      }

      // tvTitleLarge and tvTitleSmall must both exist for bind to return, yet neither is stored.
      id = R.id.tvTitleLarge;
      AppCompatTextView tvTitleLarge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLarge == null) {
        break missingId;
      }

      id = R.id.tvTitleSmall;
      AppCompatTextView tvTitleSmall = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSmall == null) {
        break missingId;
      }

      return new FragmentOb7FirstBinding((ConstraintLayout) rootView, flOb7FirstContent);
    }
    // The message is built from the id that failed, for example one ending in ":id/tvTitleSmall".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb7FirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached; the caller must place getRoot into a container.
    return bind(inflater.inflate(R.layout.fragment_ob7_first, null, false));
  }
}
