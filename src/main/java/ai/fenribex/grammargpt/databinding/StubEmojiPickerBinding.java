/*
 * Wraps the stub_emoji_picker layout, whose root view is itself an EmojiPickerView. inflate
 * creates it without a parent and bind only checks for null and casts, because there are no child
 * views to verify.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.emoji2.emojipicker.EmojiPickerView;

import androidx.viewbinding.ViewBinding;

public final class StubEmojiPickerBinding implements ViewBinding {
  @NonNull
  public final EmojiPickerView rootView;

  public StubEmojiPickerBinding(@NonNull EmojiPickerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static StubEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the picker is detached until the caller adds it.
    return bind(inflater.inflate(R.layout.stub_emoji_picker, null, false));
  }

  @NonNull
  public static StubEmojiPickerBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message "rootView" despite the @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view that is not an EmojiPickerView throws ClassCastException.
    return new StubEmojiPickerBinding((EmojiPickerView) rootView);
  }
}
