/*
 * Wraps the view_feature_bottom_tab_layout_v2 layout: a LinearLayout root with a keyboard button
 * area and three tab labels. Two inflate overloads build the tree, either unattached or sized for
 * a given parent, and both pass the root to bind. bind checks seven ids in order and fails on the
 * first missing one with a NullPointerException naming it. Five of the views it checks are kept as
 * fields next to the root.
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

public final class ViewFeatureBottomTabLayoutV2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llKeyboardButton;

  @NonNull
  public final AppCompatTextView tvKeyboardStatus;

  @NonNull
  public final AppCompatTextView tvTabDictionary;

  @NonNull
  public final AppCompatTextView tvTabEdit;

  @NonNull
  public final AppCompatTextView tvTabEmail;

  public ViewFeatureBottomTabLayoutV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llKeyboardButton, @NonNull AppCompatTextView tvKeyboardStatus,
      @NonNull AppCompatTextView tvTabDictionary, @NonNull AppCompatTextView tvTabEdit,
      @NonNull AppCompatTextView tvTabEmail) {
    this.rootView = rootView;
    this.llKeyboardButton = llKeyboardButton;
    this.tvKeyboardStatus = tvKeyboardStatus;
    this.tvTabDictionary = tvTabDictionary;
    this.tvTabEdit = tvTabEdit;
    this.tvTabEmail = tvTabEmail;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeatureBottomTabLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML and stays detached.
    return bind(inflater.inflate(R.layout.view_feature_bottom_tab_layout_v2, null, false));
  }

  @NonNull
  public static ViewFeatureBottomTabLayoutV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes become
    // LayoutParams for that parent type, without adding the view yet.
    View root = inflater.inflate(R.layout.view_feature_bottom_tab_layout_v2, parent, false);
    // Adds the view manually only when asked. A null parent with attachToParent true throws
    // NullPointerException here, while a null parent with false just behaves like the one-argument
    // inflate.
    if (attachToParent) parent.addView(root);
    // bind runs after any addView, so a missing child throws while the view is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewFeatureBottomTabLayoutV2Binding bind(@NonNull View rootView) {
    // Every required child must be present; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the error path with id holding the id that failed.
    missingId: {
      // ivKeyboard and tvKeyboardMain are required like the rest but are not stored. Removing
      // either from the layout still makes bind throw.
      id = R.id.ivKeyboard;
      AppCompatImageView ivKeyboard = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.llKeyboardButton;
      LinearLayout llKeyboardButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llKeyboardButton == null) {
        break missingId;
      }

      id = R.id.tvKeyboardMain;
      AppCompatTextView tvKeyboardMain = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardMain == null) {
        break missingId;
      }

      id = R.id.tvKeyboardStatus;
      AppCompatTextView tvKeyboardStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardStatus == null) {
        break missingId;
      }

      id = R.id.tvTabDictionary;
      AppCompatTextView tvTabDictionary = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTabDictionary == null) {
        break missingId;
      }

      id = R.id.tvTabEdit;
      AppCompatTextView tvTabEdit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTabEdit == null) {
        break missingId;
      }

      id = R.id.tvTabEmail;
      AppCompatTextView tvTabEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTabEmail == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast requires a LinearLayout root, and the five kept
      // views go to the constructor in declaration order.
      return new ViewFeatureBottomTabLayoutV2Binding((LinearLayout) rootView, llKeyboardButton,
          tvKeyboardStatus, tvTabDictionary, tvTabEdit, tvTabEmail);
    }
    // For example, if every lookup before tvTabEmail succeeds and it fails, id holds
    // R.id.tvTabEmail and its package:id/name string ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
