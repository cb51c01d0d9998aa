/*
 * Handles the rephrase screen's bottom action. While usage is restricted and the fragment is still
 * locked, it launches a coroutine in the fragment's lifecycle scope rather than rephrasing;
 * otherwise it starts the rephrase right away.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import androidx.lifecycle.LifecycleOwnerKt;

public final class RephraseBottomActionCallback implements Function0 {
    public final RephraseFragment fragment;

    public RephraseBottomActionCallback(RephraseFragment rephraseFragment) {
        this.fragment = rephraseFragment;
    }

    @Override
    public final Object invoke() {
        RephraseFragment fragment = this.fragment;
        // Both conditions must hold to block the rephrase; an unlocked fragment rephrases even
        // under restriction.
        if (fragment.getUsageGate().isRestricted() && !fragment.isUnlocked()) {
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new RephraseFragment$setupBottomActionView$1$1$1$1(null, fragment), 3);
        } else {
            fragment.startRephrase();
        }
        return Unit.INSTANCE;
    }
}
