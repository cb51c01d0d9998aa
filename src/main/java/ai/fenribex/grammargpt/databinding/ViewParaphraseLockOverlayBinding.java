/*
 * Binds the paraphrase lock overlay, whose layout is merged into a caller-supplied parent instead
 * of having its own root. inflate adds the layout's children to that parent and then calls bind on
 * the parent. bind looks up six required children in order and throws naming the first missing id.
 * The resulting binding reports the parent as its root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the paraphrase lock overlay: the root and six required children. The root is
 * kept as a plain View.
 */
public final class ViewParaphraseLockOverlayBinding implements ViewBinding {
    /**
     * Whatever view was passed to bind. After inflate this is the caller's parent, not a view
     * created by the layout.
     */
    public final View rootView;
    public final BlurBackdropView blurBackdrop;
    public final AppCompatTextView btnUnlockNow;
    public final LinearLayout llBullets;
    public final LinearLayout lockContent;
    public final AppCompatTextView tvLockHeading;
    public final AppCompatTextView tvLockSubtitle;

    /**
     * Takes the root as a plain View, so bind applies no cast to it, unlike the other bindings
     * here.
     */
    public ViewParaphraseLockOverlayBinding(View view, BlurBackdropView blurBackdropView, AppCompatTextView appCompatTextView, LinearLayout linearLayout, LinearLayout linearLayout2, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = view;
        this.blurBackdrop = blurBackdropView;
        this.btnUnlockNow = appCompatTextView;
        this.llBullets = linearLayout;
        this.lockContent = linearLayout2;
        this.tvLockHeading = appCompatTextView2;
        this.tvLockSubtitle = appCompatTextView3;
    }

    /** The layout is a merge: its children go into [parent], which becomes the root. */
    @NonNull
    public static ViewParaphraseLockOverlayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, so the children are in place before bind
        // searches for them.
        inflater.inflate(R.layout.view_paraphrase_lock_overlay, parent);
        // The lookups then run under the whole parent, not only the views just added. If the
        // parent already holds a view with one of these ids, that view may be matched.
        return bind(parent);
    }

    @NonNull
    public static ViewParaphraseLockOverlayBinding bind(@NonNull View view) {
        // Each failure leaves id at the value just tried, which the exception below reports.
        int id = R.id.blurBackdrop;
        BlurBackdropView blurBackdropView = (BlurBackdropView) ViewBindings.findChildViewById(view, id);
        if (blurBackdropView != null) {
            id = R.id.btnUnlockNow;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (appCompatTextView != null) {
                id = R.id.llBullets;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.lockContent;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout2 != null) {
                        id = R.id.tvLockHeading;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView2 != null) {
                            id = R.id.tvLockSubtitle;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView3 != null) {
                                // All six children were found; the root is passed through uncast.
                                return new ViewParaphraseLockOverlayBinding(view, blurBackdropView, appCompatTextView, linearLayout, linearLayout2, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // Example: binding a parent that never received this layout fails at the first check, with
        // id still R.id.blurBackdrop.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
