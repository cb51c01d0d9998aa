/*
 * Wraps a loading dialog whose layout exposes only its FrameLayout root, so bind performs no child
 * lookups and just casts the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class DialogConsumeLoadingBinding implements ViewBinding {
    public final FrameLayout rootView;

    public DialogConsumeLoadingBinding(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogConsumeLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_consume_loading, null, false));
    }

    @NonNull
    public static DialogConsumeLoadingBinding bind(@NonNull View view) {
        // Casting null would pass silently, so this test throws a NullPointerException with the
        // text "rootView" instead; a root that is not a FrameLayout fails with ClassCastException.
        if (view != null) {
            return new DialogConsumeLoadingBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
