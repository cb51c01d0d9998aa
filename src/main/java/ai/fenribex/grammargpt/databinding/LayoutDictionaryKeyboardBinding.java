/*
 * Wraps a dictionary keyboard layout rooted in a FrameLayout and exposes the action container, the
 * dictionary list and the search action text as final fields. inflate creates the tree without a
 * parent and passes it to bind. bind looks up the three children in a fixed order and stops at the
 * first one absent with a NullPointerException.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDictionaryKeyboardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final RecyclerView rcvDictionary;

  @NonNull
  public final AppCompatTextView tvActionSearch;

  public LayoutDictionaryKeyboardBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout flActionContainer, @NonNull RecyclerView rcvDictionary,
      @NonNull AppCompatTextView tvActionSearch) {
    this.root = root;
    this.flActionContainer = flActionContainer;
    this.rcvDictionary = rcvDictionary;
    this.tvActionSearch = tvActionSearch;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutDictionaryKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes are not turned into LayoutParams, and
    // the returned view is not attached anywhere.
    return bind(inflater.inflate(R.layout.layout_dictionary_keyboard, null, false));
  }

  @NonNull
  public static LayoutDictionaryKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, then list, then search text. If both the container and the list were
    // missing, the message names only flActionContainer, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.flActionContainer;
      FrameLayout flActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
        break missingId;
      }

      id = R.id.rcvDictionary;
      RecyclerView rcvDictionary = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvDictionary == null) {
        break missingId;
      }

      id = R.id.tvActionSearch;
      AppCompatTextView tvActionSearch =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionSearch == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type is detected only after all three
      // children were found. It then throws ClassCastException rather than the missing-view error.
      return new LayoutDictionaryKeyboardBinding((FrameLayout) rootView, flActionContainer,
          rcvDictionary, tvActionSearch);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. An id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
