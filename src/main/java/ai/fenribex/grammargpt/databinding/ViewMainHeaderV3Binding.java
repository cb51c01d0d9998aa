/*
 * Binds the V3 main header layout. bind checks nine ids in order and keeps six of the views in
 * final fields. For ivCrown, ivStarWhite and tvPremium it only confirms that they exist. inflate
 * builds a detached tree and delegates to bind, and any missing id raises an exception naming it.
 * getRoot returns the root ConstraintLayout.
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

public final class ViewMainHeaderV3Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView ivKeyboardStar;
    public final AppCompatImageView ivMenu;
    public final AppCompatTextView tvGetWords;
    public final AppCompatTextView tvTitle;
    /**
     * Typed as ConstraintLayout, so the layout must use that class under this id. The same holds
     * for viewPremium.
     */
    public final ConstraintLayout viewGetWords;
    public final ConstraintLayout viewPremium;

    /**
     * The root and the two nested containers share the ConstraintLayout type, so only argument
     * order tells them apart: first the root, then viewGetWords, then viewPremium.
     */
    public ViewMainHeaderV3Binding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.rootView = constraintLayout;
        this.ivKeyboardStar = appCompatImageView;
        this.ivMenu = appCompatImageView2;
        this.tvGetWords = appCompatTextView;
        this.tvTitle = appCompatTextView2;
        this.viewGetWords = constraintLayout2;
        this.viewPremium = constraintLayout3;
    }

    @NonNull
    public static ViewMainHeaderV3Binding bind(@NonNull View view) {
        // The first check is ivCrown, which has no field. bind still fails if it is absent or not
        // an AppCompatImageView.
        int id = R.id.ivCrown;
        if (((AppCompatImageView) ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.ivKeyboardStar;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.ivMenu;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    // ivStarWhite and, further down, tvPremium are likewise required but not
                    // stored. Callers that need them must look them up from the root.
                    id = R.id.ivStarWhite;
                    if (((AppCompatImageView) ViewBindings.findChildViewById(view, id)) != null) {
                        id = R.id.tvGetWords;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView != null) {
                            id = R.id.tvPremium;
                            if (((AppCompatTextView) ViewBindings.findChildViewById(view, id)) != null) {
                                id = R.id.tvTitle;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (appCompatTextView2 != null) {
                                    id = R.id.viewGetWords;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout != null) {
                                        id = R.id.viewPremium;
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout2 != null) {
                                            // Reached only after all nine checks pass; the outer
                                            // view is cast to ConstraintLayout as the root.
                                            return new ViewMainHeaderV3Binding((ConstraintLayout) view, appCompatImageView, appCompatImageView2, appCompatTextView, appCompatTextView2, constraintLayout, constraintLayout2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if ivKeyboardStar and ivMenu are present but ivStarWhite is missing, id equals
        // R.id.ivStarWhite, and the message names that unstored view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewMainHeaderV3Binding inflate(@NonNull LayoutInflater layoutInflater) {
        // Null parent and no attach, so the caller places the returned root.
        return bind(layoutInflater.inflate(R.layout.view_main_header_v3, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
