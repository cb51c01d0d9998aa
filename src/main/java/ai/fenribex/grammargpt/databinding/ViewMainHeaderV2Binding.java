/*
 * Binds the V2 main header layout by looking up ten children by id. Nine are kept in final fields
 * and the tenth serves only as a presence check. inflate creates a detached view tree and
 * delegates to bind. bind walks the ids in a fixed order and either returns a complete binding or
 * throws naming the first missing id. getRoot returns the root ConstraintLayout that bind was
 * given.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMainHeaderV2Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView ivBannerUpgrade;
    public final AppCompatImageView ivGrammarIcon;
    public final AppCompatImageView ivHistory;
    public final AppCompatImageView ivKeyboard;
    public final AppCompatImageView ivSetting;
    public final LinearLayout llKeyboardButton;
    public final AppCompatTextView tvRight;
    public final AppCompatTextView tvTitle;
    /**
     * Held as a plain View, so any view type under this id is accepted and no cast is applied.
     */
    public final View viewKeyboardIndicator;

    /**
     * Takes the root plus nine views but no reference for tvKeyboardIndicator, which bind checks
     * and then drops.
     */
    public ViewMainHeaderV2Binding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, View view) {
        this.rootView = constraintLayout;
        this.ivBannerUpgrade = appCompatImageView;
        this.ivGrammarIcon = appCompatImageView2;
        this.ivHistory = appCompatImageView3;
        this.ivKeyboard = appCompatImageView4;
        this.ivSetting = appCompatImageView5;
        this.llKeyboardButton = linearLayout;
        this.tvRight = appCompatTextView;
        this.tvTitle = appCompatTextView2;
        this.viewKeyboardIndicator = view;
    }

    @NonNull
    public static ViewMainHeaderV2Binding bind(@NonNull View view) {
        // Each failed check leaves id at the id just tried, and that value is what the exception
        // reports.
        int id = R.id.ivBannerUpgrade;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.ivGrammarIcon;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.ivHistory;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView3 != null) {
                    id = R.id.ivKeyboard;
                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView4 != null) {
                        id = R.id.ivSetting;
                        AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView5 != null) {
                            id = R.id.llKeyboardButton;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                // tvKeyboardIndicator must exist and be castable to
                                // AppCompatTextView for bind to succeed, but the result is not
                                // kept. Code that needs this view has to find it under the root
                                // itself.
                                id = R.id.tvKeyboardIndicator;
                                if (((AppCompatTextView) ViewBindings.findChildViewById(view, id)) != null) {
                                    id = R.id.tv_right;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView != null) {
                                        id = R.id.tv_title;
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView2 != null) {
                                            id = R.id.viewKeyboardIndicator;
                                            // No cast here, matching the View-typed field, so only
                                            // absence can fail this step.
                                            View view2 = ViewBindings.findChildViewById(view, id);
                                            if (view2 != null) {
                                                // Reached only after all ten checks pass; the root
                                                // is cast to ConstraintLayout.
                                                return new ViewMainHeaderV2Binding((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, linearLayout, appCompatTextView, appCompatTextView2, view2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with everything up to llKeyboardButton present and tvKeyboardIndicator absent,
        // id is R.id.tvKeyboardIndicator, and the message names it even though no field exists for
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewMainHeaderV2Binding inflate(@NonNull LayoutInflater layoutInflater) {
        // The null parent leaves the root detached for the caller to add.
        return bind(layoutInflater.inflate(R.layout.view_main_header_v2, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
