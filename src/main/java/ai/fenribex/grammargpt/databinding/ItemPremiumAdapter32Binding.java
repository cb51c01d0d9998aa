/*
 * Holds direct references to the views of the item_premium_adapter_3_2 layout, so callers skip
 * repeated id lookups. Either inflate overload inflates that layout and hands its root to bind.
 * bind finds each of eight required children by id, casts it to its declared widget type and
 * passes them, with the FrameLayout root, to the constructor. If any child is absent, bind stops
 * at the first missing one in lookup order and throws a NullPointerException naming that id, so a
 * binding object exists only when every field holds a view.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPremiumAdapter32Binding implements ViewBinding {
  /**
   * Outermost view of the layout and the value getRoot returns; every other field is a view found
   * inside it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cslRoot;

  @NonNull
  public final LinearLayout dayTrialContainer;

  @NonNull
  public final AppCompatTextView threeDayFreeText;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvHighlight;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvThen;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemPremiumAdapter32Binding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cslRoot, @NonNull LinearLayout dayTrialContainer,
      @NonNull AppCompatTextView threeDayFreeText, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvHighlight, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvThen, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cslRoot = cslRoot;
    this.dayTrialContainer = dayTrialContainer;
    this.threeDayFreeText = threeDayFreeText;
    this.tvDescription = tvDescription;
    this.tvHighlight = tvHighlight;
    this.tvPrice = tvPrice;
    this.tvThen = tvThen;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumAdapter32Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams for the root, so the
    // root's own layout width and height attributes are not applied until some later container
    // adds it.
    return bind(inflater.inflate(R.layout.item_premium_adapter_3_2, null, false));
  }

  @NonNull
  public static ItemPremiumAdapter32Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's LayoutParams from parent
    // while still returning the inflated view itself, which is what bind needs; attaching is then
    // done separately by addView.
    View root = inflater.inflate(R.layout.item_premium_adapter_3_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumAdapter32Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.csl_root;
      // A child that has this id but is another widget class makes the cast throw
      // ClassCastException rather than the NullPointerException below.
      ConstraintLayout cslRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslRoot == null) {
        break missingId;
      }

      id = R.id.dayTrialContainer;
      LinearLayout dayTrialContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dayTrialContainer == null) {
        break missingId;
      }

      id = R.id.threeDayFreeText;
      AppCompatTextView threeDayFreeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (threeDayFreeText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_highlight;
      AppCompatTextView tvHighlight = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvThen;
      AppCompatTextView tvThen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThen == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemPremiumAdapter32Binding((FrameLayout) rootView, cslRoot, dayTrialContainer,
          threeDayFreeText, tvDescription, tvHighlight, tvPrice, tvThen, tvTitle);
    }
    // Reached only by a break, with id holding the last id tried. For example, if tv_price and
    // tv_title are both absent, the message names tv_price, since it is checked first.
    // getResourceName gives the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
