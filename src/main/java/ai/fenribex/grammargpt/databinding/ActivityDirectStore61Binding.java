/*
 * Binds the activity_direct_store_61 layout, whose root is a NestedScrollView, to typed final
 * fields. inflate creates the layout without a parent and passes its root to bind. bind looks up
 * each required id in order, casts it and hands the views it keeps to the constructor. It throws a
 * NullPointerException naming the first id that has no view. The four check icons, the four check
 * texts, tvHeaderTitle, tvTermDescription and tvTermTitle must exist but are not stored.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_direct_store_61. Field names differ from the layout ids:
 * container→container, icClose→icClose, ivHeaderBackground→ivHeaderBackground,
 * rcvPackagePrice→rcvPackagePrice, and tvContinue, tvPolicies and tvTerms→the *Text fields.
 */
public final class ActivityDirectStore61Binding implements ViewBinding {
  /**
   * The layout's top view, as passed to bind and returned by getRoot.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatImageView ivHeaderBackground;

  @NonNull
  public final RecyclerView rcvPackagePrice;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatTextView tvPolicies;

  @NonNull
  public final AppCompatTextView tvTerms;

  /**
   * Arguments are assigned by position. icClose and ivHeaderBackground share a type, and so do the
   * three text views, so swapping them in bind's call compiles but binds the wrong views.
   */
  public ActivityDirectStore61Binding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icClose,
      @NonNull AppCompatImageView ivHeaderBackground,
      @NonNull RecyclerView rcvPackagePrice, @NonNull AppCompatTextView tvContinue,
      @NonNull AppCompatTextView tvPolicies, @NonNull AppCompatTextView tvTerms) {
    this.rootView = rootView;
    this.container = container;
    this.icClose = icClose;
    this.ivHeaderBackground = ivHeaderBackground;
    this.rcvPackagePrice = rcvPackagePrice;
    this.tvContinue = tvContinue;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must attach the returned
   * root.
   */
  @NonNull
  public static ActivityDirectStore61Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_61, null, false));
  }

  @NonNull
  public static ActivityDirectStore61Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // id is set before each search, so a null result breaks out of this block with id naming the
    // missing view. Lookups stop at the first missing view.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // icCheck1 to icCheck4 and the matching tvCheck1 to tvCheck4 below are required but get no
      // fields, so removing any of them from the layout makes bind throw.
      id = R.id.icCheck1;
      AppCompatImageView icCheck1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCheck1 == null) {
        break missingId;
      }

      id = R.id.icCheck2;
      AppCompatImageView icCheck2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCheck2 == null) {
        break missingId;
      }

      id = R.id.icCheck3;
      AppCompatImageView icCheck3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCheck3 == null) {
        break missingId;
      }

      id = R.id.icCheck4;
      AppCompatImageView icCheck4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCheck4 == null) {
        break missingId;
      }

      id = R.id.icClose;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ivHeaderBackground;
      AppCompatImageView ivHeaderBackground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBackground == null) {
        break missingId;
      }

      id = R.id.rcvPackagePrice;
      RecyclerView rcvPackagePrice = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvPackagePrice == null) {
        break missingId;
      }

      id = R.id.tvCheck1;
      AppCompatTextView tvCheck1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheck1 == null) {
        break missingId;
      }

      id = R.id.tvCheck2;
      AppCompatTextView tvCheck2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheck2 == null) {
        break missingId;
      }

      id = R.id.tvCheck3;
      AppCompatTextView tvCheck3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheck3 == null) {
        break missingId;
      }

      id = R.id.tvCheck4;
      AppCompatTextView tvCheck4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheck4 == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      // tvHeaderTitle, tvTermDescription and tvTermTitle are likewise checked and not stored.
      id = R.id.tvHeaderTitle;
      AppCompatTextView tvHeaderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvPolicies;
      AppCompatTextView tvPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPolicies == null) {
        break missingId;
      }

      id = R.id.tvTermDescription;
      AppCompatTextView tvTermDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermDescription == null) {
        break missingId;
      }

      id = R.id.tvTermTitle;
      AppCompatTextView tvTermTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermTitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView tvTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all lookups pass, so a root of another
      // type throws ClassCastException instead of the missing-id message.
      return new ActivityDirectStore61Binding((NestedScrollView) rootView, container, icClose,
          ivHeaderBackground, rcvPackagePrice, tvContinue, tvPolicies, tvTerms);
    }
    // Reached only through a break. getResourceName maps the failed id to its full resource name,
    // for example one ending in id/tvTerms when that text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
