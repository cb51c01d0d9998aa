/*
 * Binds item_paraphrase_mode. The inflate overloads build the layout and hand its root to bind.
 * bind resolves by id a RadioButton, a RecyclerView and two TextViews, then casts the root to
 * LinearLayout. A missing child makes bind throw instead of returning a partly filled binding, so
 * every field is non-null once a binding exists.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of item_paraphrase_mode under a LinearLayout root.
 */
public final class ItemParaphraseModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton rbParaphraseMode;

  @NonNull
  public final RecyclerView rcvToneMood;

  @NonNull
  public final TextView tvParaphraseModeTitle;

  @NonNull
  public final TextView tvSpecifyFor;

  /**
   * This constructor is private, so instances come only from bind, after every view has been
   * found.
   */
  private ItemParaphraseModeBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbParaphraseMode, @NonNull RecyclerView rcvToneMood, @NonNull TextView tvParaphraseModeTitle, @NonNull TextView tvSpecifyFor) {
    this.rootView = rootView;
    this.rbParaphraseMode = rbParaphraseMode;
    this.rcvToneMood = rcvToneMood;
    this.tvParaphraseModeTitle = tvParaphraseModeTitle;
    this.tvSpecifyFor = tvSpecifyFor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParaphraseModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root stays detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParaphraseModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate is told not to attach so it returns the item root rather than the parent. The attach
    // is then done by hand.
    View root = inflater.inflate(R.layout.item_paraphrase_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParaphraseModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run in this fixed order. If rbParaphraseMode and tvSpecifyFor are both
      // missing, id still holds R.id.rbParaphraseMode when the break fires, and only that view is
      // reported.
      id = R.id.rbParaphraseMode;
      RadioButton rbParaphraseMode = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbParaphraseMode == null) {
        break missingId;
      }

      id = R.id.rcvToneMood;
      RecyclerView rcvToneMood = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvToneMood == null) {
        break missingId;
      }

      id = R.id.tvParaphraseModeTitle;
      TextView tvParaphraseModeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseModeTitle == null) {
        break missingId;
      }

      id = R.id.tvSpecifyFor;
      TextView tvSpecifyFor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpecifyFor == null) {
        break missingId;
      }

      return new ItemParaphraseModeBinding((LinearLayout) rootView, rbParaphraseMode, rcvToneMood, tvParaphraseModeTitle, tvSpecifyFor);
    }
    // This line is reached only through a break. getResourceName turns the int id into a readable
    // name, for example one ending in id/rcvToneMood when only the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
