/*
 * Binds a layout whose root view is itself a RecyclerView, so bind does no child lookups and only
 * casts the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class LayoutKeyboardTranslateLanguageV2Binding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView languageList;

  public LayoutKeyboardTranslateLanguageV2Binding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardTranslateLanguageV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_translate_language_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardTranslateLanguageV2Binding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" up front, instead of failing later
    // at the cast or in a caller.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the list.
    RecyclerView languageList = (RecyclerView) rootView;

    // Both fields hold the same object, so changes made through languageList are changes to
    // getRoot().
    return new LayoutKeyboardTranslateLanguageV2Binding(languageList, languageList);
  }
}
