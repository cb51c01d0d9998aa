/*
 * Binds the item_grammar_result layout. It checks nine children by id and exposes six of them,
 * plus the ConstraintLayout root, as fields. Only the detached inflate overload exists. bind
 * either builds the binding from the found views or throws, naming the first id that was missing.
 * actionIcons, guideline70 and tvExplanationTemp must be present for bind to succeed, but the
 * binding does not keep them.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGrammarResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GrammarButtonView btnAction;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final AppCompatTextView tvErrorText;

  @NonNull
  public final AppCompatTextView tvExplanation;

  public ItemGrammarResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrammarButtonView btnAction, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivVolume,
      @NonNull AppCompatTextView tvErrorText, @NonNull AppCompatTextView tvExplanation) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivCopy = ivCopy;
    this.ivExpand = ivExpand;
    this.ivVolume = ivVolume;
    this.tvErrorText = tvErrorText;
    this.tvExplanation = tvExplanation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarResultBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root comes back unattached for the caller to add.
    return bind(inflater.inflate(R.layout.item_grammar_result, null, false));
  }

  @NonNull
  public static ItemGrammarResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing or wrongly typed actionIcons view fails bind, even though the binding does not
      // expose it.
      id = R.id.actionIcons;
      LinearLayout actionIcons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionIcons == null) {
        break missingId;
      }

      id = R.id.btnAction;
      // A view with this id that is not a GrammarButtonView throws ClassCastException at the cast.
      GrammarButtonView btnAction = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.guideline70;
      // The layout must declare this Guideline for bind to succeed.
      Guideline guideline70 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline70 == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // The checks run in a fixed order, so when several children are missing only the earliest
      // one in this sequence is reported.
      id = R.id.tvErrorText;
      AppCompatTextView tvErrorText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tvExplanation;
      AppCompatTextView tvExplanation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      // This is the last check. The view is required but is not passed to the constructor.
      id = R.id.tvExplanationTemp;
      AppCompatTextView tvExplanationTemp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationTemp == null) {
        break missingId;
      }

      // The constructor arguments follow the field order, seven references in all.
      return new ItemGrammarResultBinding((ConstraintLayout) rootView, btnAction, ivCopy, ivExpand,
          ivVolume, tvErrorText, tvExplanation);
    }
    // id holds the failing id. For a missing ivVolume the message ends with ":id/ivVolume", and
    // the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
