/*
 * Binds the view_keyboard_status_v1 layout, a ConstraintLayout root with an action row, banner
 * texts and three dot views, to typed fields. inflate creates the tree detached and passes it to
 * bind. bind checks nine child ids in a fixed order and builds the binding once all of them are
 * found. The first absent id stops the checks and is reported in a NullPointerException.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_keyboard_status_v1} layout.
 */
public final class ViewKeyboardStatusV1Binding implements ViewBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatImageView ivActionKeyboardCheck;

    public final LinearLayout llActionKeyboard;

    public final AppCompatTextView tvActionKeyboard;

    public final AppCompatTextView tvBannerFeelWorried;

    public final View viewDot1;

    public final View viewDot2;

    public final View viewDot3;

    /**
     * Only bind checks each argument; calling this constructor directly accepts nulls.
     */
    public ViewKeyboardStatusV1Binding(ConstraintLayout rootLayout,
                                       AppCompatImageView ivActionKeyboardCheck,
                                       LinearLayout llActionKeyboard,
                                       AppCompatTextView tvActionKeyboard,
                                       AppCompatTextView tvBannerFeelWorried,
                                       View viewDot1,
                                       View viewDot2,
                                       View viewDot3) {
        this.rootLayout = rootLayout;
        this.ivActionKeyboardCheck = ivActionKeyboardCheck;
        this.llActionKeyboard = llActionKeyboard;
        this.tvActionKeyboard = tvActionKeyboard;
        this.tvBannerFeelWorried = tvBannerFeelWorried;
        this.viewDot1 = viewDot1;
        this.viewDot2 = viewDot2;
        this.viewDot3 = viewDot3;
    }

    @NonNull
    public static ViewKeyboardStatusV1Binding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_keyboard_status_v1, null, false));
    }

    @NonNull
    public static ViewKeyboardStatusV1Binding bind(@NonNull View view) {
        int id;
        // Each step sets id, looks the view up and breaks on null, so the first missing child in
        // this order is the one reported. For example, a layout lacking only viewDot2 fails naming
        // viewDot2.
        missingId:
        {
            id = R.id.ivActionKeyboardCheck;
            AppCompatImageView ivActionKeyboardCheck = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivActionKeyboardCheck == null) {
                break missingId;
            }
            id = R.id.llActionKeyboard;
            LinearLayout llActionKeyboard = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llActionKeyboard == null) {
                break missingId;
            }
            id = R.id.tvActionKeyboard;
            AppCompatTextView tvActionKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvActionKeyboard == null) {
                break missingId;
            }
            // This banner text is required too; a layout without it fails at this step.
            id = R.id.tvBannerBringThisApp;
            AppCompatTextView tvBannerBringThisApp = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvBannerBringThisApp == null) {
                break missingId;
            }
            id = R.id.tvBannerFeelWorried;
            AppCompatTextView tvBannerFeelWorried = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvBannerFeelWorried == null) {
                break missingId;
            }
            // tvSetupKeyboard is likewise required for bind to succeed.
            id = R.id.tvSetupKeyboard;
            AppCompatTextView tvSetupKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvSetupKeyboard == null) {
                break missingId;
            }
            id = R.id.viewDot1;
            // The dot views are fetched as plain View with no cast. So only their absence, not
            // their widget type, can make binding fail.
            View viewDot1 = ViewBindings.findChildViewById(view, id);
            if (viewDot1 == null) {
                break missingId;
            }
            id = R.id.viewDot2;
            View viewDot2 = ViewBindings.findChildViewById(view, id);
            if (viewDot2 == null) {
                break missingId;
            }
            id = R.id.viewDot3;
            View viewDot3 = ViewBindings.findChildViewById(view, id);
            if (viewDot3 == null) {
                break missingId;
            }

            // The ConstraintLayout cast of the root happens only after every child is found.
            return new ViewKeyboardStatusV1Binding((ConstraintLayout) view,
                    ivActionKeyboardCheck,
                    llActionKeyboard,
                    tvActionKeyboard,
                    tvBannerFeelWorried,
                    viewDot1,
                    viewDot2,
                    viewDot3);
        }
        // getResourceName converts the failed id into its resource name for the message. It is
        // reached only after a break.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
