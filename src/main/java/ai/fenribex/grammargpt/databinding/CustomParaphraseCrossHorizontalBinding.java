/*
 * Binds a horizontal cross-paraphrase strip by locating five child views under a supplied root and
 * keeping three of them plus the root. bind checks the ids in order and throws on the first one it
 * cannot find, so the layout must contain every checked view even when no field exposes it. There
 * is no inflate helper; callers supply an already inflated root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomParaphraseCrossHorizontalBinding implements ViewBinding {
    public final ImageButton buttonCrossParaphrase;
    public final FrameLayout flOverlay;
    public final LinearLayout linearLayoutItemsInternal;
    public final View rootView;

    public CustomParaphraseCrossHorizontalBinding(View view, ImageButton imageButton, FrameLayout frameLayout, LinearLayout linearLayout) {
        this.rootView = view;
        this.buttonCrossParaphrase = imageButton;
        this.flOverlay = frameLayout;
        this.linearLayoutItemsInternal = linearLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CustomParaphraseCrossHorizontalBinding bind(@NonNull View view) {
        // i always holds the id of the most recent lookup, which lets the final throw report
        // exactly which view was absent.
        int i = R.id.button_cross_paraphrase;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
        if (imageButton != null) {
            i = R.id.flOverlay;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                i = R.id.linear_layout_items_internal;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    // The scroll view and the label are only tested for presence: their references
                    // are dropped after the null check, so code that needs them must look them up
                    // again from the root.
                    i = R.id.scroll_view_items_internal;
                    if (((HorizontalScrollView) ViewBindings.findChildViewById(view, i)) != null) {
                        i = R.id.tvCrossParaphraseLabel;
                        if (((AppCompatTextView) ViewBindings.findChildViewById(view, i)) != null) {
                            // The root is stored uncast as a View, so any root type is accepted
                            // here.
                            return new CustomParaphraseCrossHorizontalBinding(view, imageButton, frameLayout, linearLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
