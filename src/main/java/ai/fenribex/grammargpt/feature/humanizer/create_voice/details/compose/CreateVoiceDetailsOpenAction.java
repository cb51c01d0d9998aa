/*
 * Opens the create-voice details section. It sets the visible state to true, then launches a
 * coroutine in the given scope that receives the relocation requester, and returns Unit without
 * waiting for it.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import unnamed.LaunchScope;
import unnamed.MutableStateHolder;

public final class CreateVoiceDetailsOpenAction implements Function0 {
    public final LaunchScope $scope;
    /**
     * Holder of the visible flag; this action only ever writes true to it.
     */
    public final MutableStateHolder $visibleState$delegate;
    public final androidx.compose.foundation.relocation.a $relocationRequester;

    public CreateVoiceDetailsOpenAction(LaunchScope launchScope, MutableStateHolder mutableState, androidx.compose.foundation.relocation.a $relocationRequester) {
        this.$scope = launchScope;
        this.$visibleState$delegate = mutableState;
        this.$relocationRequester = $relocationRequester;
    }

    @Override
    public final Object invoke() {
        MutableStateHolder mutableState = this.$visibleState$delegate;
        // The state is set first, so it already reads true when the coroutine is launched.
        Boolean valueOf = Boolean.TRUE;
        mutableState.setValue(valueOf);
        CoroutineBuilders.launch(this.$scope, null, null, new CreateVoiceDetailsSheetKt$CreateVoiceDetailsSheet$2$2$3$1$2$1$1(this.$relocationRequester, null), 3);
        return Unit.INSTANCE;
    }
}
