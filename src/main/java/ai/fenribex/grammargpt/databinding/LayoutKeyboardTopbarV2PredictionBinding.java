/*
 * Gives typed references to the views of the keyboard top bar prediction layout, so callers can
 * skip repeated ID lookups. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind finds each required child by ID in a fixed order and hands them all, with the
 * root, to the constructor. If any child is absent, bind stops with a NullPointerException naming
 * the first missing ID, so a binding produced by bind never holds a null view. The binding only
 * stores references; all behavior lives in whatever code uses these views.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to one inflated
 * view tree for its whole life.
 */
public final class LayoutKeyboardTopbarV2PredictionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final FrameLayout microphoneFrame;

  @NonNull
  public final LinearLayout selectionPills;

  /**
   * Bound from R.id.layoutSuggestionWordsV2, which must be a LinearLayoutCompat or the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat suggestionWords;

  /**
   * Bound from R.id.tvFixPill; despite that ID, the view must be a LinearLayout for the cast in
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout fixPill;

  /**
   * Bound from R.id.tvPillFix, a different ID from fixPill, and it too must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout fixPillLabel;

  @NonNull
  public final LinearLayout paraphrasePill;

  @NonNull
  public final AppCompatTextView shorterOrLongerPill;

  @NonNull
  public final AppCompatTextView suggestFirst;

  @NonNull
  public final AppCompatTextView suggestSecond;

  @NonNull
  public final AppCompatTextView suggestThird;

  public LayoutKeyboardTopbarV2PredictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull FrameLayout microphoneFrame, @NonNull LinearLayout selectionPills,
      @NonNull LinearLayoutCompat suggestionWords, @NonNull LinearLayout fixPill,
      @NonNull LinearLayout fixPillLabel, @NonNull LinearLayout paraphrasePill,
      @NonNull AppCompatTextView shorterOrLongerPill, @NonNull AppCompatTextView suggestFirst,
      @NonNull AppCompatTextView suggestSecond, @NonNull AppCompatTextView suggestThird) {
    this.rootView = rootView;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.microphoneFrame = microphoneFrame;
    this.selectionPills = selectionPills;
    this.suggestionWords = suggestionWords;
    this.fixPill = fixPill;
    this.fixPillLabel = fixPillLabel;
    this.paraphrasePill = paraphrasePill;
    this.shorterOrLongerPill = shorterOrLongerPill;
    this.suggestFirst = suggestFirst;
    this.suggestSecond = suggestSecond;
    this.suggestThird = suggestThird;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same ConstraintLayout that bind found as the inflated root.
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardTopbarV2PredictionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false leaves the root detached and ignores its
    // layout_* attributes, so the caller must add getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_prediction, null, false));
  }

  @NonNull
  public static LayoutKeyboardTopbarV2PredictionBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    // Any break leaves this labeled block early, skips the return and falls through to the throw
    // below.
    missingId: {
      id = R.id.dividerSuggestFirstV2;
      // findChildViewById searches only the descendants of rootView and returns null when no
      // descendant has the ID.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.dividerSuggestSecondV2;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.flMicrophoneV2;
      // The cast assumes the layout declares this ID as a FrameLayout; a different type gives
      // ClassCastException rather than the missing-ID error.
      FrameLayout microphoneFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (microphoneFrame == null) {
        break missingId;
      }

      id = R.id.layoutSelectionPills;
      LinearLayout selectionPills = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectionPills == null) {
        break missingId;
      }

      id = R.id.layoutSuggestionWordsV2;
      LinearLayoutCompat suggestionWords =
          (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (suggestionWords == null) {
        break missingId;
      }

      id = R.id.tvFixPill;
      LinearLayout fixPill = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fixPill == null) {
        break missingId;
      }

      id = R.id.tvPillFix;
      LinearLayout fixPillLabel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fixPillLabel == null) {
        break missingId;
      }

      id = R.id.tvPillParaphrase;
      LinearLayout paraphrasePill = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (paraphrasePill == null) {
        break missingId;
      }

      id = R.id.tvPillShorterOrLonger;
      AppCompatTextView shorterOrLongerPill =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (shorterOrLongerPill == null) {
        break missingId;
      }

      id = R.id.tvSuggestFirstV2;
      AppCompatTextView suggestFirst =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestFirst == null) {
        break missingId;
      }

      id = R.id.tvSuggestSecondV2;
      AppCompatTextView suggestSecond =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestSecond == null) {
        break missingId;
      }

      id = R.id.tvSuggestThirdV2;
      AppCompatTextView suggestThird =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestThird == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a missing child
      // is reported before a root of the wrong type.
      return new LayoutKeyboardTopbarV2PredictionBinding((ConstraintLayout) rootView, dividerFirst,
          dividerSecond, microphoneFrame, selectionPills, suggestionWords, fixPill, fixPillLabel,
          paraphrasePill, shorterOrLongerPill, suggestFirst, suggestSecond, suggestThird);
    }
    // getResourceName gives the package-qualified form; for example, if tvSuggestThirdV2 is
    // absent, the message ends in ":id/tvSuggestThirdV2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
