/*
 * Checks that a given view contains an arrow image and a text label for a tone tooltip, then wraps
 * that view as the binding root. There is no inflate here, and only rootView is exposed; bind
 * needs both children present and throws if either is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewToneNudgeTooltipBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewToneNudgeTooltipBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToneNudgeTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivToneNudgeArrow;
      AppCompatImageView ivToneNudgeArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToneNudgeArrow == null) {
        break missingId;
      }

      id = R.id.tvToneNudgeText;
      AppCompatTextView tvToneNudgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneNudgeText == null) {
        break missingId;
      }

      return new ViewToneNudgeTooltipBinding(rootView);
    }
    // getResourceName turns the failing id into its full resource name, of the form
    // package:type/entry, which is appended to the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
