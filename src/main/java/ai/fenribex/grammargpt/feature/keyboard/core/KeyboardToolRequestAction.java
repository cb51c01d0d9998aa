/*
 * Handles a request to open one of the two keyboard tools. If the keyboard's tool request state is
 * active, it launches the matching request coroutine in the keyboard's scope with the callback.
 * Otherwise it shows the matching tool view directly with the captured text and callback. Which
 * tool is used is fixed by toolIndex at construction.
 */
package ai.fenribex.grammargpt.feature.keyboard.core;

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import unnamed.StateChecks;

public final class KeyboardToolRequestAction implements Function0 {
    public final KeyboardEventHandler callback;
    // 0 requests the primary tool, any other value the secondary tool
    public final int toolIndex;
    public final KeyboardIME ime;
    public final String text;

    public KeyboardToolRequestAction(KeyboardIME keyboardIME, String str, KeyboardEventHandler keyboardEventHandler, int toolIndex) {
        this.toolIndex = toolIndex;
        this.ime = keyboardIME;
        this.text = str;
        this.callback = keyboardEventHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.toolIndex) {
            case 0: {
                boolean active = StateChecks.isActive(this.ime.toolRequestState);
                // In the active state the work goes to the coroutine, which receives the callback
                // but not the text.
                if (active) {
                    CoroutineBuilders.launch(this.ime.scope, null, null, new KeyboardIME$onRequestKeyboardTool$1$1(this.ime, this.callback, null), 3);
                } else {
                    LayoutKeyboardBinding binding = this.ime.binding;
                    // A null binding means nothing is shown and the request is silently dropped.
                    if (binding != null) {
                        binding.primaryToolView.show(this.text, this.callback);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Same flow as case 0, but with the second request coroutine and the secondary
                // tool view.
                boolean active = StateChecks.isActive(this.ime.toolRequestState);
                if (active) {
                    CoroutineBuilders.launch(this.ime.scope, null, null, new KeyboardIME$onRequestKeyboardTool$2$1(this.ime, this.callback, null), 3);
                } else {
                    LayoutKeyboardBinding binding = this.ime.binding;
                    if (binding != null) {
                        binding.secondaryToolView.show(this.text, this.callback);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
