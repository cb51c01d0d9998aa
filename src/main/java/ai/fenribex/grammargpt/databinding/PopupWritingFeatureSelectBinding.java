/*
 * Wraps the popup_writing_feature_select layout. inflate builds it with no parent and passes the
 * root to bind. bind demands eleven descendants: the grammar_button_view ShadowView plus image
 * views, LinearLayouts and text views under several name prefixes. Each lookup runs in order, and
 * the first null one ends binding with a NullPointerException that carries that view's resource
 * name. The returned object stores only the FrameLayout root.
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

public final class PopupWritingFeatureSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public PopupWritingFeatureSelectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWritingFeatureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached root without LayoutParams from its
    // XML, ready for the caller to place.
    return bind(inflater.inflate(R.layout.popup_writing_feature_select, null, false));
  }

  @NonNull
  public static PopupWritingFeatureSelectBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Every lookup that comes back null breaks to the code after this block, leaving id at the
    // failed value.
    missingId: {
      // grammar_button_view must resolve to a ShadowView. A view of another class under this id
      // makes the cast throw ClassCastException.
      id = R.id.grammar_button_view;
      ShadowView grammarButtonView = (ShadowView) ViewBindings.findChildViewById(rootView, id);
      if (grammarButtonView == null) {
        break missingId;
      }

      // Assigning id before each lookup keeps the report accurate. For example, if the first four
      // lookups succeed and touchEmailComposer is missing, id equals R.id.touchEmailComposer at
      // the break.
      id = R.id.icEmailComposer;
      AppCompatImageView icEmailComposer = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icEmailComposer == null) {
        break missingId;
      }

      id = R.id.icExpandShorten;
      AppCompatImageView icExpandShorten = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icExpandShorten == null) {
        break missingId;
      }

      id = R.id.icParaphrase;
      AppCompatImageView icParaphrase = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icParaphrase == null) {
        break missingId;
      }

      // icPromoted is required here just as in the other layouts that declare it, so removing it
      // from this layout alone still breaks this bind.
      id = R.id.icPromoted;
      AppCompatImageView icPromoted = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPromoted == null) {
        break missingId;
      }

      id = R.id.touchEmailComposer;
      LinearLayout touchEmailComposer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchEmailComposer == null) {
        break missingId;
      }

      id = R.id.touchExpandShorten;
      LinearLayout touchExpandShorten = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchExpandShorten == null) {
        break missingId;
      }

      id = R.id.touchParaphrase;
      LinearLayout touchParaphrase = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchParaphrase == null) {
        break missingId;
      }

      id = R.id.tvEmailComposer;
      AppCompatTextView tvEmailComposer = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmailComposer == null) {
        break missingId;
      }

      id = R.id.tvExpandShorten;
      AppCompatTextView tvExpandShorten = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpandShorten == null) {
        break missingId;
      }

      id = R.id.tvParaphrase;
      AppCompatTextView tvParaphrase = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphrase == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. A root that is not a FrameLayout fails this
      // cast.
      return new PopupWritingFeatureSelectBinding((FrameLayout) rootView);
    }
    // Converts the failing id back to its package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
