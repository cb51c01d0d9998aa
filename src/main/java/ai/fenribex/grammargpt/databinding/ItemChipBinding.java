/*
 * Binds a chip item made of a label and a bordered decoration inside a ConstraintLayout. Both
 * children are required and both are exposed as fields. The three-argument inflate suits list
 * adapters that need the parent's layout parameters. bind checks the border first and then the
 * label, and throws on the first one missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AIBorderView aiBorderChip;

  @NonNull
  public final AppCompatTextView tvChipLabel;

  public ItemChipBinding(@NonNull ConstraintLayout rootView, @NonNull AIBorderView aiBorderChip,
      @NonNull AppCompatTextView tvChipLabel) {
    this.rootView = rootView;
    this.aiBorderChip = aiBorderChip;
    this.tvChipLabel = tvChipLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_chip, null, false));
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching is deferred so that the choice stays
    // with attachToParent.
    View root = inflater.inflate(R.layout.item_chip, parent, false);
    if (attachToParent) {
      // This line throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids use snake case and map to camel-case fields. When both views are missing, the
      // error names ai_border_chip, because it is checked first.
      id = R.id.ai_border_chip;
      AIBorderView aiBorderChip = ViewBindings.findChildViewById(rootView, id);
      if (aiBorderChip == null) {
        break missingId;
      }

      id = R.id.tv_chip_label;
      AppCompatTextView tvChipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChipLabel == null) {
        break missingId;
      }

      return new ItemChipBinding((ConstraintLayout) rootView, aiBorderChip, tvChipLabel);
    }
    // The id still holds the value from the failed check, so the message names the first missing
    // view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
