/*
 * Wraps the popup_mores_feature_select_v3 layout. bind checks six required descendants under a
 * FrameLayout root, and inflate creates that root without a parent and delegates to bind. Unlike
 * the lookups it only verifies, llDictionary and llWorldRelations are kept as public fields, so
 * callers can reach those two containers directly. The first missing id aborts binding with a
 * NullPointerException that names it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupMoresFeatureSelectV3Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDictionary;

  @NonNull
  public final LinearLayout llWorldRelations;

  public PopupMoresFeatureSelectV3Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llDictionary, @NonNull LinearLayout llWorldRelations) {
    this.rootView = rootView;
    this.llDictionary = llDictionary;
    this.llWorldRelations = llWorldRelations;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMoresFeatureSelectV3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no LayoutParams from its
    // XML layout_ attributes.
    return bind(inflater.inflate(R.layout.popup_mores_feature_select_v3, null, false));
  }

  @NonNull
  public static PopupMoresFeatureSelectV3Binding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Any null lookup jumps past the return to the error path, with id set to the id that failed.
    missingId: {
      // The icons and text views are checked for presence only, and only the two LinearLayouts are
      // handed to the constructor. A layout without tvWordRelations still fails to bind even
      // though that view is never stored.
      id = R.id.icDictionary;
      AppCompatImageView icDictionary = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icDictionary == null) {
        break missingId;
      }

      id = R.id.icWorldRelations;
      AppCompatImageView icWorldRelations = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icWorldRelations == null) {
        break missingId;
      }

      id = R.id.llDictionary;
      LinearLayout llDictionary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDictionary == null) {
        break missingId;
      }

      id = R.id.llWorldRelations;
      LinearLayout llWorldRelations = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWorldRelations == null) {
        break missingId;
      }

      id = R.id.tvDictionary;
      AppCompatTextView tvDictionary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDictionary == null) {
        break missingId;
      }

      id = R.id.tvWordRelations;
      AppCompatTextView tvWordRelations = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWordRelations == null) {
        break missingId;
      }

      // Passes the two containers found above. rootView must be a FrameLayout, or the cast throws
      // ClassCastException.
      return new PopupMoresFeatureSelectV3Binding((FrameLayout) rootView, llDictionary,
          llWorldRelations);
    }
    // For example, if every lookup up to tvDictionary succeeded and tvWordRelations did not, id
    // holds R.id.tvWordRelations and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
