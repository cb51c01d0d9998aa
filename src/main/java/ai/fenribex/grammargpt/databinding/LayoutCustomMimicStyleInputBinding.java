/*
 * Binds a mimic-style input block with a FrameLayout root: an edit field, a clear button frame, a
 * placeholder layout and a count label. inflate builds the tree from
 * R.layout.layout_custom_mimic_style_input, and bind requires seven child IDs in order, failing on
 * the first absent. The root is exposed twice, as rootView and rootFrame, and three of the views
 * it looks up are not kept.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCustomMimicStyleInputBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText edtMimicStyle;

  @NonNull
  public final FrameLayout flClear;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout llMimicStylePlaceHolder;

  @NonNull
  public final AppCompatTextView tvMimicStyleCount;

  public LayoutCustomMimicStyleInputBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText edtMimicStyle, @NonNull FrameLayout flClear,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout llMimicStylePlaceHolder,
      @NonNull AppCompatTextView tvMimicStyleCount) {
    this.rootView = rootView;
    this.edtMimicStyle = edtMimicStyle;
    this.flClear = flClear;
    // When the binding is built by bind, this receives the same object as rootView. A caller using
    // the constructor directly may pass a different frame.
    this.rootFrame = rootFrame;
    this.llMimicStylePlaceHolder = llMimicStylePlaceHolder;
    this.tvMimicStyleCount = tvMimicStyleCount;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMimicStyleInputBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_custom_mimic_style_input, null, false));
  }

  @NonNull
  public static LayoutCustomMimicStyleInputBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // This view is required but not stored, like tvMimicDescPlaceHolder and
      // tvMimicTitlePlaceHolder below. Removing any of them from the XML makes bind throw.
      id = R.id.clMimicStyleInputContainer;
      ConstraintLayout clMimicStyleInputContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clMimicStyleInputContainer == null) {
        break missingId;
      }

      id = R.id.edtMimicStyle;
      AppCompatEditText edtMimicStyle =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtMimicStyle == null) {
        break missingId;
      }

      id = R.id.flClear;
      FrameLayout flClear = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flClear == null) {
        break missingId;
      }

      // The root cast sits in the middle of the sequence. A missing edtMimicStyle or flClear is
      // reported first, but a root that is not a FrameLayout throws ClassCastException before the
      // placeholder and count views are checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.llMimicStylePlaceHolder;
      LinearLayout llMimicStylePlaceHolder =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMimicStylePlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvMimicDescPlaceHolder;
      AppCompatTextView tvMimicDescPlaceHolder =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMimicDescPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvMimicStyleCount;
      AppCompatTextView tvMimicStyleCount =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMimicStyleCount == null) {
        break missingId;
      }

      id = R.id.tvMimicTitlePlaceHolder;
      AppCompatTextView tvMimicTitlePlaceHolder =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMimicTitlePlaceHolder == null) {
        break missingId;
      }

      // rootFrame fills both the rootView and rootFrame parameters, so after bind the two fields
      // always refer to the same frame.
      return new LayoutCustomMimicStyleInputBinding(rootFrame, edtMimicStyle, flClear, rootFrame,
          llMimicStylePlaceHolder, tvMimicStyleCount);
    }
    // This is reached only by break. id then holds the last ID tried, so its resource name
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
