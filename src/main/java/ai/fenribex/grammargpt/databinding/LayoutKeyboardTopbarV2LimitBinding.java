/*
 * Binds the usage-limit top bar. bind walks six child ids in order, stops at the first absent one,
 * and throws with its resource name; otherwise it builds an instance holding five of those views
 * plus the root. inflate inflates without a parent and calls bind, so both paths share the same
 * checks. The ivBack and ivKeyboard ids match those in the feature-back layout, which works
 * because every lookup is confined to the root it is given.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTopbarV2LimitBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout ivBack;

    @NonNull
    public final FrameLayout ivKeyboard;

    /**
     * Typed as LinearLayoutCompat, so the layout must use that class under layoutLimitPill or the
     * cast in bind throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final LinearLayoutCompat layoutLimitPill;

    @NonNull
    public final AppCompatTextView tvGetPremium;

    @NonNull
    public final AppCompatTextView tvLimitText;

    public LayoutKeyboardTopbarV2LimitBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout ivBack, @NonNull FrameLayout ivKeyboard,
            @NonNull LinearLayoutCompat layoutLimitPill, @NonNull AppCompatTextView tvGetPremium,
            @NonNull AppCompatTextView tvLimitText) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivKeyboard = ivKeyboard;
        this.layoutLimitPill = layoutLimitPill;
        this.tvGetPremium = tvGetPremium;
        this.tvLimitText = tvLimitText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2LimitBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_limit, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2LimitBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break here carries the current id to the throw after the block.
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

            // bind requires this view to exist even though the constructor has no parameter for
            // it.
            id = R.id.ivLimitWarning;
            AppCompatImageView ivLimitWarning = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLimitWarning == null) {
                break missingId;
            }

            id = R.id.layoutLimitPill;
            LinearLayoutCompat layoutLimitPill = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (layoutLimitPill == null) {
                break missingId;
            }

            id = R.id.tvGetPremium;
            AppCompatTextView tvGetPremium = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGetPremium == null) {
                break missingId;
            }

            id = R.id.tvLimitText;
            AppCompatTextView tvLimitText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLimitText == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view; the root cast throws if the layout's
            // root is not a ConstraintLayout.
            return new LayoutKeyboardTopbarV2LimitBinding((ConstraintLayout) rootView, ivBack,
                    ivKeyboard, layoutLimitPill, tvGetPremium, tvLimitText);
        }
        // For instance, if ivLimitWarning is missing, ivBack and ivKeyboard are found first, id
        // holds R.id.ivLimitWarning, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
