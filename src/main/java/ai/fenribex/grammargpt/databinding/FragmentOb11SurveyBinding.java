/*
 * Wraps the fragment_ob11_survey layout: bind checks thirteen ids in a fixed order and keeps ten
 * of the found views in final fields beside the root. Three selection cards, a text field with a
 * character count, a confirm button and a plain clickable view are exposed. inflate builds the
 * layout from resources and delegates to bind. A missing id aborts with an exception that names
 * it, and a view of an unexpected class fails its cast.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb11SurveyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnConfirmOther;

  @NonNull
  public final CardView cardAcademics;

  @NonNull
  public final CardView cardOther;

  @NonNull
  public final CardView cardWork;

  /**
   * Cast as AppCompatEditText, so the layout must declare that class or a subclass for this id.
   */
  @NonNull
  public final AppCompatEditText edtOther;

  @NonNull
  public final ConstraintLayout layoutOtherInput;

  @NonNull
  public final LinearLayoutCompat layoutSelection;

  @NonNull
  public final AppCompatTextView tvCharCount;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  /**
   * Declared as plain View, so bind never casts it and any view class with this id is accepted.
   */
  @NonNull
  public final View viewClickBottom;

  /**
   * Arguments are positional, and several share a type, so swapping two CardView or two
   * AppCompatTextView values still compiles but binds the wrong views.
   */
  public FragmentOb11SurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnConfirmOther, @NonNull CardView cardAcademics,
      @NonNull CardView cardOther, @NonNull CardView cardWork, @NonNull AppCompatEditText edtOther,
      @NonNull ConstraintLayout layoutOtherInput, @NonNull LinearLayoutCompat layoutSelection,
      @NonNull AppCompatTextView tvCharCount, @NonNull AppCompatTextView tvSubtitle,
      @NonNull View viewClickBottom) {
    this.rootView = rootView;
    this.btnConfirmOther = btnConfirmOther;
    this.cardAcademics = cardAcademics;
    this.cardOther = cardOther;
    this.cardWork = cardWork;
    this.edtOther = edtOther;
    this.layoutOtherInput = layoutOtherInput;
    this.layoutSelection = layoutSelection;
    this.tvCharCount = tvCharCount;
    this.tvSubtitle = tvSubtitle;
    this.viewClickBottom = viewClickBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as given to bind; the narrower ConstraintLayout type saves callers a cast.
    return rootView;
  }

  @NonNull
  public static FragmentOb11SurveyBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup returns null, this still holds the id the
    // error message needs.
    int id;
    // Lookups run from btnConfirmOther through viewClickBottom; the first null result breaks out
    // and the rest are skipped.
    missingId: {
      id = R.id.btnConfirmOther;
      AppCompatTextView btnConfirmOther = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmOther == null) {
        break missingId;
      }

      id = R.id.cardAcademics;
      CardView cardAcademics = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardAcademics == null) {
        break missingId;
      }

      id = R.id.cardOther;
      CardView cardOther = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.cardWork;
      CardView cardWork = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardWork == null) {
        break missingId;
      }

      id = R.id.edtOther;
      AppCompatEditText edtOther = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtOther == null) {
        break missingId;
      }

      // layoutContent, and below it scrollContent and tvTitle, must exist for bind to succeed, but
      // they are dropped after the check and are not kept in any field.
      id = R.id.layoutContent;
      ConstraintLayout layoutContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutOtherInput;
      ConstraintLayout layoutOtherInput = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherInput == null) {
        break missingId;
      }

      id = R.id.layoutSelection;
      LinearLayoutCompat layoutSelection = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (layoutSelection == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      // Cast to the androidx NestedScrollView, so a layout that declares another scroll view class
      // for this id fails here with ClassCastException.
      NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvCharCount;
      AppCompatTextView tvCharCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewClickBottom;
      // With no cast, only the view's absence can make this step fail.
      View viewClickBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewClickBottom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; the three check-only views are
      // left out.
      return new FragmentOb11SurveyBinding((ConstraintLayout) rootView, btnConfirmOther,
          cardAcademics, cardOther, cardWork, edtOther, layoutOtherInput, layoutSelection,
          tvCharCount, tvSubtitle, viewClickBottom);
    }
    // For instance, a layout without cardWork stops the search at that step and produces a message
    // ending in ":id/cardWork".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb11SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then lets bind validate the tree; the
    // caller places the returned root.
    return bind(inflater.inflate(R.layout.fragment_ob11_survey, null, false));
  }
}
