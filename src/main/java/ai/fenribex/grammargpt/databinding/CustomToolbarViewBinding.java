/*
 * Binds a toolbar made of a back icon, a title text and a ComposeView at its end, under a
 * ConstraintLayout root. inflate produces the root from its layout, and bind looks up the three
 * children in order, throwing on the first one that is missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomToolbarViewBinding implements ViewBinding {
    /**
     * A ComposeView is an Android View that hosts Compose content, so the end of this View-based
     * toolbar can display Compose UI.
     */
    public final ComposeView composeToolbarEnd;
    public final ConstraintLayout rootView;
    public final AppCompatImageView tvToolbarBack;
    public final AppCompatTextView tvToolbarTitle;

    public CustomToolbarViewBinding(ConstraintLayout constraintLayout, ComposeView composeView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.composeToolbarEnd = composeView;
        this.tvToolbarBack = appCompatImageView;
        this.tvToolbarTitle = appCompatTextView;
    }

    /**
     * The inflated root is detached (null parent, attachToRoot false), and the caller decides
     * where it goes.
     */
    @NonNull
    public static CustomToolbarViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.custom_toolbar_view, null, false));
    }

    @NonNull
    public static CustomToolbarViewBinding bind(@NonNull View view) {
        int i = R.id.composeToolbarEnd;
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, i);
        if (composeView != null) {
            i = R.id.tvToolbarBack;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = R.id.tvToolbarTitle;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView != null) {
                    // The root is cast to ConstraintLayout last, so a wrongly typed root is only
                    // detected after all three children are found.
                    return new CustomToolbarViewBinding((ConstraintLayout) view, composeView, appCompatImageView, appCompatTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
