/*
 * Binds a layout whose root is itself the paraphrase result view, so the binding holds only that
 * root and looks up no children.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LayoutParaphraseResultViewStubBinding implements ViewBinding {
  @NonNull
  public final ParaphraseResultView root;

  public LayoutParaphraseResultViewStubBinding(@NonNull ParaphraseResultView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutParaphraseResultViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_paraphrase_result_view_stub, null, false));
  }

  @NonNull
  public static LayoutParaphraseResultViewStubBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only null guard; the cast below
    // throws ClassCastException if the root is another view class.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutParaphraseResultViewStubBinding((ParaphraseResultView) rootView);
  }
}
