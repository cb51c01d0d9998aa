/*
 * Binds an email notice dialog: a close icon, a description text and an OK text under a
 * FrameLayout root. inflate builds it from its layout, and bind checks five ids in order, testing
 * each for null. The notice icon and header must be present but are not kept. Any missing id stops
 * binding with an exception naming that id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and are filled once by the constructor with the views bind found.
 */
public final class DialogEmailNoticeBinding implements ViewBinding {
    public final AppCompatImageView icClose;
    public final FrameLayout rootView;
    public final AppCompatTextView tvNoticeDesc;
    public final AppCompatTextView tvOk;

    public DialogEmailNoticeBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = frameLayout;
        this.icClose = appCompatImageView;
        this.tvNoticeDesc = appCompatTextView;
        this.tvOk = appCompatTextView2;
    }

    /**
     * Inflates without a parent, so the root comes back detached and without layout parameters
     * from a container.
     */
    @NonNull
    public static DialogEmailNoticeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_email_notice, null, false));
    }

    @NonNull
    public static DialogEmailNoticeBinding bind(@NonNull View view) {
        int i = R.id.icClose;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            // The icon and header are checked and then dropped; only their presence matters here.
            i = R.id.ivNoticeIcon;
            if (((AppCompatImageView) ViewBindings.findChildViewById(view, i)) != null) {
                i = R.id.tvHeader;
                if (((AppCompatTextView) ViewBindings.findChildViewById(view, i)) != null) {
                    i = R.id.tvNoticeDesc;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView != null) {
                        i = R.id.tvOk;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView2 != null) {
                            return new DialogEmailNoticeBinding((FrameLayout) view, appCompatImageView, appCompatTextView, appCompatTextView2);
                        }
                    }
                }
            }
        }
        // Because i is updated before each lookup, a missing tvOk yields a message ending in
        // "<package>:id/tvOk".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
