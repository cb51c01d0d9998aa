package ai.fenribex.grammargpt.feature.email.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/**
 * Reload action for the email result screen. It always returns Unit.
 */
public final class EmailResultReloadAction implements Function0 {
    public final EmailResultFragment fragment;

    public EmailResultReloadAction(EmailResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        EmailResultViewModel viewModel = this.fragment.getViewModel();
        // With no stored EmailGenerate the call does nothing, and the loading flag is left
        // unchanged; otherwise loading is switched on before the reload starts.
        viewModel.reload();
        return Unit.INSTANCE;
    }
}
