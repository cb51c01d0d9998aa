/*
 * Wraps the popup_mores_feature_select layout so callers reach its twelve views through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up every required id, casts the root to FrameLayout and passes all the views to
 * the private constructor. The resulting object holds only final references, so it always points
 * at the tree it was bound to. A layout that lacks any of the ids makes bind throw instead of
 * returning a partly filled binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupMoresFeatureSelectBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is set once in the constructor and is never null, because bind refuses
   * to build a binding when any lookup fails.
   */
  @NonNull
  public final AppCompatImageView icDictionary;

  @NonNull
  public final AppCompatImageView icEmail;

  @NonNull
  public final AppCompatImageView icModify;

  @NonNull
  public final AppCompatImageView icWorldRelations;

  @NonNull
  public final LinearLayout llDictionary;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final LinearLayout llWorldRelations;

  @NonNull
  public final AppCompatTextView tvDictionary;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvModify;

  @NonNull
  public final AppCompatTextView tvWordRelations;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so it just stores the
   * references.
   */
  private PopupMoresFeatureSelectBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icDictionary, @NonNull AppCompatImageView icEmail,
      @NonNull AppCompatImageView icModify, @NonNull AppCompatImageView icWorldRelations,
      @NonNull LinearLayout llDictionary, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llModify, @NonNull LinearLayout llWorldRelations,
      @NonNull AppCompatTextView tvDictionary, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvModify, @NonNull AppCompatTextView tvWordRelations) {
    this.rootView = rootView;
    this.icDictionary = icDictionary;
    this.icEmail = icEmail;
    this.icModify = icModify;
    this.icWorldRelations = icWorldRelations;
    this.llDictionary = llDictionary;
    this.llEmail = llEmail;
    this.llModify = llModify;
    this.llWorldRelations = llWorldRelations;
    this.tvDictionary = tvDictionary;
    this.tvEmail = tvEmail;
    this.tvModify = tvModify;
    this.tvWordRelations = tvWordRelations;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static PopupMoresFeatureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent supplies layout parameters while
   * attachment happens here through addView; attachToParent true therefore needs a non-null
   * parent.
   */
  @NonNull
  public static PopupMoresFeatureSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_mores_feature_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up the ids in a fixed order, icons first, then rows, then labels, and stops at the first
   * one not found. For example, if icDictionary is found but icEmail is not, id holds R.id.icEmail
   * when the block is left, the remaining ten lookups are skipped and the message names icEmail.
   */
  @NonNull
  public static PopupMoresFeatureSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.icDictionary;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id.
      AppCompatImageView icDictionary = ViewBindings.findChildViewById(rootView, id);
      if (icDictionary == null) {
        break missingId;
      }

      id = R.id.icEmail;
      AppCompatImageView icEmail = ViewBindings.findChildViewById(rootView, id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.icModify;
      AppCompatImageView icModify = ViewBindings.findChildViewById(rootView, id);
      if (icModify == null) {
        break missingId;
      }

      id = R.id.icWorldRelations;
      AppCompatImageView icWorldRelations = ViewBindings.findChildViewById(rootView, id);
      if (icWorldRelations == null) {
        break missingId;
      }

      id = R.id.llDictionary;
      LinearLayout llDictionary = ViewBindings.findChildViewById(rootView, id);
      if (llDictionary == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llModify;
      LinearLayout llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }

      id = R.id.llWorldRelations;
      LinearLayout llWorldRelations = ViewBindings.findChildViewById(rootView, id);
      if (llWorldRelations == null) {
        break missingId;
      }

      id = R.id.tvDictionary;
      AppCompatTextView tvDictionary = ViewBindings.findChildViewById(rootView, id);
      if (tvDictionary == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvModify;
      AppCompatTextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tvWordRelations;
      AppCompatTextView tvWordRelations = ViewBindings.findChildViewById(rootView, id);
      if (tvWordRelations == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException even though every child view was found.
      return new PopupMoresFeatureSelectBinding((FrameLayout) rootView, icDictionary, icEmail,
          icModify, icWorldRelations, llDictionary, llEmail, llModify, llWorldRelations,
          tvDictionary, tvEmail, tvModify, tvWordRelations);
    }
    // getResourceName turns the numeric id back into its full resource name, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
