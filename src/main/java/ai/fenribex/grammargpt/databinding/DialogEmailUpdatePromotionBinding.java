/*
 * Binds an email update promotion dialog that exposes a close icon and an action text under a
 * FrameLayout root. bind checks five ids in this order: close icon, promotion image, content
 * container, action text and header. It throws on the first one that is missing. The promotion
 * image, container and header are required by bind but are not held as fields.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEmailUpdatePromotionBinding implements ViewBinding {
    public final AppCompatImageView icClose;
    public final FrameLayout rootView;
    /**
     * tvAction is the only text exposed, so any other text in the dialog must be reached through
     * getRoot().
     */
    public final AppCompatTextView tvAction;

    public DialogEmailUpdatePromotionBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        this.rootView = frameLayout;
        this.icClose = appCompatImageView;
        this.tvAction = appCompatTextView;
    }

    /**
     * No parent is given and attachToRoot is false, so the caller attaches the returned root.
     */
    @NonNull
    public static DialogEmailUpdatePromotionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_email_update_promotion, null, false));
    }

    @NonNull
    public static DialogEmailUpdatePromotionBinding bind(@NonNull View view) {
        int i = R.id.icClose;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.icPromoted;
            if (((AppCompatImageView) ViewBindings.findChildViewById(view, i)) != null) {
                // The content container lookup is a presence test only; the action text and header
                // are then searched from the root, not from inside the container.
                i = R.id.llContent;
                if (((LinearLayout) ViewBindings.findChildViewById(view, i)) != null) {
                    i = R.id.tvAction;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView != null) {
                        i = R.id.tvHeader;
                        if (((AppCompatTextView) ViewBindings.findChildViewById(view, i)) != null) {
                            // The root is cast last, so a root that is not a FrameLayout surfaces
                            // as ClassCastException only after every child lookup has passed.
                            return new DialogEmailUpdatePromotionBinding((FrameLayout) view, appCompatImageView, appCompatTextView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
