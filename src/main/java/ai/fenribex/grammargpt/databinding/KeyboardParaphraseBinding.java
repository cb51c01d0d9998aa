/*
 * Binds the keyboard_paraphrase layout, whose root is a FrameLayout, and exposes fourteen of its
 * descendants as fields. inflate builds the tree without a parent and hands it to bind, which
 * looks up fifteen IDs in a fixed order. All but R.id.clParaphraseConfig are passed on to the
 * constructor. The first ID not found ends bind with a NullPointerException carrying that ID's
 * resource name, so bind never returns a binding with a null field. Only one inflate overload
 * exists, so attaching the root to a container is left to the caller.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyboardParaphraseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found by R.id.clActionContainer; each field's name differs from its ID, so look up the ID in
   * bind when tracing a field to the layout.
   */
  @NonNull
  public final ConstraintLayout actionContainer;

  @NonNull
  public final FrameLayout paraphraseResultContainer;

  @NonNull
  public final FrameLayout regenerationFrame;

  @NonNull
  public final AppCompatImageView regenerateIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView chooseLengthList;

  @NonNull
  public final RecyclerView chooseToneList;

  @NonNull
  public final RecyclerView specifyForList;

  @NonNull
  public final AppCompatTextView actionParaphraseText;

  @NonNull
  public final AppCompatTextView applyText;

  @NonNull
  public final AppCompatTextView chooseLengthText;

  @NonNull
  public final AppCompatTextView chooseToneText;

  /**
   * Typed as a plain TextView, while the other text fields are AppCompatTextView.
   */
  @NonNull
  public final TextView resultText;

  @NonNull
  public final AppCompatTextView specifyForText;

  /**
   * Parameters are positional and several share a type: three RecyclerView, five
   * AppCompatTextView, and two FrameLayout besides the root. A reordered argument in bind would
   * therefore compile yet wire the wrong view.
   */
  public KeyboardParaphraseBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout actionContainer,
      @NonNull FrameLayout paraphraseResultContainer,
      @NonNull FrameLayout regenerationFrame,
      @NonNull AppCompatImageView regenerateIcon,
      @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView chooseLengthList,
      @NonNull RecyclerView chooseToneList,
      @NonNull RecyclerView specifyForList,
      @NonNull AppCompatTextView actionParaphraseText,
      @NonNull AppCompatTextView applyText,
      @NonNull AppCompatTextView chooseLengthText,
      @NonNull AppCompatTextView chooseToneText,
      @NonNull TextView resultText,
      @NonNull AppCompatTextView specifyForText) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.paraphraseResultContainer = paraphraseResultContainer;
    this.regenerationFrame = regenerationFrame;
    this.regenerateIcon = regenerateIcon;
    this.scrollView = scrollView;
    this.chooseLengthList = chooseLengthList;
    this.chooseToneList = chooseToneList;
    this.specifyForList = specifyForList;
    this.actionParaphraseText = actionParaphraseText;
    this.applyText = applyText;
    this.chooseLengthText = chooseLengthText;
    this.chooseToneText = chooseToneText;
    this.resultText = resultText;
    this.specifyForText = specifyForText;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardParaphraseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes from XML are not applied until a
    // container adds the view.
    return bind(inflater.inflate(R.layout.keyboard_paraphrase, null, false));
  }

  @NonNull
  public static KeyboardParaphraseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so that a break leaves it at the missing view. For example,
      // if only R.id.ic_regenerate is absent, the first four lookups pass, the walk stops there,
      // and the ten later IDs are never checked.
      id = R.id.clActionContainer;
      ConstraintLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // Only checked for presence: this LinearLayout is not stored, yet a layout lacking it still
      // fails bind even though no field refers to it.
      id = R.id.clParaphraseConfig;
      LinearLayout paraphraseConfig = ViewBindings.findChildViewById(rootView, id);
      if (paraphraseConfig == null) {
        break missingId;
      }

      id = R.id.clParaphraseResultContainer;
      FrameLayout paraphraseResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (paraphraseResultContainer == null) {
        break missingId;
      }

      id = R.id.flRegeneration;
      FrameLayout regenerationFrame = ViewBindings.findChildViewById(rootView, id);
      if (regenerationFrame == null) {
        break missingId;
      }

      id = R.id.ic_regenerate;
      AppCompatImageView regenerateIcon = ViewBindings.findChildViewById(rootView, id);
      if (regenerateIcon == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rcvChooseLength;
      RecyclerView chooseLengthList = ViewBindings.findChildViewById(rootView, id);
      if (chooseLengthList == null) {
        break missingId;
      }

      id = R.id.rcvChooseTone;
      RecyclerView chooseToneList = ViewBindings.findChildViewById(rootView, id);
      if (chooseToneList == null) {
        break missingId;
      }

      id = R.id.rcvSpecifyFor;
      RecyclerView specifyForList = ViewBindings.findChildViewById(rootView, id);
      if (specifyForList == null) {
        break missingId;
      }

      id = R.id.tvActionParaphrase;
      AppCompatTextView actionParaphraseText = ViewBindings.findChildViewById(rootView, id);
      if (actionParaphraseText == null) {
        break missingId;
      }

      id = R.id.tvApply;
      AppCompatTextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.tvChooseLength;
      AppCompatTextView chooseLengthText = ViewBindings.findChildViewById(rootView, id);
      if (chooseLengthText == null) {
        break missingId;
      }

      id = R.id.tvChooseTone;
      AppCompatTextView chooseToneText = ViewBindings.findChildViewById(rootView, id);
      if (chooseToneText == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.tvSpecifyFor;
      AppCompatTextView specifyForText = ViewBindings.findChildViewById(rootView, id);
      if (specifyForText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new KeyboardParaphraseBinding((FrameLayout) rootView, actionContainer,
          paraphraseResultContainer, regenerationFrame, regenerateIcon, scrollView,
          chooseLengthList, chooseToneList, specifyForList, actionParaphraseText, applyText,
          chooseLengthText, chooseToneText, resultText, specifyForText);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
