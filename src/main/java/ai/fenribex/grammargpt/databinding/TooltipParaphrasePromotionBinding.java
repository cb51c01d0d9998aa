/*
 * Wraps the tooltip_paraphrase_promotion layout, a LinearLayout root with a close icon and an
 * arrow image. bind requires both ids and keeps only icCloseTooltip. inflate builds the tree
 * without a parent and delegates to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TooltipParaphrasePromotionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icCloseTooltip;

  public TooltipParaphrasePromotionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icCloseTooltip) {
    this.rootView = rootView;
    this.icCloseTooltip = icCloseTooltip;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipParaphrasePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, with no LayoutParams from its XML, for the caller to place.
    return bind(inflater.inflate(R.layout.tooltip_paraphrase_promotion, null, false));
  }

  @NonNull
  public static TooltipParaphrasePromotionBinding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // Either missing image breaks out of this block with id set to the id that failed.
    missingId: {
      id = R.id.icCloseTooltip;
      AppCompatImageView icCloseTooltip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icCloseTooltip == null) {
        break missingId;
      }

      // The tooltip_arrow id must exist for binding to succeed, but the view found here is not
      // stored.
      id = R.id.tooltip_arrow;
      AppCompatImageView tooltipArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrow == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new TooltipParaphrasePromotionBinding((LinearLayout) rootView, icCloseTooltip);
    }
    // For example, if icCloseTooltip is found but tooltip_arrow is not, the message ends with the
    // resource name of R.id.tooltip_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
