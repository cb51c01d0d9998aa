/*
 * Packages a no-argument callback that launches the intro dialog's suspend block over the given
 * pager state in the caller's coroutine scope and returns Unit without waiting.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope;
import unnamed.PagerState;

public final class KeyboardIntroDialogLaunchAction implements Function0 {
    public final CoroutineScope scope;
    public final PagerState dialogState;

    public KeyboardIntroDialogLaunchAction(CoroutineScope coroutineScope, PagerState pagerState) {
        this.scope = coroutineScope;
        this.dialogState = pagerState;
    }

    @Override
    public final Object invoke() {
        // The work belongs to the passed-in scope, so it is cancelled along with that scope.
        CoroutineBuilders.launch(this.scope, null, null, new KeyboardIntroDialogKt$KeyboardIntroDialogContent$2$1$1$1(this.dialogState, null), 3);
        return Unit.INSTANCE;
    }
}
