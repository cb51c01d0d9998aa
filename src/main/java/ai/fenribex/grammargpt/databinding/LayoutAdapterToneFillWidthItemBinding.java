/*
 * Binds a layout whose whole tree is one AppCompatTextView, so the root and textView are the same
 * object. Both inflate overloads build the view and pass it to bind, which casts the root and has
 * no children to look up.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutAdapterToneFillWidthItemBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textView;

  public LayoutAdapterToneFillWidthItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterToneFillWidthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_adapter_tone_fill_width_item, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static LayoutAdapterToneFillWidthItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so it can generate layout params from the root's layout_* attributes,
    // and attaching is done by hand afterwards. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_adapter_tone_fill_width_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdapterToneFillWidthItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root is the text view, and a root of any other type
    // throws ClassCastException.
    AppCompatTextView textView = (AppCompatTextView) rootView;

    return new LayoutAdapterToneFillWidthItemBinding(textView, textView);
  }
}
