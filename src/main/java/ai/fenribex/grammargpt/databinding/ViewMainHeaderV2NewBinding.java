/*
 * Binds the alternate V2 main header layout, which has six required children: three image views
 * and three text views. inflate creates the tree without a parent and passes its root to bind.
 * bind fetches the children in a fixed order and throws with the name of the first missing id.
 * Otherwise it builds the binding, whose final fields then point at those views, and getRoot
 * returns the bound root ConstraintLayout.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMainHeaderV2NewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView ivGrammarIcon;
    public final AppCompatImageView ivHistory;
    public final AppCompatImageView ivSetting;
    /**
     * Typed as a text view here, unlike the image-typed ivBannerUpgrade in
     * ViewMainHeaderV2Binding. The cast in bind requires an AppCompatTextView under this id.
     */
    public final AppCompatTextView tvBannerUpgrade;
    public final AppCompatTextView tvRight;
    public final AppCompatTextView tvTitle;

    /**
     * Assigns the arguments directly; nothing here verifies them.
     */
    public ViewMainHeaderV2NewBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.ivGrammarIcon = appCompatImageView;
        this.ivHistory = appCompatImageView2;
        this.ivSetting = appCompatImageView3;
        this.tvBannerUpgrade = appCompatTextView;
        this.tvRight = appCompatTextView2;
        this.tvTitle = appCompatTextView3;
    }

    @NonNull
    public static ViewMainHeaderV2NewBinding bind(@NonNull View view) {
        // id is overwritten before every lookup so that it names the failing view when control
        // falls out of the nested ifs.
        int id = R.id.ivGrammarIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.ivHistory;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.ivSetting;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView3 != null) {
                    id = R.id.tvBannerUpgrade;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView != null) {
                        id = R.id.tv_right;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView2 != null) {
                            id = R.id.tv_title;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView3 != null) {
                                // Reached only when all six lookups succeeded. The root must be a
                                // ConstraintLayout or the cast throws.
                                return new ViewMainHeaderV2NewBinding((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatTextView, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // For example, if tvBannerUpgrade is missing, id is R.id.tvBannerUpgrade and its resource
        // name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewMainHeaderV2NewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is returned detached, so the caller attaches getRoot() where needed.
        return bind(layoutInflater.inflate(R.layout.view_main_header_v2_new, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
