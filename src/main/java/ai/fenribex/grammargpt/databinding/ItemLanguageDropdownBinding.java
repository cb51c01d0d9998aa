/*
 * Binds the item_language_dropdown layout, a LinearLayout holding a selection image and flag and
 * name text views, to a holder of final references. Only the parentless inflate exists, and it
 * delegates to bind. bind finds each child by id and throws naming the first missing one. The root
 * LinearLayout fills two fields, root and languageLayout.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLanguageDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView ivLanguageSelected;

  /**
   * The same object as root; bind assigns the cast root here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final AppCompatTextView tvLanguageFlag;

  @NonNull
  public final AppCompatTextView tvLanguageName;

  public ItemLanguageDropdownBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView ivLanguageSelected, @NonNull LinearLayout languageLayout,
      @NonNull AppCompatTextView tvLanguageFlag, @NonNull AppCompatTextView tvLanguageName) {
    this.root = root;
    this.ivLanguageSelected = ivLanguageSelected;
    this.languageLayout = languageLayout;
    this.tvLanguageFlag = tvLanguageFlag;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemLanguageDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_language_dropdown, null, false));
  }

  @NonNull
  public static ItemLanguageDropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLanguageSelected;
      // First lookup, so a missing selection image is reported before the flag or name are
      // checked.
      AppCompatImageView ivLanguageSelected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageSelected == null) {
        break missingId;
      }

      // No id lookup happens for this field, so it can never cause the missing-view error; a root
      // that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout languageLayout = (LinearLayout) rootView;

      id = R.id.tvLanguageFlag;
      AppCompatTextView tvLanguageFlag = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageFlag == null) {
        break missingId;
      }

      id = R.id.tvLanguageName;
      AppCompatTextView tvLanguageName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // root and languageLayout receive the same view, so changes made through either field affect
      // the one root.
      return new ItemLanguageDropdownBinding((LinearLayout) rootView, ivLanguageSelected,
          languageLayout, tvLanguageFlag, tvLanguageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
