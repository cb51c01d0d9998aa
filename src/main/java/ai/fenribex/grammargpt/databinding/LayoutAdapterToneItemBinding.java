/*
 * Binds a LinearLayoutCompat row that holds one required label, txtLabel. inflate creates the tree
 * from R.layout.layout_adapter_tone_item, and bind finds the label under the root before it builds
 * the binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root and its label.
 */
public final class LayoutAdapterToneItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView txtLabel;

  public LayoutAdapterToneItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView txtLabel) {
    this.rootView = rootView;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterToneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_adapter_tone_item, null, false));
  }

  @NonNull
  public static LayoutAdapterToneItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, on a miss, the code after the labeled block reports
      // the resource name of exactly the view that was not found.
      id = R.id.txtLabel;
      AppCompatTextView txtLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // The root is cast only after the label is found, so a missing label is reported first even
      // when the root has the wrong type.
      return new LayoutAdapterToneItemBinding((LinearLayoutCompat) rootView, txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
