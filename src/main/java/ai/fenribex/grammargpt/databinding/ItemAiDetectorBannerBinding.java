/*
 * Binds a banner card whose root is a fixed-width aspect-ratio card view. bind requires five child
 * ids to be present but keeps only the scan image as a field. inflate builds the tree with no
 * parent and passes it to bind, which throws on the first missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FixedWidthAspectRatioCardView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAiDetectorBannerBinding implements ViewBinding {
  @NonNull
  public final FixedWidthAspectRatioCardView rootView;

  /**
   * This is the only child the binding exposes. The other views that bind checks must exist but
   * cannot be reached through this object.
   */
  @NonNull
  public final ImageView imgScan;

  public ItemAiDetectorBannerBinding(@NonNull FixedWidthAspectRatioCardView rootView,
      @NonNull ImageView imgScan) {
    this.rootView = rootView;
    this.imgScan = imgScan;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiDetectorBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ai_detector_banner, null, false));
  }

  @NonNull
  public static ItemAiDetectorBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The views container, ivIllo, tvSubtitle and tvTitle are looked up only to require their
      // presence. Removing any one of them from the layout makes bind throw.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgScan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.ivIllo;
      AppCompatImageView ivIllo = ViewBindings.findChildViewById(rootView, id);
      if (ivIllo == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to the custom card type, so a layout whose root element is a plain card
      // or another view fails here with a ClassCastException.
      return new ItemAiDetectorBannerBinding((FixedWidthAspectRatioCardView) rootView, imgScan);
    }
    // If the lookup for container fails, id still holds container's id, so the message names
    // container even though no field refers to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
