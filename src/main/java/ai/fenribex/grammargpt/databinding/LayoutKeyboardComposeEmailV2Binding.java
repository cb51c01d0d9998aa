/*
 * Binds the compose-result layout to typed fields in the same way as the keyboard binding. inflate
 * creates a detached tree from R.layout.layout_keyboard_compose_email_v2, bind looks up each
 * required id under the root, and the constructor stores what bind found. A missing id stops bind
 * at that id and throws a NullPointerException naming it, so no partly populated binding is
 * returned.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.ShimmerView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutKeyboardComposeEmailV2Binding implements ViewBinding {
    /**
     * The root ConstraintLayout. bind casts its argument to this type only after all the children
     * have been found.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout cardComposeResult;
    @NonNull
    public final AIBorderView composeBorderResult;
    /**
     * Typed as plain View, so any element type in the XML satisfies this id.
     */
    @NonNull
    public final View disableView;
    @NonNull
    public final FrameLayout ivComposeRefresh;
    @NonNull
    public final ScrollView scrollComposeResult;
    @NonNull
    public final ShimmerView shimmerComposeResult;
    @NonNull
    public final AppCompatTextView tvComposeApply;
    @NonNull
    public final AppCompatTextView tvComposeResultText;

    public LayoutKeyboardComposeEmailV2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout cardComposeResult, @NonNull AIBorderView composeBorderResult, @NonNull View disableView, @NonNull FrameLayout ivComposeRefresh, @NonNull ScrollView scrollComposeResult, @NonNull ShimmerView shimmerComposeResult, @NonNull AppCompatTextView tvComposeApply, @NonNull AppCompatTextView tvComposeResultText) {
        this.rootView = rootView;
        this.cardComposeResult = cardComposeResult;
        this.composeBorderResult = composeBorderResult;
        this.disableView = disableView;
        this.ivComposeRefresh = ivComposeRefresh;
        this.scrollComposeResult = scrollComposeResult;
        this.shimmerComposeResult = shimmerComposeResult;
        this.tvComposeApply = tvComposeApply;
        this.tvComposeResultText = tvComposeResultText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardComposeEmailV2Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the tree detached and skips the root's
        // layout_* attributes. The caller must add getRoot() to a container itself.
        return bind(inflater.inflate(R.layout.layout_keyboard_compose_email_v2, null, false));
    }

    @NonNull
    public static LayoutKeyboardComposeEmailV2Binding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the id that failed is still available after the
        // break.
        int id;
        missingId: {
            id = R.id.cardComposeResult;
            LinearLayout cardComposeResult = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardComposeResult == null) {
                break missingId;
            }

            id = R.id.composeBorderResult;
            AIBorderView composeBorderResult = (AIBorderView) ViewBindings.findChildViewById(rootView, id);
            if (composeBorderResult == null) {
                break missingId;
            }

            id = R.id.disableView;
            View disableView = ViewBindings.findChildViewById(rootView, id);
            if (disableView == null) {
                break missingId;
            }

            id = R.id.ivComposeRefresh;
            FrameLayout ivComposeRefresh = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivComposeRefresh == null) {
                break missingId;
            }

            // Required for bind to succeed, yet the constructor takes no parameter for it, so this
            // class exposes no field for it.
            id = R.id.layoutComposeActions;
            ConstraintLayout layoutComposeActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutComposeActions == null) {
                break missingId;
            }

            id = R.id.scrollComposeResult;
            ScrollView scrollComposeResult = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollComposeResult == null) {
                break missingId;
            }

            id = R.id.shimmerComposeResult;
            ShimmerView shimmerComposeResult = (ShimmerView) ViewBindings.findChildViewById(rootView, id);
            if (shimmerComposeResult == null) {
                break missingId;
            }

            id = R.id.tvComposeApply;
            AppCompatTextView tvComposeApply = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvComposeApply == null) {
                break missingId;
            }

            id = R.id.tvComposeResultText;
            AppCompatTextView tvComposeResultText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvComposeResultText == null) {
                break missingId;
            }

            return new LayoutKeyboardComposeEmailV2Binding((ConstraintLayout) rootView, cardComposeResult,
                    composeBorderResult, disableView, ivComposeRefresh, scrollComposeResult,
                    shimmerComposeResult, tvComposeApply, tvComposeResultText);
        }
        // Failure path only. For example, if tvComposeApply is absent, id equals
        // R.id.tvComposeApply, the message ends with id/tvComposeApply, and all earlier lookups
        // are discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
