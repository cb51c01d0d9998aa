/*
 * Binds the layout_home_email_section tree: a LinearLayout with two FeatureInputView fields for
 * content and receiver, plus two AppCompatTextViews that bind requires but does not keep. inflate
 * creates the tree with no parent. bind looks up four children in order and throws
 * NullPointerException naming the first missing one.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeEmailSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FeatureInputView contentEmailInput;

  @NonNull
  public final FeatureInputView receiverEmailInput;

  public LayoutHomeEmailSectionBinding(@NonNull LinearLayout root,
      @NonNull FeatureInputView contentEmailInput,
      @NonNull FeatureInputView receiverEmailInput) {
    this.root = root;
    this.contentEmailInput = contentEmailInput;
    this.receiverEmailInput = receiverEmailInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHomeEmailSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_home_email_section, null, false));
  }

  @NonNull
  public static LayoutHomeEmailSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentEmailInput;
      FeatureInputView contentEmailInput = (FeatureInputView) ViewBindings.findChildViewById(rootView, id);
      if (contentEmailInput == null) {
        break missingId;
      }

      // The root is cast after contentEmailInput is found, so a non-LinearLayout root is reported
      // only when that first child exists, and before the other three are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.receiverEmailInput;
      FeatureInputView receiverEmailInput = (FeatureInputView) ViewBindings.findChildViewById(rootView, id);
      if (receiverEmailInput == null) {
        break missingId;
      }

      // tvContentEmail and tvReceiver are presence checks only. The binding offers no field for
      // either, so callers must look them up on the root.
      id = R.id.tvContentEmail;
      AppCompatTextView tvContentEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentEmail == null) {
        break missingId;
      }

      id = R.id.tvReceiver;
      AppCompatTextView tvReceiver = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReceiver == null) {
        break missingId;
      }

      // Only the root and the two inputs are passed on; the text views found above go out of scope
      // here.
      return new LayoutHomeEmailSectionBinding(root, contentEmailInput, receiverEmailInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
