/*
 * Binds the keyboard tab bar layout. inflate creates a detached tree, and bind looks up eleven
 * required children in a fixed order, throwing with the name of the first id that is missing. The
 * children fall into containers, icons and labels, and the constructor stores each in a final
 * field. getRoot returns the root ConstraintLayout that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTabBarKeyboardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The only FrameLayout child, typed apart from the three LinearLayout items, so the layout
     * must use FrameLayout under this id.
     */
    public final FrameLayout flItemDictionary;
    public final LinearLayout itemDictionary;
    public final LinearLayout itemGrammar;
    public final LinearLayout itemParaphrase;
    public final AppCompatImageView ivDictionary;
    public final AppCompatImageView ivGrammar;
    /**
     * Typed as an image view; the cast in bind needs an AppCompatImageView under this id.
     */
    public final AppCompatImageView ivKeyboardRephrase;
    public final AppCompatTextView tvDictionary;
    public final AppCompatTextView tvDictionarySearch;
    public final AppCompatTextView tvGrammar;
    public final AppCompatTextView tvParaphrase;

    /**
     * Twelve parameters, several of the same type, so order matters. The three LinearLayouts are
     * itemDictionary, itemGrammar and itemParaphrase, and the four text views are tvDictionary,
     * tvDictionarySearch, tvGrammar and tvParaphrase. Swapping two same-typed arguments compiles
     * but binds the wrong views.
     */
    public ViewTabBarKeyboardBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        this.rootView = constraintLayout;
        this.flItemDictionary = frameLayout;
        this.itemDictionary = linearLayout;
        this.itemGrammar = linearLayout2;
        this.itemParaphrase = linearLayout3;
        this.ivDictionary = appCompatImageView;
        this.ivGrammar = appCompatImageView2;
        this.ivKeyboardRephrase = appCompatImageView3;
        this.tvDictionary = appCompatTextView;
        this.tvDictionarySearch = appCompatTextView2;
        this.tvGrammar = appCompatTextView3;
        this.tvParaphrase = appCompatTextView4;
    }

    @NonNull
    public static ViewTabBarKeyboardBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so on failure it still holds the id that was not
        // found.
        int id = R.id.flItemDictionary;
        // The cast means a view of another type under this id throws ClassCastException instead of
        // the missing-view error.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.itemDictionary;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.itemGrammar;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout2 != null) {
                    id = R.id.itemParaphrase;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout3 != null) {
                        id = R.id.ivDictionary;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView != null) {
                            id = R.id.ivGrammar;
                            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView2 != null) {
                                id = R.id.ivKeyboardRephrase;
                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (appCompatImageView3 != null) {
                                    id = R.id.tvDictionary;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView != null) {
                                        id = R.id.tvDictionarySearch;
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView2 != null) {
                                            id = R.id.tvGrammar;
                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                            if (appCompatTextView3 != null) {
                                                id = R.id.tvParaphrase;
                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (appCompatTextView4 != null) {
                                                    // Reached only after all eleven checks succeed; the
                                                    // root must be a ConstraintLayout.
                                                    return new ViewTabBarKeyboardBinding((ConstraintLayout) view, frameLayout, linearLayout, linearLayout2, linearLayout3, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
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
        }
        // Example: with the first seven views present and tvDictionary missing, id is
        // R.id.tvDictionary and its resource name is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewTabBarKeyboardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The parent is null and nothing is attached, so the caller must add getRoot() to a
        // container before it is shown.
        return bind(layoutInflater.inflate(R.layout.view_tab_bar_keyboard, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
