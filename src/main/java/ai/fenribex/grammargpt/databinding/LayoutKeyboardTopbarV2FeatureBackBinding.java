/*
 * Binds the feature-back top bar. Its three children are looked up by id in order and stored with
 * the root. The first absent id stops bind with a NullPointerException naming it. inflate only
 * adds a parentless inflation in front of that same check.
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

public final class LayoutKeyboardTopbarV2FeatureBackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * ivBack and ivKeyboard share their ids with the limit layout, but each lookup is confined to
     * the root passed to bind, so the two layouts resolve them independently.
     */
    @NonNull
    public final FrameLayout ivBack;

    @NonNull
    public final FrameLayout ivKeyboard;

    @NonNull
    public final AppCompatTextView tvFeatureTitle;

    public LayoutKeyboardTopbarV2FeatureBackBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout ivBack, @NonNull FrameLayout ivKeyboard,
            @NonNull AppCompatTextView tvFeatureTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivKeyboard = ivKeyboard;
        this.tvFeatureTitle = tvFeatureTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2FeatureBackBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_feature_back, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2FeatureBackBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Breaking out skips the return and reaches the throw with id set to the view that was
        // absent.
        missingId: {
            id = R.id.ivBack;
            FrameLayout ivBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivKeyboard;
            FrameLayout ivKeyboard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivKeyboard == null) {
                break missingId;
            }

            id = R.id.tvFeatureTitle;
            AppCompatTextView tvFeatureTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFeatureTitle == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; the root must be a ConstraintLayout or
            // this cast throws.
            return new LayoutKeyboardTopbarV2FeatureBackBinding((ConstraintLayout) rootView, ivBack,
                    ivKeyboard, tvFeatureTitle);
        }
        // If tvFeatureTitle is absent, id is R.id.tvFeatureTitle at the break, and the message
        // carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
