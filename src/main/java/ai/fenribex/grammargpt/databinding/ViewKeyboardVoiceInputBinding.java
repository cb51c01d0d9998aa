/*
 * Binds the voice input panel layout. inflate creates the views without a parent and passes the
 * root to bind. bind checks six required children in turn and throws naming the first one missing.
 * On success the constructor stores each child once in a final field, and getRoot hands back the
 * root ConstraintLayout for the caller to attach.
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

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewKeyboardVoiceInputBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flMainKeyboard;
    public final AppCompatImageView icMainKeyboard;
    /**
     * A LottieAnimationView from the Lottie library, so the layout must use that class under this
     * id for the cast in bind to succeed.
     */
    public final LottieAnimationView lottieWaveAnim;
    public final AppCompatTextView tvStopListening;
    public final AppCompatTextView tvTrySayingSomething;
    public final AppCompatTextView tvVoiceInput;

    /**
     * Plain assignment of every argument; no view is checked or searched here.
     */
    public ViewKeyboardVoiceInputBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, AppCompatImageView appCompatImageView, LottieAnimationView lottieAnimationView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.flMainKeyboard = frameLayout;
        this.icMainKeyboard = appCompatImageView;
        this.lottieWaveAnim = lottieAnimationView;
        this.tvStopListening = appCompatTextView;
        this.tvTrySayingSomething = appCompatTextView2;
        this.tvVoiceInput = appCompatTextView3;
    }

    @NonNull
    public static ViewKeyboardVoiceInputBinding bind(@NonNull View view) {
        // The ids are checked in the order the fields are declared. A failure at any level drops
        // to the throw below with id left at that level's value.
        int id = R.id.fl_main_keyboard;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.ic_main_keyboard;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.lottie_wave_anim;
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                if (lottieAnimationView != null) {
                    id = R.id.tv_stop_listening;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView != null) {
                        id = R.id.tv_try_saying_something;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView2 != null) {
                            id = R.id.tv_voice_input;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView3 != null) {
                                // Reached only when all six children were found. Casting the root
                                // to ConstraintLayout means a layout whose top element is another
                                // type fails here with ClassCastException.
                                return new ViewKeyboardVoiceInputBinding((ConstraintLayout) view, frameLayout, appCompatImageView, lottieAnimationView, appCompatTextView, appCompatTextView2, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout that has the first four ids but lacks tv_try_saying_something ends
        // with id equal to R.id.tv_try_saying_something, and that resource name is appended to the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewKeyboardVoiceInputBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is not attached to anything, so the caller adds getRoot() to its container.
        return bind(layoutInflater.inflate(R.layout.view_keyboard_voice_input, null, false));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
