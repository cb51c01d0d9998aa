/*
 * Holds direct references to the child views of a mimic-style panel, so callers can reach them
 * without repeated id lookups. The static bind method looks up a fixed sequence of eight ids under
 * a given root and checks each result for null. Only when all eight are found does it pass them,
 * with the root, to the constructor. A missing view stops the sequence at that id and raises an
 * exception naming it. There is no inflate method, so callers must inflate or otherwise obtain the
 * root view themselves before calling bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable: every field is final and set once in the constructor.
 */
public final class CustomMimicsStyleViewBinding implements ViewBinding {
    public final ConstraintLayout clMimicStyleNotSelectContainer;
    public final View divider;
    public final FrameLayout flMimicButtonContainer;
    public final AppCompatImageView icPencil;
    /**
     * Kept as a plain View, unlike the typed roots of the sibling bindings, because bind never
     * casts the root it receives.
     */
    public final View rootView;
    public final AppCompatTextView tvMimicStyle;
    public final AppCompatTextView tvNew;
    public final ViewStub viewStubMimicInput;
    public final ViewStub viewStubMimicSelect;

    /**
     * Arguments must come in the same order as the fields they fill; bind is the only caller shown
     * and passes them in lookup order.
     */
    public CustomMimicsStyleViewBinding(View view, ConstraintLayout constraintLayout, View view2, FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, ViewStub viewStub, ViewStub viewStub2) {
        this.rootView = view;
        this.clMimicStyleNotSelectContainer = constraintLayout;
        this.divider = view2;
        this.flMimicButtonContainer = frameLayout;
        this.icPencil = appCompatImageView;
        this.tvMimicStyle = appCompatTextView;
        this.tvNew = appCompatTextView2;
        this.viewStubMimicInput = viewStub;
        this.viewStubMimicSelect = viewStub2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Each ViewBindings.findChildViewById call searches below the given root for one id and yields
     * null when nothing matches; the nested checks make the first null end the chain, and a view
     * of the wrong type fails its cast with ClassCastException.
     */
    @NonNull
    public static CustomMimicsStyleViewBinding bind(@NonNull View view) {
        // The id variable is reassigned before every lookup, so when the chain breaks it still
        // holds the id that failed; for example, if tvNew is absent, the nested checks fall
        // through with id equal to the tvNew id.
        int id = R.id.clMimicStyleNotSelectContainer;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider != null) {
                id = R.id.flMimicButtonContainer;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    id = R.id.icPencil;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView != null) {
                        id = R.id.tvMimicStyle;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView != null) {
                            id = R.id.tvNew;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView2 != null) {
                                id = R.id.viewStubMimicInput;
                                ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(view, id);
                                if (viewStub != null) {
                                    id = R.id.viewStubMimicSelect;
                                    ViewStub viewStub2 = (ViewStub) ViewBindings.findChildViewById(view, id);
                                    if (viewStub2 != null) {
                                        return new CustomMimicsStyleViewBinding(view, constraintLayout, divider, frameLayout, appCompatImageView, appCompatTextView, appCompatTextView2, viewStub, viewStub2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null; getResourceName turns the saved id into a
        // "package:id/name" string, so the tvNew example produces "Missing required view with ID:
        // <package>:id/tvNew".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
