/*
 * Binds the layout_home_count_char_v2 tree, where the clear control is a text view rather than an
 * image: a FrameLayout root with tvClearCharacter and tvLimitedCharacter. bind casts the root and
 * finds both text views in order. It then constructs the binding, or throws naming the first
 * missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeCountCharV2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * rootDup and root hold the same FrameLayout instance.
   */
  @NonNull
  public final FrameLayout rootDup;

  @NonNull
  public final AppCompatTextView tvClearCharacter;

  @NonNull
  public final AppCompatTextView tvLimitedCharacter;

  public LayoutHomeCountCharV2Binding(@NonNull FrameLayout root, @NonNull FrameLayout rootDup,
      @NonNull AppCompatTextView tvClearCharacter,
      @NonNull AppCompatTextView tvLimitedCharacter) {
    this.root = root;
    this.rootDup = rootDup;
    this.tvClearCharacter = tvClearCharacter;
    this.tvLimitedCharacter = tvLimitedCharacter;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHomeCountCharV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_count_char_v2, null, false));
  }

  @NonNull
  public static LayoutHomeCountCharV2Binding bind(@NonNull View rootView) {
    // The early cast makes a non-FrameLayout root fail before either child is looked up.
    FrameLayout rootDup = (FrameLayout)rootView;

    int id;
    missingId: {
      id = R.id.tvClearCharacter;
      AppCompatTextView tvClearCharacter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClearCharacter == null) {
        break missingId;
      }

      // Checked second, so its name appears in the exception only when tvClearCharacter was found.
      id = R.id.tvLimitedCharacter;
      AppCompatTextView tvLimitedCharacter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedCharacter == null) {
        break missingId;
      }

      return new LayoutHomeCountCharV2Binding((FrameLayout) rootView, rootDup, tvClearCharacter,
          tvLimitedCharacter);
    }
    // getResourceName maps the failing id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
