/*
 * Binds a LinearLayout indicator that holds an icon and a label but exposes only the root and
 * tvAiPilotLabel. bind checks for ivAiPilotIcon and then tvAiPilotLabel, and passes the cast root
 * and the label to the constructor.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAiPilotIndicatorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvAiPilotLabel;

  public LayoutAiPilotIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvAiPilotLabel) {
    this.rootView = rootView;
    this.tvAiPilotLabel = tvAiPilotLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiPilotIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_ai_pilot_indicator, null, false));
  }

  @NonNull
  public static LayoutAiPilotIndicatorBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The icon must exist for binding to succeed, though the binding keeps no field for it, and
      // a missing icon throws with its resource name.
      id = R.id.ivAiPilotIcon;
      AppCompatImageView ivAiPilotIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAiPilotIcon == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing icon is reported before it, and a root
      // that is not a LinearLayout throws ClassCastException before tvAiPilotLabel is searched.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.tvAiPilotLabel;
      AppCompatTextView tvAiPilotLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAiPilotLabel == null) {
        break missingId;
      }

      return new LayoutAiPilotIndicatorBinding(rootView1, tvAiPilotLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
