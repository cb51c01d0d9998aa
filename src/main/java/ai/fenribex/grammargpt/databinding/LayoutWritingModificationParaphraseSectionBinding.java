/*
 * Wraps the paraphrase section of the writing-modification screen: a ConstraintLayout root with
 * separate lists for length and tone options and a tone trial banner text. bind checks five child
 * ids in a fixed order. It keeps the two lists and the banner as fields. Any absent id stops
 * binding with a NullPointerException that names it.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Fields are final and set only in the constructor, so a binding always points at the views
 * present when bind ran.
 */
public final class LayoutWritingModificationParaphraseSectionBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvLength;

  @NonNull
  public final RecyclerView rcvTone;

  @NonNull
  public final AppCompatTextView tvToneTrialBanner;

  public LayoutWritingModificationParaphraseSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvLength, @NonNull RecyclerView rcvTone,
      @NonNull AppCompatTextView tvToneTrialBanner) {
    this.rootView = rootView;
    this.rcvLength = rcvLength;
    this.rcvTone = rcvTone;
    this.tvToneTrialBanner = tvToneTrialBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWritingModificationParaphraseSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated with a null parent and without attaching, so layout params come from the root
    // element alone until the caller adds the view to a container.
    return bind(inflater.inflate(R.layout.layout_writing_modification_paraphrase_section, null, false));
  }

  @NonNull
  public static LayoutWritingModificationParaphraseSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcvLength;
      RecyclerView rcvLength = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvLength == null) {
        break missingId;
      }

      id = R.id.rcvTone;
      RecyclerView rcvTone = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvTone == null) {
        break missingId;
      }

      // tvLength and tvTone must exist for bind to succeed even though the returned binding
      // exposes neither; reach them through getRoot() if needed.
      id = R.id.tvLength;
      AppCompatTextView tvLength = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tvTone;
      AppCompatTextView tvTone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTone == null) {
        break missingId;
      }

      // Checked last, so this banner is named in the error only when all four earlier ids were
      // found.
      id = R.id.tvToneTrialBanner;
      AppCompatTextView tvToneTrialBanner = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvToneTrialBanner == null) {
        break missingId;
      }

      // rcvLength and rcvTone share a type, so passing them in swapped order would compile and
      // wire the length and tone lists to each other's fields.
      return new LayoutWritingModificationParaphraseSectionBinding((ConstraintLayout) rootView,
          rcvLength, rcvTone, tvToneTrialBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
