/*
 * Wraps the item_history_selectable view tree, a LinearLayout holding a check box and four text
 * views, in a holder whose final fields point at those children. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each child by id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find. Callers then read the fields
 * directly instead of searching the tree again.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHistorySelectableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatTextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Stores the references only and does no lookup or checking, so a caller using it directly must
   * pass views that belong to one item.
   */
  public ItemHistorySelectableBinding(@NonNull LinearLayout root, @NonNull CheckBox checkBox,
      @NonNull AppCompatTextView tvAnswer, @NonNull AppCompatTextView tvQuestion,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvType) {
    this.root = root;
    this.checkBox = checkBox;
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
   * Inflates with a null parent, so the root's layout_* attributes produce no LayoutParams until
   * the view is later added to a container.
   */
  @NonNull
  public static ItemHistorySelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_history_selectable, null, false));
  }

  /**
   * parent is dereferenced when attachToParent is true, so it must be non-null in that case;
   * inflating with attachToRoot false means inflate returns the item root, not parent, which is
   * what bind needs.
   */
  @NonNull
  public static ItemHistorySelectableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistorySelectableBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves this labelled block early and skips the return, with id still holding
    // the failed id; for example, if tv_time is absent, check_box, tv_answer and tv_question are
    // found and the throw below reports R.id.tv_time.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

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

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view error.
      return new ItemHistorySelectableBinding((LinearLayout) rootView, checkBox, tvAnswer,
          tvQuestion, tvTime, tvType);
    }
    // getResourceName turns the numeric id into its readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
