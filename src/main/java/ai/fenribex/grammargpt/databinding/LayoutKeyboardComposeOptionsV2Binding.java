/*
 * Gives typed access to a scrollable options layout made of five lists, each paired with a header
 * text view, plus one extra header. inflate builds the view tree with no parent and passes it to
 * bind. bind finds each child by ID in a fixed order and either builds the binding or throws,
 * naming the first ID it could not find. The result holds final references that are set once in
 * the constructor and never reassigned.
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

public final class LayoutKeyboardComposeOptionsV2Binding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvLanguageOptions;

  @NonNull
  public final RecyclerView rvLengthOptions;

  @NonNull
  public final RecyclerView rvStudentTemplates;

  @NonNull
  public final RecyclerView rvToneOptions;

  @NonNull
  public final RecyclerView rvWorkerTemplates;

  @NonNull
  public final AppCompatTextView tvHeaderLanguage;

  @NonNull
  public final AppCompatTextView tvHeaderLength;

  @NonNull
  public final AppCompatTextView tvHeaderStudent;

  @NonNull
  public final AppCompatTextView tvHeaderTemplates;

  @NonNull
  public final AppCompatTextView tvHeaderTone;

  @NonNull
  public final AppCompatTextView tvHeaderWorker;

  public LayoutKeyboardComposeOptionsV2Binding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvLanguageOptions, @NonNull RecyclerView rvLengthOptions,
      @NonNull RecyclerView rvStudentTemplates, @NonNull RecyclerView rvToneOptions,
      @NonNull RecyclerView rvWorkerTemplates, @NonNull AppCompatTextView tvHeaderLanguage,
      @NonNull AppCompatTextView tvHeaderLength, @NonNull AppCompatTextView tvHeaderStudent,
      @NonNull AppCompatTextView tvHeaderTemplates, @NonNull AppCompatTextView tvHeaderTone,
      @NonNull AppCompatTextView tvHeaderWorker) {
    this.rootView = rootView;
    this.rvLanguageOptions = rvLanguageOptions;
    this.rvLengthOptions = rvLengthOptions;
    this.rvStudentTemplates = rvStudentTemplates;
    this.rvToneOptions = rvToneOptions;
    this.rvWorkerTemplates = rvWorkerTemplates;
    this.tvHeaderLanguage = tvHeaderLanguage;
    this.tvHeaderLength = tvHeaderLength;
    this.tvHeaderStudent = tvHeaderStudent;
    this.tvHeaderTemplates = tvHeaderTemplates;
    this.tvHeaderTone = tvHeaderTone;
    this.tvHeaderWorker = tvHeaderWorker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardComposeOptionsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root detached, and layout_ attributes that
    // need a parent are ignored. The caller must add getRoot() to its own container.
    return bind(inflater.inflate(R.layout.layout_keyboard_compose_options_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardComposeOptionsV2Binding bind(@NonNull View rootView) {
    // Always holds the ID being checked, so after a break it names the first missing view.
    // Example: if rvToneOptions is absent, the first three lookups succeed, id becomes
    // R.id.rvToneOptions, the break skips the return, and the message reports that ID.
    int id;
    // Any break jumps past the return to the throw below. The block itself always ends in the
    // return, so the throw is reached only through a break.
    missingId: {
      id = R.id.rvLanguageOptions;
      // Each cast happens before the null check. A view of another class under this ID throws
      // ClassCastException here, before the later IDs are looked at.
      RecyclerView rvLanguageOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLanguageOptions == null) {
        break missingId;
      }

      id = R.id.rvLengthOptions;
      RecyclerView rvLengthOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLengthOptions == null) {
        break missingId;
      }

      id = R.id.rvStudentTemplates;
      RecyclerView rvStudentTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvStudentTemplates == null) {
        break missingId;
      }

      id = R.id.rvToneOptions;
      RecyclerView rvToneOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvToneOptions == null) {
        break missingId;
      }

      id = R.id.rvWorkerTemplates;
      RecyclerView rvWorkerTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvWorkerTemplates == null) {
        break missingId;
      }

      id = R.id.tvHeaderLanguage;
      AppCompatTextView tvHeaderLanguage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderLanguage == null) {
        break missingId;
      }

      id = R.id.tvHeaderLength;
      AppCompatTextView tvHeaderLength = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderLength == null) {
        break missingId;
      }

      id = R.id.tvHeaderStudent;
      AppCompatTextView tvHeaderStudent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderStudent == null) {
        break missingId;
      }

      id = R.id.tvHeaderTemplates;
      AppCompatTextView tvHeaderTemplates = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTemplates == null) {
        break missingId;
      }

      id = R.id.tvHeaderTone;
      AppCompatTextView tvHeaderTone = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTone == null) {
        break missingId;
      }

      id = R.id.tvHeaderWorker;
      AppCompatTextView tvHeaderWorker = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderWorker == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new LayoutKeyboardComposeOptionsV2Binding((NestedScrollView) rootView, rvLanguageOptions,
          rvLengthOptions, rvStudentTemplates, rvToneOptions, rvWorkerTemplates, tvHeaderLanguage,
          tvHeaderLength, tvHeaderStudent, tvHeaderTemplates, tvHeaderTone, tvHeaderWorker);
    }
    // getResourceName turns the numeric ID into its full resource name, of the form
    // package:type/entry, so the message is readable. Callers see a NullPointerException, not a
    // custom exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
