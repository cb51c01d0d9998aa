/*
 * Binds the options top bar. bind looks up a back control, a send icon and a title in that order
 * under the given root. It returns them with the root once all three exist, and otherwise throws
 * naming the first missing id. inflate inflates with no parent and hands the view to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTopbarV2OptionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout ivOptionsBack;

    /**
     * An image view itself, while the back control is a FrameLayout container; bind casts each to
     * its own declared type.
     */
    @NonNull
    public final AppCompatImageView ivOptionsSend;

    @NonNull
    public final AppCompatTextView tvOptionsTitle;

    public LayoutKeyboardTopbarV2OptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout ivOptionsBack, @NonNull AppCompatImageView ivOptionsSend,
            @NonNull AppCompatTextView tvOptionsTitle) {
        this.rootView = rootView;
        this.ivOptionsBack = ivOptionsBack;
        this.ivOptionsSend = ivOptionsSend;
        this.tvOptionsTitle = tvOptionsTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2OptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_options, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2OptionsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break skips the constructor call and reaches the throw with id still set to the lookup
        // that returned null.
        missingId: {
            id = R.id.ivOptionsBack;
            FrameLayout ivOptionsBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivOptionsBack == null) {
                break missingId;
            }

            id = R.id.ivOptionsSend;
            AppCompatImageView ivOptionsSend = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivOptionsSend == null) {
                break missingId;
            }

            id = R.id.tvOptionsTitle;
            AppCompatTextView tvOptionsTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOptionsTitle == null) {
                break missingId;
            }

            // All three children were found by this point; a root that is not a ConstraintLayout
            // makes this cast throw.
            return new LayoutKeyboardTopbarV2OptionsBinding((ConstraintLayout) rootView, ivOptionsBack,
                    ivOptionsSend, tvOptionsTitle);
        }
        // For example, with ivOptionsSend absent, id is R.id.ivOptionsSend when the break occurs,
        // so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
