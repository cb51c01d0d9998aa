/*
 * Binds the layout_home_count_char tree: a FrameLayout root holding a clear image and a limit text
 * view. bind casts the root first, then looks up both children in order. It throws
 * NullPointerException naming the first one that is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeCountCharBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Same object as root; both come from the single rootView passed to bind.
   */
  @NonNull
  public final FrameLayout rootDup;

  @NonNull
  public final AppCompatImageView ivClearCharacter;

  @NonNull
  public final AppCompatTextView tvLimitedCharacter;

  public LayoutHomeCountCharBinding(@NonNull FrameLayout root, @NonNull FrameLayout rootDup,
      @NonNull AppCompatImageView ivClearCharacter,
      @NonNull AppCompatTextView tvLimitedCharacter) {
    this.root = root;
    this.rootDup = rootDup;
    this.ivClearCharacter = ivClearCharacter;
    this.tvLimitedCharacter = tvLimitedCharacter;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHomeCountCharBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_count_char, null, false));
  }

  @NonNull
  public static LayoutHomeCountCharBinding bind(@NonNull View rootView) {
    // Casting before the lookups means a wrong root type fails with ClassCastException ahead of
    // any missing-child error.
    FrameLayout rootDup = (FrameLayout)rootView;

    int id;
    missingId: {
      id = R.id.ivClearCharacter;
      AppCompatImageView ivClearCharacter = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearCharacter == null) {
        break missingId;
      }

      // Reached only once ivClearCharacter was found; if both are missing, the message names
      // ivClearCharacter.
      id = R.id.tvLimitedCharacter;
      AppCompatTextView tvLimitedCharacter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedCharacter == null) {
        break missingId;
      }

      // root and rootDup receive the same instance here.
      return new LayoutHomeCountCharBinding((FrameLayout) rootView, rootDup, ivClearCharacter,
          tvLimitedCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
