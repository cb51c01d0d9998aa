/*
 * Gives typed access to a tooltip layout: a CardView root holding one message text view. inflate
 * creates the tree with no parent and passes it to bind. bind finds the message view and builds
 * the binding, or throws a NullPointerException naming the missing ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardLimitTooltipV2Binding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatTextView tvTooltipMessage;

  public LayoutKeyboardLimitTooltipV2Binding(@NonNull CardView rootView,
      @NonNull AppCompatTextView tvTooltipMessage) {
    this.rootView = rootView;
    this.tvTooltipMessage = tvTooltipMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardLimitTooltipV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree has no parent, so layout_ attributes on the card that need a parent are
    // ignored until the caller attaches it.
    return bind(inflater.inflate(R.layout.layout_keyboard_limit_tooltip_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardLimitTooltipV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTooltipMessage;
      AppCompatTextView tvTooltipMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipMessage == null) {
        break missingId;
      }

      // Reached only when the message view was found. The root must be a CardView, or this cast
      // throws ClassCastException.
      return new LayoutKeyboardLimitTooltipV2Binding((CardView) rootView, tvTooltipMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
