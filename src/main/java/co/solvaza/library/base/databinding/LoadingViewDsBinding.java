/*
 * Binds the loading_view_ds layout, a RelativeLayout holding a close button, a background view and
 * a SpinKitView spinner. bind checks the three children in that order and keeps the root, the
 * close button and the background. The spinner must exist but is not held.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import co.solvaza.library.base.R;

import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingViewDsBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView btnClose;
    public final View imgBackground;

    public LoadingViewDsBinding(RelativeLayout relativeLayout, ImageView imageView, View view) {
        this.rootView = relativeLayout;
        this.btnClose = imageView;
        this.imgBackground = view;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoadingViewDsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return LoadingViewDsBinding.bind(layoutInflater.inflate(R.layout.loading_view_ds, null, false));
    }

    @NonNull
    public static LoadingViewDsBinding bind(@NonNull View view) {
        int n = R.id.btn_close;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, n);
        if (imageView != null) {
            n = R.id.img_background;
            View view2 = ViewBindings.findChildViewById(view, n);
            if (view2 != null) {
                // The root is cast only after the first two checks pass, so a wrong root type
                // shows up as ClassCastException only once btn_close and img_background are found.
                RelativeLayout relativeLayout = (RelativeLayout)view;
                n = R.id.spin_kit;
                SpinKitView spinKitView = (SpinKitView) ViewBindings.findChildViewById(view, n);
                if (spinKitView != null) {
                    // spin_kit is checked last; if only it is missing, the message names spin_kit.
                    return new LoadingViewDsBinding(relativeLayout, imageView, view2);
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
