/*
 * Compose content for the rephrase dialect entry. On each pass the runtime allows, it reads the
 * current selection, flag and dialect from three state holders and renders dialectEntry with a
 * handler that forwards dialect actions to the fragment's handleDialectAction. The handler lives
 * in the composer's remembered slot, so recompositions reuse one instance until the fragment
 * instance changes.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result;

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ComposerEmpty;
import unnamed.ComposerHandle;
import unnamed.ComposerRuntime;
import unnamed.GeneralUtils;
import unnamed.MutableStateHolder;
import unnamed.ParaphraseDialectSelection;

public final class RephraseDialectContent implements Function2 {
    public final RephraseFragment fragment;
    public final MutableStateHolder selectionState;
    public final MutableStateHolder flagState;
    public final MutableStateHolder dialectState;

    public RephraseDialectContent(RephraseFragment rephraseFragment, MutableStateHolder mutableStateHolder, MutableStateHolder mutableStateHolder2, MutableStateHolder mutableStateHolder3) {
        this.fragment = rephraseFragment;
        this.selectionState = mutableStateHolder;
        this.flagState = mutableStateHolder2;
        this.dialectState = mutableStateHolder3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        int flags = (Integer) obj2;
        // changed is false only when the low two bits equal 2. For example, flags 2 gives changed
        // false and mask 0, while flags 3 gives changed true and mask 1.
        boolean changed = (flags & 3) != 2;
        int mask = flags & 1;
        ComposerRuntime runtime = (ComposerRuntime) composer;
        // When the runtime declines to run this group, the else branch calls skipToGroupEnd so the
        // group's earlier output is kept.
        if (runtime.shouldExecute(mask, changed)) {
            ParaphraseDialectSelection selection = (ParaphraseDialectSelection) selectionState.getValue();
            boolean flag = (Boolean) flagState.getValue();
            ParaphraseDialect dialect = (ParaphraseDialect) dialectState.getValue();
            RephraseFragment fragment = this.fragment;
            boolean instanceChanged = runtime.changedInstance(fragment);
            Object remembered = runtime.rememberedValue();
            // Reuse the remembered action handler unless the fragment changed
            if (instanceChanged || remembered == ComposerEmpty.marker) {
                RephraseFragment$setupDialectEntry$1$1$1$1 handler = new RephraseFragment$setupDialectEntry$1$1$1$1(1, fragment,
                        RephraseFragment.class, "handleDialectAction",
                        "handleDialectAction(Lai/fenribex/grammargpt/feature/paraphrase/dialect/DialectAction;)V",
                        0);
                runtime.updateRememberedValue(handler);
                // The local is replaced as well, so this pass hands dialectEntry the same handler
                // that was just stored.
                remembered = handler;
            }
            GeneralUtils.dialectEntry(selection, flag, dialect, (Function1) remembered, composer, 0);
        } else {
            runtime.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
