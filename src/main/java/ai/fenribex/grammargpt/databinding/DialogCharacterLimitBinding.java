/*
 * Binds a character-limit dialog: a close icon, a description text and two action texts under a
 * FrameLayout root. inflate builds the dialog content from its layout, and bind checks six ids in
 * a fixed order, failing at the first missing one with its resource name. Two of the checked
 * views, the limit image and the header, must exist but are not exposed.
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
 * All fields are final references to views found once in bind; nothing is looked up again later.
 */
public final class DialogCharacterLimitBinding implements ViewBinding {
    public final AppCompatImageView icClose;
    public final FrameLayout rootView;
    public final AppCompatTextView tvHitLimitDesc;
    public final AppCompatTextView tvUpgrade;
    public final AppCompatTextView tvUseCharacter;

    public DialogCharacterLimitBinding(FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = frameLayout;
        this.icClose = appCompatImageView;
        this.tvHitLimitDesc = appCompatTextView;
        this.tvUpgrade = appCompatTextView2;
        this.tvUseCharacter = appCompatTextView3;
    }

    /**
     * Returns an unattached root, since no parent is passed and attachToRoot is false.
     */
    @NonNull
    public static DialogCharacterLimitBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_character_limit, null, false));
    }

    @NonNull
    public static DialogCharacterLimitBinding bind(@NonNull View view) {
        int i = R.id.icClose;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            // The limit image and header lookups serve only as presence checks; their results are
            // dropped after the null test, so code that changes them needs a fresh lookup from
            // getRoot().
            i = R.id.ivHitLimit;
            if (((AppCompatImageView) ViewBindings.findChildViewById(view, i)) != null) {
                i = R.id.tvHeader;
                if (((AppCompatTextView) ViewBindings.findChildViewById(view, i)) != null) {
                    i = R.id.tvHitLimitDesc;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView != null) {
                        i = R.id.tvUpgrade;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView2 != null) {
                            i = R.id.tvUseCharacter;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (appCompatTextView3 != null) {
                                // Constructor argument order is root, icClose, tvHitLimitDesc,
                                // tvUpgrade, tvUseCharacter; the three text arguments share a
                                // type, so swapping two of them would still compile.
                                return new DialogCharacterLimitBinding((FrameLayout) view, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // i holds whichever id was tried last, so a missing tvUpgrade produces a message naming
        // tvUpgrade, not an earlier or later view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
