/*
 * Binds the paraphrase options layout, whose NestedScrollView root holds three RecyclerViews named
 * for length, specify-for and tone, each paired with a header text view. The binding attaches no
 * adapters, so the lists show nothing until a caller sets one. bind looks up all six ids, the
 * lists first and then the headers, and throws a NullPointerException with the resource name of
 * the first one missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardParaphraseOptionsV2Binding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so bind's cast requires the layout's top element to be one;
   * anything else throws ClassCastException after the child lookups pass.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * The three lists are only referenced here, with no adapter or layout manager set.
   */
  @NonNull
  public final RecyclerView rvLengthOptions;

  @NonNull
  public final RecyclerView rvSpecifyFor;

  @NonNull
  public final RecyclerView rvToneOptions;

  @NonNull
  public final AppCompatTextView tvHeaderLength;

  @NonNull
  public final AppCompatTextView tvHeaderSpecifyFor;

  @NonNull
  public final AppCompatTextView tvHeaderTone;

  /**
   * Stores the references without any check; only bind verifies that the views are present.
   */
  public LayoutKeyboardParaphraseOptionsV2Binding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvLengthOptions, @NonNull RecyclerView rvSpecifyFor,
      @NonNull RecyclerView rvToneOptions, @NonNull AppCompatTextView tvHeaderLength,
      @NonNull AppCompatTextView tvHeaderSpecifyFor, @NonNull AppCompatTextView tvHeaderTone) {
    this.rootView = rootView;
    this.rvLengthOptions = rvLengthOptions;
    this.rvSpecifyFor = rvSpecifyFor;
    this.rvToneOptions = rvToneOptions;
    this.tvHeaderLength = tvHeaderLength;
    this.tvHeaderSpecifyFor = tvHeaderSpecifyFor;
    this.tvHeaderTone = tvHeaderTone;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, then binds, so the caller must place
   * getRoot() into its own container.
   */
  @NonNull
  public static LayoutKeyboardParaphraseOptionsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_paraphrase_options_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardParaphraseOptionsV2Binding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks to the throw below, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.rvLengthOptions;
      RecyclerView rvLengthOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLengthOptions == null) {
        break missingId;
      }

      id = R.id.rvSpecifyFor;
      RecyclerView rvSpecifyFor = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSpecifyFor == null) {
        break missingId;
      }

      id = R.id.rvToneOptions;
      RecyclerView rvToneOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvToneOptions == null) {
        break missingId;
      }

      id = R.id.tvHeaderLength;
      AppCompatTextView tvHeaderLength = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderLength == null) {
        break missingId;
      }

      id = R.id.tvHeaderSpecifyFor;
      AppCompatTextView tvHeaderSpecifyFor = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSpecifyFor == null) {
        break missingId;
      }

      id = R.id.tvHeaderTone;
      AppCompatTextView tvHeaderTone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTone == null) {
        break missingId;
      }

      return new LayoutKeyboardParaphraseOptionsV2Binding((NestedScrollView) rootView,
          rvLengthOptions, rvSpecifyFor, rvToneOptions, tvHeaderLength, tvHeaderSpecifyFor,
          tvHeaderTone);
    }
    // Resolves the id to its full resource name for the message. For example, a missing
    // rvToneOptions reports a name ending in id/rvToneOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
