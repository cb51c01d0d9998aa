/*
 * Binds the item_ob7_helping layout, a ConstraintLayout with a check box, an image and a title
 * text view, to a holder of final references. Both inflate overloads inflate the layout and call
 * bind. bind looks the three children up in order and throws, naming the first one missing, before
 * any holder is made. Callers use ckHelping and the other fields directly afterwards.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOb7HelpingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Held only as a reference; its checked state is neither read nor set here.
   */
  @NonNull
  public final CheckBox ckHelping;

  @NonNull
  public final AppCompatImageView ivHelping;

  @NonNull
  public final AppCompatTextView tvHelpingTitle;

  public ItemOb7HelpingBinding(@NonNull ConstraintLayout root, @NonNull CheckBox ckHelping,
      @NonNull AppCompatImageView ivHelping, @NonNull AppCompatTextView tvHelpingTitle) {
    this.root = root;
    this.ckHelping = ckHelping;
    this.ivHelping = ivHelping;
    this.tvHelpingTitle = tvHelpingTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemOb7HelpingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ob7_helping, null, false));
  }

  @NonNull
  public static ItemOb7HelpingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it; inflate
    // returns the item root because attachToRoot is false.
    View root = inflater.inflate(R.layout.item_ob7_helping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOb7HelpingBinding bind(@NonNull View rootView) {
    int id;
    // The order is check box, image, title; if the image and title are both missing, the message
    // names R.id.ivHelping.
    missingId: {
      id = R.id.ckHelping;
      CheckBox ckHelping = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (ckHelping == null) {
        break missingId;
      }

      id = R.id.ivHelping;
      AppCompatImageView ivHelping = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHelping == null) {
        break missingId;
      }

      id = R.id.tvHelpingTitle;
      AppCompatTextView tvHelpingTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHelpingTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemOb7HelpingBinding((ConstraintLayout) rootView, ckHelping, ivHelping,
          tvHelpingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
