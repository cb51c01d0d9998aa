/*
 * Binds item_paraphrase_tone, a LinearLayout row holding one TextView. inflate creates the layout,
 * and bind checks that txtTone exists before building the binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_paraphrase_tone under a LinearLayout root.
 */
public final class ItemParaphraseToneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView txtTone;

  /**
   * Private. bind is the one place a binding is made, and txtTone has always been found by then.
   */
  private ItemParaphraseToneBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTone) {
    this.rootView = rootView;
    this.txtTone = txtTone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseToneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseToneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paraphrase_tone, parent, false);
    // The view is added here rather than by inflate so that bind receives the row itself. A null
    // parent with attachToParent true throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseToneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.txtTone;
      // With a single lookup, id can only be R.id.txtTone when the break is taken, so the error
      // always names txtTone.
      TextView txtTone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTone == null) {
        break missingId;
      }

      return new ItemParaphraseToneBinding((LinearLayout) rootView, txtTone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
