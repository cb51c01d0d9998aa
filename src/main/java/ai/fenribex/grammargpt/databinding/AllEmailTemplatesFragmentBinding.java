/*
 * Binds the all_email_templates_fragment layout, a LinearLayout root with a close icon, two tab
 * rows and a RecyclerView of templates. bind requires eleven ids, found in a fixed order, but
 * keeps only four of them plus the root in the binding. Any absent id ends the lookups and throws
 * with that id's resource name. inflate inflates the layout without a parent and passes it to
 * bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AllEmailTemplatesFragmentBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout, so bind fails with a ClassCastException if the root it
   * receives is any other class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llStudentTab;

  @NonNull
  public final LinearLayout llWorkerTab;

  @NonNull
  public final RecyclerView rvEmailTemplates;

  public AllEmailTemplatesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llStudentTab,
      @NonNull LinearLayout llWorkerTab, @NonNull RecyclerView rvEmailTemplates) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llStudentTab = llStudentTab;
    this.llWorkerTab = llWorkerTab;
    this.rvEmailTemplates = rvEmailTemplates;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AllEmailTemplatesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.all_email_templates_fragment, null, false));
  }

  @NonNull
  public static AllEmailTemplatesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The icons, llCategoryTabs, llHeader and labels checked in this method get no fields. The
      // checks alone make them required for bind to succeed.
      id = R.id.ivStudentIcon;
      AppCompatImageView ivStudentIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStudentIcon == null) {
        break missingId;
      }

      id = R.id.ivWorkerIcon;
      AppCompatImageView ivWorkerIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWorkerIcon == null) {
        break missingId;
      }

      // The cast happens after the first three lookups succeed and before the rest. This variable,
      // not a second cast, is what the constructor receives as its root.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.llCategoryTabs;
      LinearLayout llCategoryTabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCategoryTabs == null) {
        break missingId;
      }

      id = R.id.llHeader;
      // The view with id llHeader must be a ConstraintLayout; any other class fails this cast.
      ConstraintLayout llHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llStudentTab;
      LinearLayout llStudentTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llStudentTab == null) {
        break missingId;
      }

      id = R.id.llWorkerTab;
      LinearLayout llWorkerTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWorkerTab == null) {
        break missingId;
      }

      id = R.id.rvEmailTemplates;
      RecyclerView rvEmailTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvEmailTemplates == null) {
        break missingId;
      }

      id = R.id.tvAllTemplatesTitle;
      AppCompatTextView tvAllTemplatesTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAllTemplatesTitle == null) {
        break missingId;
      }

      id = R.id.tvStudentLabel;
      AppCompatTextView tvStudentLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStudentLabel == null) {
        break missingId;
      }

      id = R.id.tvWorkerLabel;
      AppCompatTextView tvWorkerLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerLabel == null) {
        break missingId;
      }

      // Only four child views reach the binding. Callers that need the labels, icons or header
      // must look them up on getRoot() themselves.
      return new AllEmailTemplatesFragmentBinding(root, ivClose, llStudentTab,
          llWorkerTab, rvEmailTemplates);
    }
    // Example: a tree lacking ivWorkerIcon passes ivClose and ivStudentIcon, then breaks out on
    // the third check, before the root is cast. It throws a NullPointerException ending with a
    // name of the form package:id/ivWorkerIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
