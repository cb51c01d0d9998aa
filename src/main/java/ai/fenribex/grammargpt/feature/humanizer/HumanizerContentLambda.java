/*
 * Composable content body for the humanizer fragment. On each composition it reads the view
 * model's UI state and keeps one remembered reference to the view model's onAction. It renders
 * HumanizerScreen with both, so user actions flow back into the view model. When the composer
 * reports that the group can be skipped, it skips to the group end instead.
 */
package ai.fenribex.grammargpt.feature.humanizer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.ComposerEmpty;
import unnamed.HumanizerContent;
import unnamed.HumanizerUiState;
import unnamed.RuntimeComposer;
import unnamed.RuntimeComposerImpl;

public final class HumanizerContentLambda implements Function2 {
    public final HumanizerFragment this$0;

    public HumanizerContentLambda(HumanizerFragment humanizerFragment) {
        this.this$0 = humanizerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RuntimeComposer composer = (RuntimeComposer) obj;
        int i = (Integer) obj2;
        RuntimeComposerImpl composerImpl = (RuntimeComposerImpl) composer;
        // The second check is false only when the low two bits of i equal 2: i = 2 gives 2 & 3 =
        // 2, while i = 3 gives 3 and so must run.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            HumanizerUiState uiState = (HumanizerUiState) androidx.lifecycle.compose.a.a(this.this$0.getViewModel().uiState, composer, 0).getValue();
            HumanizerViewModel viewModel = this.this$0.getViewModel();
            boolean changed = composerImpl.changed(viewModel);
            Object remembered = composerImpl.rememberedValue();
            // The reference is rebuilt only when the view model changed or nothing has been
            // remembered yet, so recompositions reuse the same function object.
            if (changed || remembered == ComposerEmpty.VALUE) {
                remembered = new HumanizerFragment$setupContent$1$1$1$1(1, viewModel, HumanizerViewModel.class, "onAction", "onAction(Lai/fenribex/grammargpt/feature/humanizer/HumanizerAction;)V", 0);
                composerImpl.updateRememberedValue(remembered);
            }
            HumanizerContent.HumanizerScreen(uiState, (Function1) (KFunction) remembered, null, composer, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
