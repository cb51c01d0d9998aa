/*
 * Binds the item_onboarding10_survey_other layout, a ConstraintLayout with an edit field and an
 * error text view, to a holder of final references. Both inflate overloads inflate that layout and
 * hand its root to bind. bind finds the edit field, then the error view, by id and throws naming
 * the first one absent. The holder only keeps references; it reads no text and sets no listeners.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOnboarding10SurveyOtherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Editable input field; nothing here reads from it or sets its contents.
   */
  @NonNull
  public final AppCompatEditText edtOther;

  /**
   * Nothing here shows, hides or fills this view; it is only referenced.
   */
  @NonNull
  public final AppCompatTextView tvError;

  public ItemOnboarding10SurveyOtherBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatEditText edtOther, @NonNull AppCompatTextView tvError) {
    this.root = root;
    this.edtOther = edtOther;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemOnboarding10SurveyOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_onboarding10_survey_other, null, false));
  }

  @NonNull
  public static ItemOnboarding10SurveyOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is dereferenced by addView when attachToParent is true, so it must then be non-null;
    // inflate returns the item root since attachToRoot is false.
    View root = inflater.inflate(R.layout.item_onboarding10_survey_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboarding10SurveyOtherBinding bind(@NonNull View rootView) {
    int id;
    // The edit field is checked first, so if both children are missing the message names
    // R.id.edtOther.
    missingId: {
      id = R.id.edtOther;
      AppCompatEditText edtOther = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtOther == null) {
        break missingId;
      }

      id = R.id.tvError;
      AppCompatTextView tvError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ItemOnboarding10SurveyOtherBinding((ConstraintLayout) rootView, edtOther, tvError);
    }
    // Reached only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
