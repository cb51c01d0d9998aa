/*
 * Selects one of the two create-voice input fields, then launches a coroutine in the given scope
 * that receives the relocation requester. One class covers both fields, and the variant fixed at
 * construction decides which. Each branch writes its field into the shared selected-field state
 * before launching its own coroutine, then returns Unit.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice.input.compose;

import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import unnamed.LaunchScope;
import unnamed.MutableStateHolder;

public final class CreateVoiceFieldSelectAction implements Function0 {
    // 0 selects the sample field, any other value the description field
    public final int variant;
    public final LaunchScope $scope;
    /**
     * Shared selected-field state; each invoke overwrites it with a single CreateVoiceField value.
     */
    public final MutableStateHolder $selectedField$delegate;
    public final androidx.compose.foundation.relocation.a $relocationRequester;

    public CreateVoiceFieldSelectAction(LaunchScope launchScope, MutableStateHolder mutableState, androidx.compose.foundation.relocation.a $relocationRequester2, int variant) {
        this.variant = variant;
        this.$scope = launchScope;
        this.$selectedField$delegate = mutableState;
        this.$relocationRequester = $relocationRequester2;
    }

    @Override
    public final Object invoke() {
        // Any variant other than 0 falls to the default branch, so both 1 and -1 select
        // Description.
        switch (this.variant) {
            case 0:
                MutableStateHolder selectedField = this.$selectedField$delegate;
                CreateVoiceField createVoiceField = CreateVoiceField.Sample;
                selectedField.setValue(createVoiceField);
                CoroutineBuilders.launch(this.$scope, null, null, new CreateVoiceSheetKt$CreateVoiceSheet$3$3$1$6$1$1(this.$relocationRequester, null), 3);
                return Unit.INSTANCE;
            default:
                MutableStateHolder selectedField2 = this.$selectedField$delegate;
                CreateVoiceField createVoiceField2 = CreateVoiceField.Description;
                selectedField2.setValue(createVoiceField2);
                CoroutineBuilders.launch(this.$scope, null, null, new CreateVoiceSheetKt$CreateVoiceSheet$3$3$1$2$1$1(this.$relocationRequester, null), 3);
                return Unit.INSTANCE;
        }
    }
}
