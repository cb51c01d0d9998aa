/*
 * Binds the item_onboarding_10_survey layout, a ConstraintLayout with an icon image and an option
 * text view, to a holder of final references. Both inflate overloads inflate that layout and pass
 * its root to bind. bind finds the icon, then the option text, by id and throws naming the first
 * missing one, so a returned holder always has both children.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOnboarding10SurveyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatTextView tvOption;

  public ItemOnboarding10SurveyBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imgIcon, @NonNull AppCompatTextView tvOption) {
    this.root = root;
    this.imgIcon = imgIcon;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ItemOnboarding10SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_onboarding_10_survey, null, false));
  }

  @NonNull
  public static ItemOnboarding10SurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate is called with attachToRoot false, so it returns the item root for bind; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_onboarding_10_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboarding10SurveyBinding bind(@NonNull View rootView) {
    int id;
    // A missing imgIcon skips the tvOption lookup entirely and reports R.id.imgIcon.
    missingId: {
      id = R.id.imgIcon;
      AppCompatImageView imgIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvOption;
      AppCompatTextView tvOption = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemOnboarding10SurveyBinding((ConstraintLayout) rootView, imgIcon, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
