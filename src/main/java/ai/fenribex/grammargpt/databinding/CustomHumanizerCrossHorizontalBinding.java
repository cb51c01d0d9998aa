/*
 * Binds a humanizer row made of an add button, an overlay frame, a LinearLayout of items, a
 * HorizontalScrollView, a header row, a label and a badge. Only bind exists, so the caller passes
 * an already inflated tree. bind requires seven ids but stores three of them plus the root,
 * throwing with the first absent id's resource name otherwise.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CustomHumanizerCrossHorizontalBinding implements ViewBinding {
  /**
   * The root is a plain View with no cast, so bind accepts a root of any class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton btnCrossHumanizeAdd;

  @NonNull
  public final FrameLayout flHumanizerOverlay;

  /**
   * The item LinearLayout is exposed, but the HorizontalScrollView found alongside it is not, so
   * any work on the scroll view needs a separate lookup on getRoot().
   */
  @NonNull
  public final LinearLayout linearLayoutHumanizeItems;

  public CustomHumanizerCrossHorizontalBinding(@NonNull View rootView,
      @NonNull ImageButton btnCrossHumanizeAdd, @NonNull FrameLayout flHumanizerOverlay,
      @NonNull LinearLayout linearLayoutHumanizeItems) {
    this.rootView = rootView;
    this.btnCrossHumanizeAdd = btnCrossHumanizeAdd;
    this.flHumanizerOverlay = flHumanizerOverlay;
    this.linearLayoutHumanizeItems = linearLayoutHumanizeItems;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomHumanizerCrossHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cross_humanize_add;
      ImageButton btnCrossHumanizeAdd = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCrossHumanizeAdd == null) {
        break missingId;
      }

      id = R.id.flHumanizerOverlay;
      FrameLayout flHumanizerOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flHumanizerOverlay == null) {
        break missingId;
      }

      // headerRow, scroll_view_humanize_items, tvHumanizerCrossLabel and tvHumanizerNewBadge are
      // checked but not stored. Each is still required, and each cast also fixes its class.
      id = R.id.headerRow;
      LinearLayoutCompat headerRow = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.linear_layout_humanize_items;
      LinearLayout linearLayoutHumanizeItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHumanizeItems == null) {
        break missingId;
      }

      id = R.id.scroll_view_humanize_items;
      HorizontalScrollView scrollViewHumanizeItems = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewHumanizeItems == null) {
        break missingId;
      }

      id = R.id.tvHumanizerCrossLabel;
      AppCompatTextView tvHumanizerCrossLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHumanizerCrossLabel == null) {
        break missingId;
      }

      id = R.id.tvHumanizerNewBadge;
      AppCompatTextView tvHumanizerNewBadge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHumanizerNewBadge == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups succeed, and the root goes in uncast.
      return new CustomHumanizerCrossHorizontalBinding(rootView, btnCrossHumanizeAdd,
          flHumanizerOverlay, linearLayoutHumanizeItems);
    }
    // Example: a tree lacking only tvHumanizerNewBadge passes six checks and breaks out at the
    // last. It then throws, naming a resource of the form package:id/tvHumanizerNewBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
