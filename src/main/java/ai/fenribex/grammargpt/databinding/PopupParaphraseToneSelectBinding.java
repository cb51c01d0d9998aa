/*
 * Binds the popup_paraphrase_tone_select layout, whose only required child is the RecyclerView
 * rcvToneLength, to a typed object. Inflation goes through bind, which checks for that view and
 * casts the root to LinearLayout before building the instance.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupParaphraseToneSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvToneLength;

  private PopupParaphraseToneSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvToneLength) {
    this.rootView = rootView;
    this.rcvToneLength = rcvToneLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupParaphraseToneSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupParaphraseToneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the parent provide layout parameters while
    // attachment is decided separately; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_paraphrase_tone_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupParaphraseToneSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rcvToneLength;
      RecyclerView rcvToneLength = ViewBindings.findChildViewById(rootView, id);
      if (rcvToneLength == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new PopupParaphraseToneSelectBinding((LinearLayout) rootView, rcvToneLength);
    }
    // Reached only when rcvToneLength is absent, so id always names that view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
