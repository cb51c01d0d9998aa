/*
 * Binds the email configuration row, a LinearLayout root that must contain an icon, a switch, a
 * label and a value text view. inflate builds the row without a parent and passes it to bind,
 * which looks up the four children in order. The instance keeps only the root, and a missing child
 * ends binding with a NullPointerException naming its id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEmailConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemEmailConfigBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_email_config, null, false));
  }

  @NonNull
  public static ItemEmailConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every lookup must succeed before the constructor is reached, and the labelled block sends
      // the first failure, with id naming it, to the throw.
      id = R.id.ivConfigIcon;
      AppCompatImageView ivConfigIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConfigIcon == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById looks only below the
      // root; a non-LinearLayout root fails here with ClassCastException.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.switchConfig;
      // switchConfig is typed as MaterialSwitch, so the id on a different kind of view throws
      // ClassCastException at this assignment.
      MaterialSwitch switchConfig = ViewBindings.findChildViewById(rootView, id);
      if (switchConfig == null) {
        break missingId;
      }

      id = R.id.tvConfigLabel;
      AppCompatTextView tvConfigLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigValue;
      AppCompatTextView tvConfigValue = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigValue == null) {
        break missingId;
      }

      // The binding is built from the root alone, and only after the icon, switch, label and value
      // lookups have all succeeded.
      return new ItemEmailConfigBinding(llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
