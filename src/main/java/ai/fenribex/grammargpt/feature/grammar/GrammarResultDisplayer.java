package ai.fenribex.grammargpt.feature.grammar;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineDispatchers;
import unnamed.GrammarResult;
import unnamed.GrammarResultV1;
import unnamed.GrammarResultV2;
import unnamed.GrammarResultView;
import androidx.lifecycle.LifecycleCoroutineScope;
import unnamed.LifecycleScopes;
import unnamed.MainDispatchers;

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
        String finalResult;
        GrammarResult it = this.result;

        // For a V1 result, an existing result view first shows the view model's current result. No
        // view is created here, unlike the apply step below.
        if (it instanceof GrammarResultV1) {
            GrammarResultView grammarResultView = this.fragment.resultView;
            if (grammarResultView != null) {
                grammarResultView.showResult(this.fragment.getViewModel().currentResult);
            }
        }
        if (it instanceof GrammarResultV1) {
            String text = ((GrammarResultV1) it).data.text;
            // A V1 result with null text is stored as an empty string. Any result that is neither
            // V1 nor V2 throws.
            if (text == null) {
                text = "";
            }
            finalResult = text;
        } else if (it instanceof GrammarResultV2) {
            finalResult = ((GrammarResultV2) it).data.toText();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The applied text is stored before the view is fetched or created, so it is set even when
        // no view is available.
        this.fragment.getViewModel().appliedResult = finalResult;
        Objects.toString(it);
        // This can still return null. The result is then not applied to any view, but
        // appliedResult keeps the new text.
        GrammarResultView grammarResultView2 = this.fragment.getOrCreateResultView();
        if (grammarResultView2 != null) {
            grammarResultView2.applyResult(it);
        }
        LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(this.fragment);
        CoroutineDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
        CoroutineBuilders.launch(scope, MainDispatchers.main, null, new GrammarCheckFragment$displayGrammarResult$1$1(null, this.fragment), 2);
        return Unit.INSTANCE;
    }
}
