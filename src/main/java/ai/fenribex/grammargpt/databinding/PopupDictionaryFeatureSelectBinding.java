/*
 * Wraps the popup_dictionary_feature_select layout. inflate builds the view tree with no parent
 * and hands it to bind. bind confirms that seven required descendants exist before wrapping the
 * FrameLayout root. If any one is absent it throws a NullPointerException naming it, so a layout
 * edit that drops or renames one of these ids fails as soon as the popup is bound. Only the root
 * is stored in the returned object.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupDictionaryFeatureSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public PopupDictionaryFeatureSelectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDictionaryFeatureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root stays detached and its layout_
    // attributes produce no LayoutParams, so the caller must add getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.popup_dictionary_feature_select, null, false));
  }

  @NonNull
  public static PopupDictionaryFeatureSelectBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. Only a full successful pass reaches the return inside it.
    missingId: {
      // id is assigned before each lookup so the error can name the right view. For example, if
      // grammar_button_view is found but icDictionary is not, id equals R.id.icDictionary when the
      // break runs.
      id = R.id.grammar_button_view;
      // findChildViewById searches below rootView, not rootView itself. A view under this id that
      // is not a ShadowView makes the cast throw ClassCastException instead.
      ShadowView grammarButtonView = (ShadowView) ViewBindings.findChildViewById(rootView, id);
      if (grammarButtonView == null) {
        break missingId;
      }

      id = R.id.icDictionary;
      AppCompatImageView icDictionary = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icDictionary == null) {
        break missingId;
      }

      id = R.id.icWordRelations;
      AppCompatImageView icWordRelations = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icWordRelations == null) {
        break missingId;
      }

      id = R.id.touchDictionary;
      LinearLayout touchDictionary = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchDictionary == null) {
        break missingId;
      }

      id = R.id.touchWordRelations;
      LinearLayout touchWordRelations = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchWordRelations == null) {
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

      // Even after every child is found, this cast throws ClassCastException if rootView is not a
      // FrameLayout.
      return new PopupDictionaryFeatureSelectBinding((FrameLayout) rootView);
    }
    // getResourceName gives the package:id/name form, so the message ends with the entry name of
    // the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
