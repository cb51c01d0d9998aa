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
 * Holds typed references to views of fragment_ob7_third. The root, the content frame and the list
 * are kept as fields.
 */
public final class FragmentOb7ThirdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flOb7ThirdContent;

  @NonNull
  public final RecyclerView rcvOb7Helping;

  public FragmentOb7ThirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flOb7ThirdContent, @NonNull RecyclerView rcvOb7Helping) {
    this.rootView = rootView;
    this.flOb7ThirdContent = flOb7ThirdContent;
    this.rcvOb7Helping = rcvOb7Helping;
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
  public static FragmentOb7ThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_ob7_third, null, false));
  }

  @NonNull
  public static FragmentOb7ThirdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null test, so a break leaves id naming the first absent view
    // in this order.
    missingId: {
      id = R.id.flOb7ThirdContent;
      FrameLayout flOb7ThirdContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flOb7ThirdContent == null) {
        break missingId;
      }

      id = R.id.rcvOb7Helping;
      RecyclerView rcvOb7Helping = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvOb7Helping == null) {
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
      return new FragmentOb7ThirdBinding((ConstraintLayout) rootView, flOb7ThirdContent,
          rcvOb7Helping);
    }
    // getResourceName throws Resources.NotFoundException if id has no resource entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
