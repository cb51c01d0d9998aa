/*
 * Binds the loading_view layout and keeps the ConstraintLayout root and the title text view, which
 * holds the loading message. bind also requires a ProgressBar at progressView but does not keep
 * it.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.solvaza.library.base.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView loadingTitleTextView;

    public LoadingViewBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.loadingTitleTextView = appCompatTextView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoadingViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return LoadingViewBinding.bind(layoutInflater.inflate(R.layout.loading_view, null, false));
    }

    @NonNull
    public static LoadingViewBinding bind(@NonNull View view) {
        // The title is checked first, then the progress bar; n tracks which one, so if both are
        // absent the error names loadingTitleTextView.
        int n = R.id.loadingTitleTextView;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
        if (appCompatTextView != null) {
            n = R.id.progressView;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, n);
            if (progressBar != null) {
                return new LoadingViewBinding((ConstraintLayout)view, appCompatTextView);
            }
        }
        // getResourceName gives the id in package:type/entry form, which is appended to the
        // message; the NullPointerException is how a layout lacking a required child surfaces.
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
