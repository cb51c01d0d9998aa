package ai.fenribex.grammargpt.feature.grammar;

import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.GrammarDelegate;

/**
 * Applies a grammar result to the grammar check screen and returns Unit.
 */
public final class GrammarResultDisplayer implements Function0 {
    public final GrammarResult result;
    public final GrammarCheckFragment fragment;

    public GrammarResultDisplayer(GrammarResult result, GrammarCheckFragment grammarCheckFragment) {
        this.result = result;
        this.fragment = grammarCheckFragment;
    }

    @Override
    public final Object invoke() {
        // Any result that is neither V1 nor V2 throws.
        if (!(result instanceof GrammarResult.GrammarResultSuccess) && !(result instanceof GrammarResult.GrammarResultDetailed)) {
            throw new NoWhenBranchMatchedException();
        }
        // The applied (corrected) text is stored before the view is fetched or created, so it is
        // set even when no view is available.
        this.fragment.getGrammarViewModel().updateFormattedResult(true, null);
        // This can still return null. The result is then not applied to any view.
        GrammarDelegate resultView = this.fragment.getOrCreateResultView();
        if (resultView != null) {
            resultView.setGrammarResult(result);
        }
        GrammarCheckFragmentDisplayGrammarResultKt.displayGrammarResult(this.fragment);
        return Unit.INSTANCE;
    }
}
