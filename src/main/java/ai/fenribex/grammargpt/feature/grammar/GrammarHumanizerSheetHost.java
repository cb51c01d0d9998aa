/*
 * Compose content for the grammar screen's humanizer sheet. On each pass that is not skipped, it
 * reads the view model's uiStateFlow through the composer as a HumanizerSheetState. It then
 * fetches a remembered event callback bound to the view model's onHumanizerSheetEvent and renders
 * HumanizerSheet with the state and the callback. The callback is rebuilt only when the view model
 * instance changes or no value has been remembered yet, so the sheet gets the same callback across
 * recompositions.
 */
package ai.fenribex.grammargpt.feature.grammar;

import ai.fenribex.grammargpt.feature.humanizer.compose.HumanizerSheetContent;

import androidx.lifecycle.compose.FlowExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.Composer;
import unnamed.ComposerEmpty;
import unnamed.ComposerRuntime;
import unnamed.HumanizerSheetState;

public final class GrammarHumanizerSheetHost implements Function2 {
    public final GrammarCheckFragment fragment;

    public GrammarHumanizerSheetHost(GrammarCheckFragment grammarCheckFragment) {
        this.fragment = grammarCheckFragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Only the low two bits are tested. For example, changed = 0 gives true, changed = 2 gives
        // false, and changed = 3 gives true.
        boolean parametersChanged = (changed & 3) != 2;
        int forceFlag = changed & 1;
        ComposerRuntime composerRuntime = (ComposerRuntime) composer;
        if (composerRuntime.shouldExecute(forceFlag, parametersChanged)) {
            GrammarCheckFragment grammarCheckFragment = this.fragment;
            // The cast assumes the flow holds a HumanizerSheetState; any other value type throws
            // ClassCastException here.
            HumanizerSheetState humanizerState = (HumanizerSheetState) FlowExtKt.a(grammarCheckFragment.getViewModel().uiStateFlow, composer, 0).getValue();
            GrammarViewModel grammarViewModel = grammarCheckFragment.getViewModel();
            boolean viewModelChanged = composerRuntime.changed(grammarViewModel);
            Object onEvent = composerRuntime.rememberedValue();
            // Reuse the remembered callback unless the view model changed
            if (viewModelChanged || onEvent == ComposerEmpty.value) {
                // The callback is a one-argument function reference to onHumanizerSheetEvent on
                // the captured view model, as its descriptor string shows.
                onEvent = new GrammarCheckFragment$mountHumanizerSheetHost$1$1$1$1(1, grammarViewModel, GrammarViewModel.class, "onHumanizerSheetEvent", "onHumanizerSheetEvent(Lai/fenribex/grammargpt/feature/humanizer/compose/HumanizerSheetEvent;)V", 0);
                composerRuntime.updateRememberedValue(onEvent);
            }
            HumanizerSheetContent.HumanizerSheet(humanizerState, (Function1) ((KFunction) onEvent), composer, 0);
        } else {
            // When the pass is skipped, the composer keeps what this group emitted before.
            composerRuntime.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
