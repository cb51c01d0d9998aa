/*
 * Wraps an inflated email-section layout and hands out typed references to its views. Callers
 * either inflate the layout through inflate, which hands the new tree to bind, or pass an existing
 * tree to bind directly. bind looks up each required child in a fixed order and either builds the
 * binding or throws, naming the first missing ID. Seven children are required, but only five are
 * kept in fields alongside the root, so the two label text views must exist yet cannot be reached
 * through this class.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView;
import ai.fenribex.grammargpt.feature.email.view.EmailTemplateSelectorView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeEmailV2SectionBinding implements ViewBinding {
  /**
   * Fields are final and set once in the constructor, so a binding points at the same views for
   * its whole life; rootView is the object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EmailConfigurationsView emailConfigurationsView;

  @NonNull
  public final EmailTemplateSelectorView emailTemplateSelectorView;

  @NonNull
  public final AppCompatEditText etContentDescription;

  @NonNull
  public final AppCompatEditText etReceiver;

  @NonNull
  public final AppCompatTextView tvEmailDescriptionMarquee;

  public LayoutHomeEmailV2SectionBinding(@NonNull LinearLayout rootView,
      @NonNull EmailConfigurationsView emailConfigurationsView,
      @NonNull EmailTemplateSelectorView emailTemplateSelectorView,
      @NonNull AppCompatEditText etContentDescription, @NonNull AppCompatEditText etReceiver,
      @NonNull AppCompatTextView tvEmailDescriptionMarquee) {
    this.rootView = rootView;
    this.emailConfigurationsView = emailConfigurationsView;
    this.emailTemplateSelectorView = emailTemplateSelectorView;
    this.etContentDescription = etContentDescription;
    this.etReceiver = etReceiver;
    this.tvEmailDescriptionMarquee = tvEmailDescriptionMarquee;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeEmailV2SectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the new tree is not added to any view, and
    // the caller must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.layout_home_email_v2_section, null, false));
  }

  @NonNull
  public static LayoutHomeEmailV2SectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id, so a break out of this labeled block leaves
    // id naming the view that was not found, and the code after the block reports it. When several
    // views are missing, only the first one in this order is reported.
    missingId: {
      id = R.id.emailConfigurationsView;
      EmailConfigurationsView emailConfigurationsView =
          (EmailConfigurationsView) ViewBindings.findChildViewById(rootView, id);
      if (emailConfigurationsView == null) {
        break missingId;
      }

      id = R.id.emailTemplateSelectorView;
      EmailTemplateSelectorView emailTemplateSelectorView =
          (EmailTemplateSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (emailTemplateSelectorView == null) {
        break missingId;
      }

      id = R.id.etContentDescription;
      AppCompatEditText etContentDescription =
          (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etContentDescription == null) {
        break missingId;
      }

      id = R.id.etReceiver;
      AppCompatEditText etReceiver = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException
      // before the remaining lookups run.
      LinearLayout rootView2 = (LinearLayout) rootView;
      // tvDescribeLabel and, below, tvToLabel must be present for bind to succeed, yet neither is
      // passed to the constructor.
      id = R.id.tvDescribeLabel;
      AppCompatTextView tvDescribeLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribeLabel == null) {
        break missingId;
      }

      id = R.id.tvEmailDescriptionMarquee;
      AppCompatTextView tvEmailDescriptionMarquee =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmailDescriptionMarquee == null) {
        break missingId;
      }

      id = R.id.tvToLabel;
      AppCompatTextView tvToLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToLabel == null) {
        break missingId;
      }

      return new LayoutHomeEmailV2SectionBinding(rootView2, emailConfigurationsView,
          emailTemplateSelectorView, etContentDescription, etReceiver, tvEmailDescriptionMarquee);
    }
    // The full resource name goes into the message, e.g.
    // "ai.fenribex.grammargpt:id/etReceiver".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
