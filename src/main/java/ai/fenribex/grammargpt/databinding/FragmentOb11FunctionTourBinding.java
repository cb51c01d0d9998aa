/*
 * Holds final, typed references to the views of the fragment_ob11_function_tour layout, so callers
 * do not repeat id lookups. inflate builds the view tree from that layout and passes it to bind.
 * bind looks up each required id in turn and either builds the holder or throws as soon as one id
 * is absent. getRoot returns the same root ConstraintLayout that bind was given, and because
 * inflate never attaches it, the caller must place it in a hierarchy.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb11FunctionTourBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnComplete;

  @NonNull
  public final AppCompatTextView chip1;

  @NonNull
  public final AppCompatTextView chip2;

  @NonNull
  public final AppCompatTextView chip3;

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final HorizontalScrollView scrollChips;

  @NonNull
  public final AppCompatTextView tvFunctionTitle;

  /**
   * Stores the given views as is, with no null or type checks of its own; bind is the path that
   * finds and checks each view before it calls this.
   */
  public FragmentOb11FunctionTourBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnComplete, @NonNull AppCompatTextView chip1,
      @NonNull AppCompatTextView chip2, @NonNull AppCompatTextView chip3,
      @NonNull RecyclerView rvFeatures, @NonNull HorizontalScrollView scrollChips,
      @NonNull AppCompatTextView tvFunctionTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.chip1 = chip1;
    this.chip2 = chip2;
    this.chip3 = chip3;
    this.rvFeatures = rvFeatures;
    this.scrollChips = scrollChips;
    this.tvFunctionTitle = tvFunctionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb11FunctionTourBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; a break leaves it on the failed id, which the code
    // after the block turns into the error text.
    int id;
    // Any break skips the return and falls through to the throw below, so the first absent id ends
    // the search and later ids are never checked.
    missingId: {
      id = R.id.btnComplete;
      AppCompatTextView btnComplete = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.chip1;
      AppCompatTextView chip1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip2;
      AppCompatTextView chip2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chip3;
      AppCompatTextView chip3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (chip3 == null) {
        break missingId;
      }

      // layoutChips must exist for bind to succeed, but it is only checked and is not kept in any
      // field.
      id = R.id.layoutChips;
      LinearLayoutCompat layoutChips = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (layoutChips == null) {
        break missingId;
      }

      id = R.id.rvFeatures;
      RecyclerView rvFeatures = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.scrollChips;
      HorizontalScrollView scrollChips = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollChips == null) {
        break missingId;
      }

      id = R.id.tvFunctionTitle;
      AppCompatTextView tvFunctionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFunctionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException instead of the missing-view error if the layout's root
      // is not a ConstraintLayout.
      return new FragmentOb11FunctionTourBinding((ConstraintLayout) rootView, btnComplete, chip1,
          chip2, chip3, rvFeatures, scrollChips, tvFunctionTitle);
    }
    // getResourceName returns the package:type/entry form, so an absent chip2 gives a message
    // ending in ":id/chip2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb11FunctionTourBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's root unattached, and root layout_
    // attributes that need a parent are not applied.
    return bind(inflater.inflate(R.layout.fragment_ob11_function_tour, null, false));
  }
}
