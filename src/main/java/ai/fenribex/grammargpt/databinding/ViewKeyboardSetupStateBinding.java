/*
 * Binds the view_keyboard_setup_state layout, a FrameLayout root with a check icon, a setup-step
 * container and two text views, to typed fields. inflate creates the tree detached and passes it
 * to bind. bind resolves the four children in a fixed order and only then casts the root and
 * constructs the binding. A missing child ends in a NullPointerException naming its id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_keyboard_setup_state} layout.
 */
public final class ViewKeyboardSetupStateBinding implements ViewBinding {
    /**
     * The root view.
     */
    public final FrameLayout rootLayout;

    public final AppCompatImageView ivCheck;

    public final LinearLayout llSetupKeyboard;

    public final AppCompatTextView tvStepSetupKeyboard;

    public final AppCompatTextView tvTitle;

    public ViewKeyboardSetupStateBinding(FrameLayout rootLayout,
                                         AppCompatImageView ivCheck,
                                         LinearLayout llSetupKeyboard,
                                         AppCompatTextView tvStepSetupKeyboard,
                                         AppCompatTextView tvTitle) {
        this.rootLayout = rootLayout;
        this.ivCheck = ivCheck;
        this.llSetupKeyboard = llSetupKeyboard;
        this.tvStepSetupKeyboard = tvStepSetupKeyboard;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewKeyboardSetupStateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout_* attributes on the root FrameLayout are dropped until the
        // caller attaches it with its own LayoutParams.
        return bind(inflater.inflate(R.layout.view_keyboard_setup_state, null, false));
    }

    @NonNull
    public static ViewKeyboardSetupStateBinding bind(@NonNull View view) {
        int id;
        // id is updated before each lookup, so on any break it identifies the child that came back
        // null.
        missingId:
        {
            id = R.id.ivCheck;
            AppCompatImageView ivCheck = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivCheck == null) {
                break missingId;
            }
            id = R.id.llSetupKeyboard;
            // The cast expects a LinearLayout under llSetupKeyboard. A different widget under that
            // id fails here with a ClassCastException rather than the missing-view error.
            LinearLayout llSetupKeyboard = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llSetupKeyboard == null) {
                break missingId;
            }
            id = R.id.tvStepSetupKeyboard;
            AppCompatTextView tvStepSetupKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvStepSetupKeyboard == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ViewKeyboardSetupStateBinding((FrameLayout) view,
                    ivCheck,
                    llSetupKeyboard,
                    tvStepSetupKeyboard,
                    tvTitle);
        }
        // This is reached only through a break, since the block's last statement returns.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
