package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to views of fragment_ob7_second. The root, the content frame and the list
 * are kept as fields.
 */
public final class FragmentOb7SecondBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flOb7SecondContent;

  @NonNull
  public final RecyclerView rcvOb7Describing;

  public FragmentOb7SecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flOb7SecondContent, @NonNull RecyclerView rcvOb7Describing) {
    this.rootView = rootView;
    this.flOb7SecondContent = flOb7SecondContent;
    this.rcvOb7Describing = rcvOb7Describing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place getRoot() in a
   * container. The root's layout_* attributes have no parent to resolve against here.
   */
  @NonNull
  public static FragmentOb7SecondBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_ob7_second, null, false));
  }

  @NonNull
  public static FragmentOb7SecondBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null test, so a break leaves id naming the first absent view
    // in this order.
    missingId: {
      id = R.id.flOb7SecondContent;
      FrameLayout flOb7SecondContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flOb7SecondContent == null) {
        break missingId;
      }

      id = R.id.rcvOb7Describing;
      RecyclerView rcvOb7Describing = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvOb7Describing == null) {
        break missingId;
      }

      id = R.id.tvTitleLarge;
      AppCompatTextView tvTitleLarge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLarge == null) {
        break missingId;
      }

      id = R.id.tvTitleSmall;
      AppCompatTextView tvTitleSmall = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSmall == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentOb7SecondBinding((ConstraintLayout) rootView, flOb7SecondContent,
          rcvOb7Describing);
    }
    // getResourceName throws Resources.NotFoundException if id has no resource entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
