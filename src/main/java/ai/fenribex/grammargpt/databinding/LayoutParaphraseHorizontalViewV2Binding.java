/*
 * Binds the horizontal paraphrase layout, a ConstraintLayout root holding a plus icon, a
 * RecyclerView of paraphrases and a right-edge fade view. inflate creates the tree detached from
 * any parent and bind casts the root, then finds the three children by ID in that order. The first
 * ID not found makes bind throw a NullPointerException naming the resource. Otherwise the
 * constructor stores the views in final fields tied to that one tree.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutParaphraseHorizontalViewV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.ivPlusIcon and must be an AppCompatImageView for the cast in bind.
   */
  @NonNull
  public final AppCompatImageView plusIcon;

  @NonNull
  public final RecyclerView paraphraseList;

  /**
   * Bound from R.id.vGradientFadeRight as a plain View, so any view type in the layout satisfies
   * it.
   */
  @NonNull
  public final View fadeRightGradient;

  public LayoutParaphraseHorizontalViewV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView plusIcon, @NonNull RecyclerView paraphraseList,
      @NonNull View fadeRightGradient) {
    this.rootView = rootView;
    this.plusIcon = plusIcon;
    this.paraphraseList = paraphraseList;
    this.fadeRightGradient = fadeRightGradient;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParaphraseHorizontalViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The root has no parent after inflation, so the caller attaches getRoot() where the list
    // should appear.
    return bind(inflater.inflate(R.layout.layout_paraphrase_horizontal_view_v2, null, false));
  }

  @NonNull
  public static LayoutParaphraseHorizontalViewV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before the lookups, so a wrongly typed root fails before any missing
      // child is reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivPlusIcon;
      AppCompatImageView plusIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.rvParaphrase;
      RecyclerView paraphraseList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (paraphraseList == null) {
        break missingId;
      }

      id = R.id.vGradientFadeRight;
      View fadeRightGradient = ViewBindings.findChildViewById(rootView, id);
      if (fadeRightGradient == null) {
        break missingId;
      }

      return new LayoutParaphraseHorizontalViewV2Binding(rootLayout, plusIcon,
          paraphraseList, fadeRightGradient);
    }
    // Reports the first missing ID in lookup order; e.g. if rvParaphrase is absent, the message
    // ends in ":id/rvParaphrase" and vGradientFadeRight is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
