/*
 * Binds the subcription_terms_view layout, a ConstraintLayout root with six required children:
 * RippleView wrappers at privacyPolicyTextView and termAndConditionsTextView, and four text views.
 * bind walks them in a fixed order, each step nested inside the previous one, and the binding
 * keeps only the root.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.solvaza.library.base.R;

import com.andexert.library.RippleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubcriptionTermsViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public SubcriptionTermsViewBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubcriptionTermsViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return SubcriptionTermsViewBinding.bind(layoutInflater.inflate(R.layout.subcription_terms_view, null, false));
    }

    @NonNull
    public static SubcriptionTermsViewBinding bind(@NonNull View view) {
        // The order is privacyPolicyTextView, subscriptionTermsTextView,
        // termAndConditionsTextView, termTextView, tvPrivacy, tvTerm; n follows it, so a layout
        // missing both tvPrivacy and tvTerm reports tvPrivacy.
        int n = R.id.privacyPolicyTextView;
        // Despite TextView in its name, this id is cast to RippleView, as is
        // termAndConditionsTextView below, so the layout must declare RippleView at both ids or
        // the cast throws ClassCastException.
        RippleView rippleView = (RippleView) ViewBindings.findChildViewById(view, n);
        if (rippleView != null) {
            n = R.id.subscriptionTermsTextView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
            if (appCompatTextView != null) {
                n = R.id.termAndConditionsTextView;
                RippleView rippleView2 = (RippleView) ViewBindings.findChildViewById(view, n);
                if (rippleView2 != null) {
                    n = R.id.termTextView;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
                    if (appCompatTextView2 != null) {
                        n = R.id.tvPrivacy;
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
                        if (appCompatTextView3 != null) {
                            n = R.id.tvTerm;
                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
                            if (appCompatTextView4 != null) {
                                return new SubcriptionTermsViewBinding((ConstraintLayout)view);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returns null.
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
