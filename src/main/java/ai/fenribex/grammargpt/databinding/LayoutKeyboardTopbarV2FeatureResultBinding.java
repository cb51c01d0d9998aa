/*
 * Binds the feature-result top bar. bind requires a back control and a title under the given root,
 * checked in that order. It either returns them with the root or throws naming the first id it
 * could not find. inflate inflates with no parent and defers to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTopbarV2FeatureResultBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout ivFixResultBack;

    @NonNull
    public final AppCompatTextView tvResultTitle;

    /**
     * Stores the references unchecked; only bind confirms they exist.
     */
    public LayoutKeyboardTopbarV2FeatureResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout ivFixResultBack, @NonNull AppCompatTextView tvResultTitle) {
        this.rootView = rootView;
        this.ivFixResultBack = ivFixResultBack;
        this.tvResultTitle = tvResultTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2FeatureResultBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_feature_result, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2FeatureResultBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // id is reassigned before each lookup so that, when a break jumps past the return, the
        // throw reports the id that failed.
        missingId: {
            id = R.id.ivFixResultBack;
            FrameLayout ivFixResultBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivFixResultBack == null) {
                break missingId;
            }

            id = R.id.tvResultTitle;
            AppCompatTextView tvResultTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvResultTitle == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout runs last, after both children were found.
            return new LayoutKeyboardTopbarV2FeatureResultBinding((ConstraintLayout) rootView,
                    ivFixResultBack, tvResultTitle);
        }
        // With ivFixResultBack present and tvResultTitle absent, id is R.id.tvResultTitle at this
        // point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
