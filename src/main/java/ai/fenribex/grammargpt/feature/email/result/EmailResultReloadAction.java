package ai.fenribex.grammargpt.feature.email.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.CoroutineBuilders;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.CoroutineScopeHolder;
import unnamed.Dispatchers;
import unnamed.EmailGenerate;
import unnamed.EmailGenerateViewModel;
import unnamed.GeneralUtils;
import unnamed.MainDispatcher;

/**
 * Reload action for the email result screen. It always returns Unit.a.
 */
public final class EmailResultReloadAction implements Function0 {
    public final EmailResultFragment fragment;

    public EmailResultReloadAction(EmailResultFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public final Object invoke() {
        EmailGenerateViewModel viewModel = this.fragment.getViewModel();
        EmailGenerate emailGenerate = viewModel.emailGenerate;
        // With no stored EmailGenerate the call does nothing, and the loading flag is left
        // unchanged.
        if (emailGenerate != null) {
            // Loading is switched on before the launch, so it is already set when the reload
            // coroutine starts.
            viewModel.setLoading(true);
            CoroutineScopeHolder scope = GeneralUtils.getViewModelScope(viewModel);
            CoroutineDispatcher dispatcher = Dispatchers.a;
            CoroutineBuilders.launch(scope, MainDispatcher.dispatcher, null, new EmailResultViewModel$reload$1(viewModel, emailGenerate, null), 2);
        }
        return Unit.a;
    }
}
