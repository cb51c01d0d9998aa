/*
 * Binds a settings row whose clickable container is the root itself, along with an icon and a
 * title. bind casts the root once and passes it as both root and containerClick, then looks up the
 * icon and title by id, throwing a NullPointerException that names the first one absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutSettingItemV2Binding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  /**
   * Same object as root, so anything set on one, such as a click listener, applies to both.
   */
  @NonNull
  public final LinearLayoutCompat containerClick;

  @NonNull
  public final AppCompatImageView icSetting;

  @NonNull
  public final AppCompatTextView tvTitle;

  public LayoutSettingItemV2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerClick, @NonNull AppCompatImageView icSetting,
      @NonNull AppCompatTextView tvTitle) {
    this.root = rootView;
    this.containerClick = containerClick;
    this.icSetting = icSetting;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSettingItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_setting_item_v2, null, false));
  }

  @NonNull
  public static LayoutSettingItemV2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The container is the root, which child lookups never return, so it is cast directly; this
      // cast runs before any lookup, so a wrong root class throws ClassCastException before any
      // missing child can be reported.
      LinearLayoutCompat containerClick = (LinearLayoutCompat) rootView;

      id = R.id.ic_setting;
      AppCompatImageView icSetting = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icSetting == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutSettingItemV2Binding(containerClick, containerClick, icSetting,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
