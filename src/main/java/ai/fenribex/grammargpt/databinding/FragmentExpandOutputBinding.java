/*
 * Holds typed references to the views of the fragment_expand_output layout: a LinearLayoutCompat
 * root, two image views, a FrameLayout and two text views. Callers either call inflate, which
 * builds the layout without a parent and hands it to bind, or call bind on a view they already
 * have. bind looks up each required child by id in a fixed order and throws at the first one that
 * is absent, so an instance returned by bind holds only views that were found.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentExpandOutputBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final FrameLayout layoutDropDownExplain;

  @NonNull
  public final AppCompatTextView txtExplanation;

  @NonNull
  public final AppCompatTextView txtTextResult;

  public FragmentExpandOutputBinding(@NonNull LinearLayoutCompat root,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView ivDropDown,
      @NonNull FrameLayout layoutDropDownExplain, @NonNull AppCompatTextView txtExplanation,
      @NonNull AppCompatTextView txtTextResult) {
    this.root = root;
    this.imgClose = imgClose;
    this.ivDropDown = ivDropDown;
    this.layoutDropDownExplain = layoutDropDownExplain;
    this.txtExplanation = txtExplanation;
    this.txtTextResult = txtTextResult;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExpandOutputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false returns the layout's root unattached, so the
    // caller must add getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.fragment_expand_output, null, false));
  }

  @NonNull
  public static FragmentExpandOutputBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it names the view that was not
    // found. If imgClose and txtExplanation are both absent, only imgClose is reported.
    int id;
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivDropDown;
      AppCompatImageView ivDropDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDropDown == null) {
        break missingId;
      }

      id = R.id.layoutDropDownExplain;
      FrameLayout layoutDropDownExplain = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDropDownExplain == null) {
        break missingId;
      }

      id = R.id.txtExplanation;
      AppCompatTextView txtExplanation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtExplanation == null) {
        break missingId;
      }

      id = R.id.txtTextResult;
      AppCompatTextView txtTextResult = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTextResult == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentExpandOutputBinding((LinearLayoutCompat) rootView, imgClose, ivDropDown,
          layoutDropDownExplain, txtExplanation, txtTextResult);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // "ai.fenribex.grammargpt:id/imgClose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
