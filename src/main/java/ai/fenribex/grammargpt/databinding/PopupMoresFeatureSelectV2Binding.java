/*
 * Wraps the popup_mores_feature_select_v2 layout, whose FrameLayout root must contain twelve
 * required descendants: four image views, four LinearLayouts and four text views. inflate creates
 * the tree unattached and delegates to bind. bind looks the ids up one at a time in a fixed order
 * and stops at the first absent one, reporting it by resource name in a NullPointerException. Only
 * the root is kept as a field.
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

public final class PopupMoresFeatureSelectV2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public PopupMoresFeatureSelectV2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMoresFeatureSelectV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root unattached with no LayoutParams from its layout_ attributes;
    // the caller attaches getRoot() where the popup is shown.
    return bind(inflater.inflate(R.layout.popup_mores_feature_select_v2, null, false));
  }

  @NonNull
  public static PopupMoresFeatureSelectV2Binding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this label skips the return and lands on the error path with id naming the
    // failed lookup.
    missingId: {
      // The check order matters only for which id is reported when several are missing. If icEmail
      // and tvEmail are both absent, icEmail is checked first, so only it appears in the message.
      id = R.id.icDictionary;
      AppCompatImageView icDictionary = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icDictionary == null) {
        break missingId;
      }

      id = R.id.icEmail;
      AppCompatImageView icEmail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.icModify;
      AppCompatImageView icModify = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icModify == null) {
        break missingId;
      }

      // This id is spelled icWorldRelations, while the text view checked later is tvWordRelations.
      // Both must match the layout exactly, or bind throws for the unmatched one.
      id = R.id.icWorldRelations;
      AppCompatImageView icWorldRelations = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icWorldRelations == null) {
        break missingId;
      }

      id = R.id.llDictionary;
      // A view found under this id but of another class fails the cast with ClassCastException,
      // not the NullPointerException below.
      LinearLayout llDictionary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDictionary == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llModify;
      LinearLayout llModify = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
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

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvModify;
      AppCompatTextView tvModify = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tvWordRelations;
      AppCompatTextView tvWordRelations = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWordRelations == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast requires rootView to be a
      // FrameLayout.
      return new PopupMoresFeatureSelectV2Binding((FrameLayout) rootView);
    }
    // Uses the last value assigned to id, which is always the lookup that broke out. The message
    // reads "Missing required view with ID: " followed by the package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
