/*
 * Binds the email template selector, a LinearLayout root with a template list and an all-templates
 * text, to typed fields. inflate creates the tree without a parent and passes it to bind. bind
 * requires three children in order and throws a NullPointerException naming the first one absent.
 * The third, a start-with-template text, is checked but not kept.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEmailTemplateSelectorViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final AppCompatTextView tvAllTemplates;

  public LayoutEmailTemplateSelectorViewBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView rvTemplateList, @NonNull AppCompatTextView tvAllTemplates) {
    this.root = root;
    this.rvTemplateList = rvTemplateList;
    this.tvAllTemplates = tvAllTemplates;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmailTemplateSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root unattached, with its layout_
    // attributes not applied.
    return bind(inflater.inflate(R.layout.layout_email_template_selector_view, null, false));
  }

  @NonNull
  public static LayoutEmailTemplateSelectorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvTemplateList;
      // The list is cast to RecyclerView, so another view class under this id fails with
      // ClassCastException, not the missing-view error.
      RecyclerView rvTemplateList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.tvAllTemplates;
      AppCompatTextView tvAllTemplates =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAllTemplates == null) {
        break missingId;
      }

      // tvStartWithTemplate must be present for binding to succeed, yet the binding offers no
      // field for it.
      id = R.id.tvStartWithTemplate;
      AppCompatTextView tvStartWithTemplate =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartWithTemplate == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces
      // last.
      return new LayoutEmailTemplateSelectorViewBinding((LinearLayout) rootView, rvTemplateList,
          tvAllTemplates);
    }
    // Reached only through a break, and id then names the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
