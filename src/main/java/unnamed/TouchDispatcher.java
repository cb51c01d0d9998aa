/*
 * One View.OnTouchListener that handles touches for many kinds of views, with the kind index
 * chosen at construction selecting the target type and behaviour. Several kinds pass the event to
 * a static handler on the target's own class and return its result. The input-view kinds react
 * only to ACTION_UP by notifying their listener or reopening their text field. The result view
 * keeps a scrollable view's gesture from being taken by its parent. Every branch that does not
 * delegate returns false, so the view's normal touch handling still runs.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.view.FeatureInputView;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3;
import ai.fenribex.grammargpt.core.ui.view.InputView;
import ai.fenribex.grammargpt.core.ui.view.KeyboardInputViewV2;
import ai.fenribex.grammargpt.core.ui.view.ResultView;
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardInputView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.device.ads.DTBAdMRAIDController;
import com.amazon.device.ads.DTBAdMRAIDExpandedController;
import com.google.android.material.search.SearchView;
import com.vungle.ads.internal.NativeAdInternal;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget;

import kotlin.jvm.functions.Function0;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The cast inside each case must match the target passed to the constructor for that kind;
        // a mismatch fails with ClassCastException on the first touch.
        switch (this.kind) {
            // Kinds 0 to 3, 12, 13 and the default delegate to a static method of the target's
            // class and return its result unchanged.
            case 0:
                return ApsAdViewImpl.e((ApsAdViewImpl) this.target, view, motionEvent);
            case 1:
                return ApsInterstitialActivity.c((ApsInterstitialActivity) this.target, view, motionEvent);
            case 2:
                return DTBAdMRAIDController.d((DTBAdMRAIDController) this.target, view, motionEvent);
            case 3:
                return DTBAdMRAIDExpandedController.e((DTBAdMRAIDExpandedController) this.target, view, motionEvent);
            case 4:
                // Kind 4 goes to handleHolderTouch, which tracks the time between releases on the
                // AnimatedHolder.
                return this.handleHolderTouch((AnimatedHolder) this.target, view, motionEvent);
            case 5:
                int i = FeatureInputView.initialState;
                // Kinds 5 to 8 do the same on four input view types: on ACTION_UP (action 1) they
                // call onReady on the view's listener if one is set.
                if (motionEvent.getAction() == 1) {
                    SpeechRecognitionListener speechRecognitionListener = ((FeatureInputView) this.target).listener;
                    if (speechRecognitionListener != null) {
                        speechRecognitionListener.onReady();
                    }
                }
                return false;
            case 6:
                int i2 = FeatureInputViewV2.FLAG_NONE;
                if (motionEvent.getAction() == 1) {
                    SpeechRecognitionListener speechRecognitionListener2 = ((FeatureInputViewV2) this.target).listener;
                    if (speechRecognitionListener2 != null) {
                        speechRecognitionListener2.onReady();
                    }
                }
                return false;
            case 7:
                int i3 = FeatureInputViewV2New.defaultFlags;
                if (motionEvent.getAction() == 1) {
                    SpeechRecognitionListener speechRecognitionListener3 = ((FeatureInputViewV2New) this.target).listener;
                    if (speechRecognitionListener3 != null) {
                        speechRecognitionListener3.onReady();
                    }
                }
                return false;
            case 8:
                int i4 = FeatureInputViewV3.defaultFlag;
                if (motionEvent.getAction() == 1) {
                    SpeechRecognitionListener speechRecognitionListener4 = ((FeatureInputViewV3) this.target).listener;
                    if (speechRecognitionListener4 != null) {
                        speechRecognitionListener4.onReady();
                    }
                }
                return false;
            case 9:
                int i5 = InputView.DEFAULT_FLAG;
                // On ACTION_UP, onTouchUp is sent to the InputView's listener when present.
                if (motionEvent.getAction() == 1) {
                    InputViewListener inputViewListener = ((InputView) this.target).listener;
                    if (inputViewListener != null) {
                        inputViewListener.onTouchUp();
                    }
                }
                return false;
            case 10:
                int i6 = KeyboardInputView.NONE;
                if (motionEvent.getAction() == 1) {
                    KeyboardInputView keyboardInputView = (KeyboardInputView) this.target;
                    // On release the input field is made clickable, focusable, focusable in touch
                    // mode and enabled again before focus is requested, so requestFocus can
                    // succeed. Only then is the optional user-touch callback run.
                    keyboardInputView.binding.inputField.setClickable(true);
                    keyboardInputView.binding.inputField.setFocusable(true);
                    keyboardInputView.binding.inputField.setFocusableInTouchMode(true);
                    keyboardInputView.binding.inputField.setEnabled(true);
                    keyboardInputView.binding.inputField.requestFocus();
                    Function0 function0 = keyboardInputView.onUserTouchListener;
                    if (function0 != null) {
                        function0.invoke();
                    }
                }
                return false;
            case 11:
                int i7 = KeyboardInputViewV2.defaultFlag;
                if (motionEvent.getAction() == 1) {
                    KeyboardInputViewV2 keyboardInputViewV2 = (KeyboardInputViewV2) this.target;
                    // This kind re-enables the edit text and shows the cursor but does not request
                    // focus, unlike kind 10.
                    keyboardInputViewV2.binding.editText.setEnabled(true);
                    keyboardInputViewV2.binding.editText.setClickable(true);
                    keyboardInputViewV2.binding.editText.setFocusable(true);
                    keyboardInputViewV2.binding.editText.setFocusableInTouchMode(true);
                    keyboardInputViewV2.binding.editText.setCursorVisible(true);
                    Function0 function02 = keyboardInputViewV2.userTouchListener;
                    if (function02 != null) {
                        function02.invoke();
                    }
                }
                return false;
            case 12:
                return MRAIDAdWidget.a((MRAIDAdWidget) this.target, view, motionEvent);
            case 13:
                return NativeAdInternal.a((NativeAdInternal) this.target, view, motionEvent);
            case 14:
                int i8 = ResultView.DEFAULT_MODE;
                int action = motionEvent.getAction();
                // On ACTION_DOWN, if the view can scroll up or down, the parent is told not to
                // intercept, so the inner view keeps the whole scroll gesture. ACTION_UP then
                // notifies the result listener.
                if (action == 0) {
                    // A view that cannot scroll either way leaves interception to the parent.
                    if (view.canScrollVertically(-1) || view.canScrollVertically(1)) {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else if (action == 1) {
                    EmailResultListener emailResultListener = ((ResultView) this.target).listener;
                    if (emailResultListener != null) {
                        emailResultListener.onTouchUp();
                    }
                }
                return false;
            case 15:
                int i9 = SearchView.D;
                SearchView searchView = (SearchView) this.target;
                // Kind 15 calls f on the SearchView whenever g returns true, for any action, and
                // never consumes the event.
                if (searchView.g()) {
                    searchView.f();
                }
                return false;
            default:
                return com.bytedance.sdk.openadsdk.common.ac.a((com.bytedance.sdk.openadsdk.common.ac) this.target, view, motionEvent);
        }
    }

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // A release within 300 ms of the previous one keeps recentTap set while the holder handles the tap.
    private boolean handleHolderTouch(AnimatedHolder animatedHolder, View view, MotionEvent motionEvent) {
        // Only ACTION_UP is handled; other actions return false without touching the holder.
        if (motionEvent.getAction() == 1) {
            long elapsed = System.currentTimeMillis() - animatedHolder.lastTapTime;
            // A negative gap, when the clock went backwards, is treated like a slow tap. Example:
            // last release at 1000 ms and now 1250 ms gives 250, so recentTap stays set; now 1400
            // ms gives 400, so it is cleared before handleTap runs.
            if (elapsed < 0L || elapsed > 300L) {
                animatedHolder.recentTap = false;
            }
            animatedHolder.handleTap();
            // recentTap is set and the time recorded only after handleTap, so handleTap sees the
            // flag as it was for the previous release.
            animatedHolder.recentTap = true;
            animatedHolder.lastTapTime = System.currentTimeMillis();
        }
        return false;
    }
}
