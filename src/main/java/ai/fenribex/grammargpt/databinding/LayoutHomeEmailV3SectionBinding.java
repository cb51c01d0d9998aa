/*
 * Binds a layout whose LinearLayout root holds a single required FeatureInputViewV3. inflate
 * creates the tree with no parent and passes it to bind, which returns the binding or throws a
 * NullPointerException carrying the resource name of the missing view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeEmailV3SectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FeatureInputViewV3 featureInputV3;

  public LayoutHomeEmailV3SectionBinding(@NonNull LinearLayout rootView,
      @NonNull FeatureInputViewV3 featureInputV3) {
    this.rootView = rootView;
    this.featureInputV3 = featureInputV3;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeEmailV3SectionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_email_v3_section, null, false));
  }

  @NonNull
  public static LayoutHomeEmailV3SectionBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means featureInputV3 was not found, so id still
    // holds R.id.featureInputV3 for the message below.
    missingId: {
      id = R.id.featureInputV3;
      FeatureInputViewV3 featureInputV3 =
          (FeatureInputViewV3) ViewBindings.findChildViewById(rootView, id);
      if (featureInputV3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child lookup, so a root of the wrong type
      // surfaces as ClassCastException only once the child has been found.
      return new LayoutHomeEmailV3SectionBinding((LinearLayout) rootView, featureInputV3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
