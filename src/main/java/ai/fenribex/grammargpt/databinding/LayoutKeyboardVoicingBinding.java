/*
 * Gives typed access to the layout_keyboard_voicing layout, a LinearLayout root holding three
 * AppCompatTextView children: tvStopListening, tvTrySaying and tvVoiceInput. Each inflate overload
 * ends in bind, which resolves the three by id once and either returns a binding with every field
 * non-null or throws naming the first missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardVoicingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvStopListening;

  @NonNull
  public final AppCompatTextView tvTrySaying;

  @NonNull
  public final AppCompatTextView tvVoiceInput;

  private LayoutKeyboardVoicingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvStopListening, @NonNull AppCompatTextView tvTrySaying,
      @NonNull AppCompatTextView tvVoiceInput) {
    this.rootView = rootView;
    this.tvStopListening = tvStopListening;
    this.tvTrySaying = tvTrySaying;
    this.tvVoiceInput = tvVoiceInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardVoicingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardVoicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root rather than parent; when
    // attachToParent is true the root is added afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.layout_keyboard_voicing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardVoicingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for the message: with tvTrySaying and tvVoiceInput both absent, id is
    // R.id.tvTrySaying at the break, so only that id is reported.
    missingId: {
      id = R.id.tvStopListening;
      AppCompatTextView tvStopListening = ViewBindings.findChildViewById(rootView, id);
      if (tvStopListening == null) {
        break missingId;
      }

      id = R.id.tvTrySaying;
      AppCompatTextView tvTrySaying = ViewBindings.findChildViewById(rootView, id);
      if (tvTrySaying == null) {
        break missingId;
      }

      id = R.id.tvVoiceInput;
      AppCompatTextView tvVoiceInput = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceInput == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new LayoutKeyboardVoicingBinding((LinearLayout) rootView, tvStopListening, tvTrySaying,
          tvVoiceInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
