/*
 * Wraps an inflated subscription-terms layout and holds direct references to its twelve term text
 * views, so callers can set each term's text without repeated lookups. Callers create an instance
 * through inflate, which inflates the layout and passes it to bind, or call bind directly on a
 * view they already hold. bind looks up every child in a fixed order and fails on the first one
 * that is absent. Instances are immutable once built: every field is final and set once in the
 * constructor.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds no state beyond the thirteen view references, so it can be kept for as long as the views
 * it wraps are alive.
 */
public final class LayoutSubscriptionTermBinding implements ViewBinding {

  /**
   * The same object that getRoot returns; bind casts the passed root to LinearLayout, so that root
   * must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTermForLifeTime;

  @NonNull
  public final AppCompatTextView tvTermForPackagePrice;

  @NonNull
  public final AppCompatTextView tvTermForTrial;

  @NonNull
  public final AppCompatTextView tvTermPart1;

  /**
   * Constructor parameters and fields follow lexical order, so tvTermPart10 sits between
   * tvTermPart1 and tvTermPart2; keep that in mind when passing arguments by position.
   */
  @NonNull
  public final AppCompatTextView tvTermPart10;

  @NonNull
  public final AppCompatTextView tvTermPart2;

  @NonNull
  public final AppCompatTextView tvTermPart3;

  @NonNull
  public final AppCompatTextView tvTermPart5;

  @NonNull
  public final AppCompatTextView tvTermPart6;

  @NonNull
  public final AppCompatTextView tvTermPart7;

  @NonNull
  public final AppCompatTextView tvTermPart8;

  @NonNull
  public final AppCompatTextView tvTermPart9;

  /**
   * All twelve text-view parameters share one type, so swapping two arguments compiles and
   * silently binds the wrong text to a field; bind is the only caller shown here and passes them
   * in declaration order.
   */
  public LayoutSubscriptionTermBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvTermForLifeTime,
      @NonNull AppCompatTextView tvTermForPackagePrice,
      @NonNull AppCompatTextView tvTermForTrial, @NonNull AppCompatTextView tvTermPart1,
      @NonNull AppCompatTextView tvTermPart10, @NonNull AppCompatTextView tvTermPart2,
      @NonNull AppCompatTextView tvTermPart3, @NonNull AppCompatTextView tvTermPart5,
      @NonNull AppCompatTextView tvTermPart6, @NonNull AppCompatTextView tvTermPart7,
      @NonNull AppCompatTextView tvTermPart8, @NonNull AppCompatTextView tvTermPart9) {
    this.rootView = rootView;
    this.tvTermForLifeTime = tvTermForLifeTime;
    this.tvTermForPackagePrice = tvTermForPackagePrice;
    this.tvTermForTrial = tvTermForTrial;
    this.tvTermPart1 = tvTermPart1;
    this.tvTermPart10 = tvTermPart10;
    this.tvTermPart2 = tvTermPart2;
    this.tvTermPart3 = tvTermPart3;
    this.tvTermPart5 = tvTermPart5;
    this.tvTermPart6 = tvTermPart6;
    this.tvTermPart7 = tvTermPart7;
    this.tvTermPart8 = tvTermPart8;
    this.tvTermPart9 = tvTermPart9;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root has no parent and its XML
   * layout params are not resolved against one; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutSubscriptionTermBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_subscription_term, null, false));
  }

  /**
   * Throws NullPointerException instead of returning null when a required child is absent. It
   * throws ClassCastException if a child or the root has a different view type than the field
   * expects.
   */
  @NonNull
  public static LayoutSubscriptionTermBinding bind(@NonNull View rootView) {
    int id;
    // Each successful lookup falls through to the next one; any null jumps past the return to the
    // error code below. The id variable then still holds the id of the first view that was not
    // found.
    missingId: {
      // id is assigned before each lookup so that the error message names exactly the view that
      // failed, checked in the order written here.
      id = R.id.tvTermForLifeTime;
      AppCompatTextView tvTermForLifeTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermForLifeTime == null) {
        break missingId;
      }

      id = R.id.tvTermForPackagePrice;
      AppCompatTextView tvTermForPackagePrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermForPackagePrice == null) {
        break missingId;
      }

      id = R.id.tvTermForTrial;
      AppCompatTextView tvTermForTrial = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermForTrial == null) {
        break missingId;
      }

      id = R.id.tvTermPart1;
      AppCompatTextView tvTermPart1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart1 == null) {
        break missingId;
      }

      id = R.id.tvTermPart10;
      AppCompatTextView tvTermPart10 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart10 == null) {
        break missingId;
      }

      id = R.id.tvTermPart2;
      AppCompatTextView tvTermPart2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart2 == null) {
        break missingId;
      }

      id = R.id.tvTermPart3;
      AppCompatTextView tvTermPart3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart3 == null) {
        break missingId;
      }

      id = R.id.tvTermPart5;
      AppCompatTextView tvTermPart5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart5 == null) {
        break missingId;
      }

      id = R.id.tvTermPart6;
      AppCompatTextView tvTermPart6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart6 == null) {
        break missingId;
      }

      id = R.id.tvTermPart7;
      AppCompatTextView tvTermPart7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart7 == null) {
        break missingId;
      }

      id = R.id.tvTermPart8;
      AppCompatTextView tvTermPart8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart8 == null) {
        break missingId;
      }

      id = R.id.tvTermPart9;
      AppCompatTextView tvTermPart9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermPart9 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root cast requires the inflated layout's
      // top element to be a LinearLayout.
      return new LayoutSubscriptionTermBinding((LinearLayout) rootView, tvTermForLifeTime,
          tvTermForPackagePrice, tvTermForTrial, tvTermPart1, tvTermPart10, tvTermPart2, tvTermPart3,
          tvTermPart5, tvTermPart6, tvTermPart7, tvTermPart8, tvTermPart9);
    }
    // Example: if tvTermPart3 is absent but the five views checked before it exist, id equals
    // R.id.tvTermPart3, and the message ends with the full resource name in package:id/tvTermPart3
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
