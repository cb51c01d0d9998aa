/*
 * Holds the views of an inflated item_email_template layout so callers reach its icon, title and
 * content through fields. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by id and either returns the binding or throws, naming the
 * first id it could not find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEmailTemplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView templateIcon;

  /**
   * This is the same LinearLayout object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView templateContent;

  @NonNull
  public final AppCompatTextView templateTitle;

  public ItemEmailTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView templateIcon, @NonNull LinearLayout container,
      @NonNull AppCompatTextView templateContent, @NonNull AppCompatTextView templateTitle) {
    this.rootView = rootView;
    this.templateIcon = templateIcon;
    this.container = container;
    this.templateContent = templateContent;
    this.templateTitle = templateTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_email_template, null, false));
  }

  @NonNull
  public static ItemEmailTemplateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only to work out the root's layout parameters. Attaching happens
    // below, and when attachToParent is true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_email_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailTemplateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id that failed,
    // and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.ivTemplateIcon;
      AppCompatImageView templateIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (templateIcon == null) {
        break missingId;
      }

      // This casts the root itself rather than searching for a child, so it cannot miss. A root
      // that is not a LinearLayout throws ClassCastException here, before the remaining checks
      // run.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvTemplateContent;
      AppCompatTextView templateContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (templateContent == null) {
        break missingId;
      }

      id = R.id.tvTemplateTitle;
      AppCompatTextView templateTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (templateTitle == null) {
        break missingId;
      }

      return new ItemEmailTemplateBinding((LinearLayout) rootView, templateIcon, container,
          templateContent, templateTitle);
    }
    // getResourceName returns the "package:type/name" form, so a missing title view gives a
    // message ending in ":id/tvTemplateTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
