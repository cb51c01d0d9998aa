/*
 * Binds the item_history_v2 layout, a ConstraintLayout with answer, question, time and type text
 * views, to a holder of final references. Either inflate overload inflates the layout and hands
 * its root to bind. bind resolves the four children by id one after another and returns the holder
 * only when all four exist, else it throws with the name of the first absent id. No state is
 * shared between holders; each bind call makes a new one.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHistoryV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Plain assignment of already-found views; callers building it by hand skip the id checks that
   * bind performs.
   */
  public ItemHistoryV2Binding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvAnswer, @NonNull AppCompatTextView tvQuestion,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvType) {
    this.root = root;
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * With no parent given, the inflated root gets no LayoutParams from its layout_* attributes.
   */
  @NonNull
  public static ItemHistoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_history_v2, null, false));
  }

  /**
   * When attachToParent is true parent must be non-null, since addView is called on it; parent is
   * still passed to inflate so its LayoutParams type is used.
   */
  @NonNull
  public static ItemHistoryV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryV2Binding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and stop at the first null, so if both tv_time and tv_type are
    // missing only R.id.tv_time is reported.
    missingId: {
      id = R.id.tv_answer;
      AppCompatTextView tvAnswer = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_question;
      AppCompatTextView tvQuestion = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new ItemHistoryV2Binding((ConstraintLayout) rootView, tvAnswer, tvQuestion, tvTime,
          tvType);
    }
    // Reached only by a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
