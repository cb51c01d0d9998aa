/*
 * Binds the compose variant of the top bar. bind checks eight child ids in a fixed order, stops at
 * the first one missing, and reports it by resource name; otherwise it builds an instance whose
 * seven view fields are all non-null. The single inflate overload inflates without a parent and
 * passes the result straight to bind, so both entry points share the same checks.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.KeyboardInputViewV2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTopbarV2ComposeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout composeInputContainer;

    /**
     * Typed as the custom KeyboardInputViewV2, so the layout must declare that class or a subclass
     * under this id, or the cast in bind throws.
     */
    @NonNull
    public final KeyboardInputViewV2 composeInputView;

    @NonNull
    public final AppCompatTextView composeInputWarning;

    @NonNull
    public final FrameLayout ivComposeBack;

    @NonNull
    public final FrameLayout ivComposeResultKeyboard;

    @NonNull
    public final AppCompatImageView ivComposeSend;

    @NonNull
    public final FrameLayout ivComposeSettings;

    /**
     * Takes the references as given; bind is what ensures none of them is null.
     */
    public LayoutKeyboardTopbarV2ComposeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout composeInputContainer, @NonNull KeyboardInputViewV2 composeInputView,
            @NonNull AppCompatTextView composeInputWarning, @NonNull FrameLayout ivComposeBack,
            @NonNull FrameLayout ivComposeResultKeyboard, @NonNull AppCompatImageView ivComposeSend,
            @NonNull FrameLayout ivComposeSettings) {
        this.rootView = rootView;
        this.composeInputContainer = composeInputContainer;
        this.composeInputView = composeInputView;
        this.composeInputWarning = composeInputWarning;
        this.ivComposeBack = ivComposeBack;
        this.ivComposeResultKeyboard = ivComposeResultKeyboard;
        this.ivComposeSend = ivComposeSend;
        this.ivComposeSettings = ivComposeSettings;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2ComposeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout parameters are not applied until the view is added
        // to a container elsewhere.
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_compose, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2ComposeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out here with id naming that view, so the throw below reports
        // exactly the first absent child.
        missingId: {
            id = R.id.composeInputContainer;
            FrameLayout composeInputContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (composeInputContainer == null) {
                break missingId;
            }

            id = R.id.composeInputView;
            KeyboardInputViewV2 composeInputView = (KeyboardInputViewV2) ViewBindings.findChildViewById(rootView, id);
            if (composeInputView == null) {
                break missingId;
            }

            id = R.id.composeInputWarning;
            AppCompatTextView composeInputWarning = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (composeInputWarning == null) {
                break missingId;
            }

            id = R.id.ivComposeBack;
            FrameLayout ivComposeBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivComposeBack == null) {
                break missingId;
            }

            id = R.id.ivComposeResultKeyboard;
            FrameLayout ivComposeResultKeyboard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivComposeResultKeyboard == null) {
                break missingId;
            }

            id = R.id.ivComposeSend;
            AppCompatImageView ivComposeSend = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivComposeSend == null) {
                break missingId;
            }

            id = R.id.ivComposeSettings;
            FrameLayout ivComposeSettings = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivComposeSettings == null) {
                break missingId;
            }

            // bind still requires this view to exist even though the constructor has no parameter
            // for it, so removing it from the layout makes bind throw.
            id = R.id.layoutComposeInputBar;
            LinearLayout layoutComposeInputBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutComposeInputBar == null) {
                break missingId;
            }

            // The root cast runs only after all eight lookups pass, so a root that is not a
            // ConstraintLayout shows up as ClassCastException only when every child exists.
            return new LayoutKeyboardTopbarV2ComposeBinding((ConstraintLayout) rootView,
                    composeInputContainer, composeInputView, composeInputWarning, ivComposeBack,
                    ivComposeResultKeyboard, ivComposeSend, ivComposeSettings);
        }
        // For example, with composeInputWarning absent, the first two lookups pass, id is
        // R.id.composeInputWarning, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
