/*
 * Compose content for the settings dialect card. It reads the dialect from the selection state and
 * renders dialectCard with a handler that forwards dialect actions to the fragment's
 * handleDialectAction. The handler is kept in the composer's remembered slot and rebuilt only when
 * the slot is empty or the fragment instance changes.
 */
package ai.fenribex.grammargpt.feature.setting;

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ComposerEmpty;
import unnamed.ComposerHandle;
import unnamed.ComposerRuntime;
import unnamed.DialectComposables;
import unnamed.MutableStateHolder;
import unnamed.ParaphraseDialectSelection;

public final class SettingDialectCardContent implements Function2 {
    public final SettingFragment fragment;
    public final MutableStateHolder selectionState;

    public SettingDialectCardContent(SettingFragment settingFragment, MutableStateHolder mutableStateHolder) {
        this.fragment = settingFragment;
        this.selectionState = mutableStateHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        int flags = (Integer) obj2;
        // changed is false only when the low two bits equal 2. For example, flags 2 gives changed
        // false with mask 0, and flags 1 gives changed true with mask 1.
        boolean changed = (flags & 3) != 2;
        int mask = flags & 1;
        ComposerRuntime runtime = (ComposerRuntime) composer;
        if (runtime.shouldExecute(mask, changed)) {
            // Only the dialect field of the selection is used; other parts of the selection do not
            // reach the card.
            ParaphraseDialect dialect = ((ParaphraseDialectSelection) selectionState.getValue()).dialect;
            SettingFragment fragment = this.fragment;
            boolean instanceChanged = runtime.changedInstance(fragment);
            Object remembered = runtime.rememberedValue();
            // Reuse the remembered action handler unless the fragment changed
            if (instanceChanged || remembered == ComposerEmpty.marker) {
                remembered = new SettingFragment$setupDialectCard$1$1$1$1$1(1, fragment, SettingFragment.class, "handleDialectAction",
                        "handleDialectAction(Lai/fenribex/grammargpt/feature/paraphrase/dialect/DialectAction;)V",
                        0);
                // remembered already refers to the new handler, so the slot and this pass's
                // dialectCard call share one instance.
                runtime.updateRememberedValue(remembered);
            }
            DialectComposables.dialectCard(dialect, (Function1) remembered, null, composer, 0);
        } else {
            // Skipping keeps the card's earlier output when the runtime declines to run this
            // group.
            runtime.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
