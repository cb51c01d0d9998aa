/*
 * Binds the item_translate_language layout: an AIBorderView, an inner ConstraintLayout and two
 * text views for a flag and a name, under a ConstraintLayout root. Only the parentless inflate
 * exists, and it passes the root to bind. bind finds all four children by ID in order and builds
 * the binding only when every one exists; otherwise a NullPointerException names the first missing
 * ID.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemTranslateLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found through R.id.borderLanguageItem and must be an AIBorderView or subclass, else the cast
   * throws ClassCastException.
   */
  @NonNull
  public final AIBorderView borderView;

  /**
   * Found by ID, unlike containerLayout-style fields elsewhere that reuse the root; here
   * R.id.rootLanguageItem must exist in the tree.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final AppCompatTextView flag;

  @NonNull
  public final AppCompatTextView name;

  public ItemTranslateLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AIBorderView borderView, @NonNull ConstraintLayout itemLayout,
      @NonNull AppCompatTextView flag, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.itemLayout = itemLayout;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes are dropped and the view is not attached.
    return bind(inflater.inflate(R.layout.item_translate_language, null, false));
  }

  @NonNull
  public static ItemTranslateLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Order is border, inner layout, flag, name; if the border and name are both missing, the
    // message names borderLanguageItem.
    missingId: {
      id = R.id.borderLanguageItem;
      AIBorderView borderView = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.rootLanguageItem;
      ConstraintLayout itemLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.tvLanguageFlag;
      AppCompatTextView flag = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.tvLanguageName;
      AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ItemTranslateLanguageBinding((ConstraintLayout) rootView, borderView, itemLayout,
          flag, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
