/*
 * Supplies the stored GrammarCheckFragment on demand. Every switch branch returns that same
 * instance, so switching_field does not change the result.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment;

import kotlin.jvm.functions.Function0;

public final class FragmentProvider implements Function0 {
    public final int switching_field;
    public final GrammarCheckFragment fragment;

    public FragmentProvider(GrammarCheckFragment fragment, int i) {
        this.switching_field = i;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return this.fragment;
            case 1:
                return this.fragment;
            default:
                return this.fragment;
        }
    }
}
