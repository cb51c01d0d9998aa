/*
 * Binds the item_template_email layout: an icon and a name text view under a LinearLayout root.
 * contentLayout is not looked up; bind casts the root itself into it, so rootView and
 * contentLayout refer to one view. bind throws a NullPointerException naming the missing ID when
 * the icon or name view is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemTemplateEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Always the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView templateName;

  public ItemTemplateEmailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView templateName) {
    this.rootView = rootView;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.templateName = templateName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Only this parentless inflate exists, so the root's layout_* attributes are dropped and
    // callers attach the view themselves.
    return bind(inflater.inflate(R.layout.item_template_email, null, false));
  }

  @NonNull
  public static ItemTemplateEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivTemplateIcon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast runs after the icon lookup, so a missing icon is reported first; a root that is
      // not a LinearLayout then throws ClassCastException before tvTemplateName is searched.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvTemplateName;
      AppCompatTextView templateName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      return new ItemTemplateEmailBinding(contentLayout, icon, contentLayout,
          templateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
