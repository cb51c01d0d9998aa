/*
 * Binds the item_keyboard_paraphrase_specification layout, a LinearLayout with a title text view
 * and a RecyclerView, to a holder of final references. Only the parentless inflate overload
 * exists, so any adding to a container is left to the caller. bind finds both children by id and
 * throws a NullPointerException naming the first one not found.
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

public final class ItemKeyboardParaphraseSpecificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Held as a reference only; nothing here sets a layout manager or adapter on it.
   */
  @NonNull
  public final RecyclerView rcvSpecifySections;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemKeyboardParaphraseSpecificationBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView rcvSpecifySections, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.rcvSpecifySections = rcvSpecifySections;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemKeyboardParaphraseSpecificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from its layout_* attributes until added
    // somewhere.
    return bind(inflater.inflate(R.layout.item_keyboard_paraphrase_specification, null, false));
  }

  @NonNull
  public static ItemKeyboardParaphraseSpecificationBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is looked up first, so if both children are missing the message names
    // R.id.rcvSpecifySections.
    missingId: {
      id = R.id.rcvSpecifySections;
      RecyclerView rcvSpecifySections = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvSpecifySections == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Succeeds only if the layout root is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new ItemKeyboardParaphraseSpecificationBinding((LinearLayout) rootView,
          rcvSpecifySections, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
