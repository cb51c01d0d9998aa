/*
 * Binds the keyboard top bar layout to typed fields. inflate builds the view tree with no parent
 * and hands it to bind. bind looks up eight required children by id in a fixed order and builds
 * the binding only when every one of them is present. The fields are final and set once by the
 * constructor, so a binding keeps pointing at the tree it was made from. getRoot returns the same
 * ConstraintLayout that bind received.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardInputView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewKeyboardTopBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flBack;
    public final FrameLayout flSetting;
    public final FrameLayout flSwitchToText;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivSetting;
    public final AppCompatImageView ivSwitchToText;
    /**
     * Typed as the app's own KeyboardInputView, so the layout must declare that class under this
     * id or the cast in bind fails.
     */
    public final KeyboardInputView keyboardInputView;
    public final AppCompatTextView tvFreeTrials;

    /**
     * Stores the arguments as given with no null checks. bind guarantees non-null children, but a
     * direct caller of this constructor gets no such check.
     */
    public ViewKeyboardTopBarBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, KeyboardInputView keyboardInputView, AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.flBack = frameLayout;
        this.flSetting = frameLayout2;
        this.flSwitchToText = frameLayout3;
        this.ivBack = appCompatImageView;
        this.ivSetting = appCompatImageView2;
        this.ivSwitchToText = appCompatImageView3;
        this.keyboardInputView = keyboardInputView;
        this.tvFreeTrials = appCompatTextView;
    }

    @NonNull
    public static ViewKeyboardTopBarBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a check fails it still holds the id that
        // was missing. The nested ifs stop at the first null.
        int id = R.id.flBack;
        // Each result is cast to the field's type. A view of another type under this id throws
        // ClassCastException instead of reaching the missing-view error.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.flSetting;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout2 != null) {
                id = R.id.flSwitchToText;
                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout3 != null) {
                    id = R.id.ivBack;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView != null) {
                        id = R.id.ivSetting;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView2 != null) {
                            id = R.id.ivSwitchToText;
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView3 != null) {
                                id = R.id.keyboardInputView;
                                KeyboardInputView keyboardInputView = (KeyboardInputView) ViewBindings.findChildViewById(view, id);
                                if (keyboardInputView != null) {
                                    id = R.id.tvFreeTrials;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView != null) {
                                        // Reached only when all eight lookups are non-null. The
                                        // root itself is cast to ConstraintLayout, so binding a
                                        // root of another type throws here.
                                        return new ViewKeyboardTopBarBinding((ConstraintLayout) view, frameLayout, frameLayout2, frameLayout3, appCompatImageView, appCompatImageView2, appCompatImageView3, keyboardInputView, appCompatTextView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if flBack and flSetting are found but flSwitchToText is not, id still equals
        // R.id.flSwitchToText and the message carries that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewKeyboardTopBarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and attachToRoot false, the returned root is detached and gets no
        // layout parameters from the XML. The caller must add getRoot() to a container.
        return bind(layoutInflater.inflate(R.layout.view_keyboard_top_bar, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
