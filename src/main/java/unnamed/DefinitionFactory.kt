/*
 * Implements one two-argument function whose behavior is chosen by the integer kind fixed at
 * construction, so a single class can stand in for many different lambdas. Kinds 0 to 4 read an
 * integer from the second argument and call methods on the first. Kind 5 builds and returns a
 * block value, and kind 6 turns a packed value into false or a computed result. Kinds 7 and above
 * treat the first argument as a lookup scope. They fetch each constructor dependency from it by
 * class and return a newly built preference object, state holder or view model.
 */
package unnamed

import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyOptionsViewModel
import ai.fenribex.grammargpt.feature.email.templates.EmailTemplatesViewModel
import ai.fenribex.grammargpt.feature.grammar.GrammarViewModel
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseResourceLoader
import android.app.Application
import co.solvaza.library.managers.BaseSharePreference
import java.util.WeakHashMap

/**
 * Shared two-argument lambda: composable blocks, a color save function and
 * Koin definitions, selected by [kind].
 */
class DefinitionFactory(val kind: Int) : Function2<Any?, Any?, Any?> {
    companion object {
        /**
         * Kinds 0 through 4 run identical code, so these five instances behave the same and differ
         * only in object identity.
         */
        @JvmField
        val composableBlock0 = DefinitionFactory(0)

        @JvmField
        val composableBlock1 = DefinitionFactory(1)

        @JvmField
        val composableBlock2 = DefinitionFactory(2)

        @JvmField
        val composableBlock3 = DefinitionFactory(3)

        @JvmField
        val composableBlock4 = DefinitionFactory(4)

        /**
         * Kind 5 is the only shared instance that returns a built object instead of Unit or a
         * Boolean-like value.
         */
        @JvmField
        val composableThemeBlock = DefinitionFactory(5)

        /**
         * Kind 6 is the only shared instance that reads its second argument as a DE rather than a
         * Number.
         */
        @JvmField
        val flagResolver = DefinitionFactory(6)
    }

    /**
     * Dispatches on kind without validating it. Any value not matched by a branch, including
     * negatives and anything above 28, falls to the else branch and builds a GrammarViewModel.
     * Arguments are cast without checks, so a wrong type throws ClassCastException, and a null
     * cast to a non-null type also throws.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                // arg2 must be a Number, and a null or non-numeric value throws here. For example,
                // changed = 3 gives 3 and 3 = 3, so parametersChanged is true and flags is 1.
                // changed = 2 gives parametersChanged false and flags 0, and changed = 0 gives
                // parametersChanged true and flags 0.
                val changed = (arg2 as Number).toInt()
                // Only the low two bits count: parametersChanged is false exactly when they are
                // binary 10, whatever the higher bits hold. For example, changed = 6 (binary 110)
                // also gives false.
                val parametersChanged = (changed and 0b0011) != 0b0010
                val flags = changed and 0b0001
                val composer = arg1 as nH as wu0
                // The Boolean returned by P decides the path: S is called only when P returns
                // false. The branch returns Unit either way.
                if (!composer.P(flags, parametersChanged)) {
                    composer.S()
                }
                return Unit
            }
            // Same masks and the same P-then-S order as kind 0. An edit to one of kinds 0 to 4
            // does not carry over to the other four.
            1 -> {
                val changed = (arg2 as Number).toInt()
                val parametersChanged = (changed and 0b0011) != 0b0010
                val flags = changed and 0b0001
                val composer = arg1 as nH as wu0
                if (!composer.P(flags, parametersChanged)) {
                    composer.S()
                }
                return Unit
            }
            2 -> {
                val changed = (arg2 as Number).toInt()
                val parametersChanged = (changed and 0b0011) != 0b0010
                val flags = changed and 0b0001
                val composer = arg1 as nH as wu0
                if (!composer.P(flags, parametersChanged)) {
                    composer.S()
                }
                return Unit
            }
            3 -> {
                val changed = (arg2 as Number).toInt()
                val parametersChanged = (changed and 0b0011) != 0b0010
                val flags = changed and 0b0001
                val composer = arg1 as nH as wu0
                if (!composer.P(flags, parametersChanged)) {
                    composer.S()
                }
                return Unit
            }
            4 -> {
                val changed = (arg2 as Number).toInt()
                val parametersChanged = (changed and 0b0011) != 0b0010
                val flags = changed and 0b0001
                val composer = arg1 as nH as wu0
                if (!composer.P(flags, parametersChanged)) {
                    composer.S()
                }
                return Unit
            }
            5 -> {
                // Only arg1 is used in this branch; arg2 is ignored.
                val composer = arg1 as nH as wu0
                // Y is called before the reads below, and q(false) is called after the block is
                // built. The block is therefore created between that pair of calls on the same
                // composer.
                composer.Y(-511854661)
                val dimension = Ns.a
                val viewMap: WeakHashMap<*, *> = qk2.w
                // holder is obtained from vq0.n using the same composer. Its l field and 48 form
                // the CW0 that this branch returns in place of Unit.
                val holder = vq0.n(composer)
                val block = CW0(holder.l, 48)
                composer.q(false)
                return block
            }
            6 -> {
                // Only arg2 is read here, and it must be a DE; arg1 is ignored. The result is the
                // Boolean false when the value is 16L, and otherwise whatever VF0.K returns, which
                // is why the return type stays Any?.
                val value = (arg2 as DE).a
                // 16L is the packed value of an unspecified color
                return if (value == 16L) false else VF0.K(value)
            }
            7 -> {
                // Every branch from here on casts arg1 to fK1 and ignores arg2. Each dependency is
                // requested with its class and two nulls, then cast to that class, so a lookup
                // that yields another type throws ClassCastException.
                val scope = arg1 as fK1
                val context = scope.a(Application::class, null, null) as Application
                // Each call constructs a new BaseSharePreference. Several later branches request
                // BaseSharePreference back from the scope instead of building their own.
                return BaseSharePreference(context)
            }
            8 -> {
                val scope = arg1 as fK1
                // Lookups run in the same order as the DictionaryViewModel constructor parameters.
                // The positional call relies on each argument's type matching its slot.
                val loadDictionaryHistoryUseCase = scope.a(LoadDictionaryHistoryUseCase::class, null, null) as LoadDictionaryHistoryUseCase
                val textSpanBuilder = scope.a(TextSpanBuilder::class, null, null) as TextSpanBuilder
                val dictionaryUseCase = scope.a(DictionaryUseCase::class, null, null) as DictionaryUseCase
                return DictionaryViewModel(loadDictionaryHistoryUseCase, textSpanBuilder, dictionaryUseCase)
            }
            9 -> {
                val scope = arg1 as fK1
                // A failure in any of the three lookups throws before WritingViewModel is
                // constructed.
                val historyRepository = scope.a(HistoryRepository::class, null, null) as HistoryRepository
                val expandUseCase = scope.a(ExpandUseCase::class, null, null) as ExpandUseCase
                val shortenUseCase = scope.a(ShortenUseCase::class, null, null) as ShortenUseCase
                return WritingViewModel(historyRepository, expandUseCase, shortenUseCase)
            }
            10 -> {
                val scope = arg1 as fK1
                // Kinds 10 and 27 resolve the same two dependencies in the same order. They pass
                // them to KeyboardSetupViewModel and OnboardingKeyboardSetupViewModel
                // respectively.
                val context = scope.a(Application::class, null, null) as Application
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                return KeyboardSetupViewModel(context, sharePreference)
            }
            11 -> {
                val scope = arg1 as fK1
                // With a single dependency, the lookup and the construction are folded into one
                // expression.
                return ParaphraseViewModel(scope.a(ParaphraseResourceLoader::class, null, null) as ParaphraseResourceLoader)
            }
            12 -> {
                val scope = arg1 as fK1
                // This branch builds a WritingOptionState rather than a view model, from a
                // WritingOptionRepository.
                return WritingOptionState(scope.a(WritingOptionRepository::class, null, null) as WritingOptionRepository)
            }
            13 -> {
                val scope = arg1 as fK1
                // Kinds 13, 14 and 15 each take only BaseSharePreference and differ solely in
                // which onboarding view model they build.
                return Onboarding10ViewModel(scope.a(BaseSharePreference::class, null, null) as BaseSharePreference)
            }
            14 -> {
                val scope = arg1 as fK1
                return Onboarding11ViewModel(scope.a(BaseSharePreference::class, null, null) as BaseSharePreference)
            }
            15 -> {
                val scope = arg1 as fK1
                return Onboarding12ViewModel(scope.a(BaseSharePreference::class, null, null) as BaseSharePreference)
            }
            16 -> {
                val scope = arg1 as fK1
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                // The shared preference comes first and the template repository second, matching
                // the EmailTemplatesViewModel parameter order.
                val templateRepository = scope.a(EmailTemplateRepository::class, null, null) as EmailTemplateRepository
                return EmailTemplatesViewModel(sharePreference, templateRepository)
            }
            17 -> {
                val scope = arg1 as fK1
                // Kind 28 also requests EmailGenerateUseCase, for its own view model.
                return EmailGenerateViewModel(scope.a(EmailGenerateUseCase::class, null, null) as EmailGenerateUseCase)
            }
            18 -> {
                val scope = arg1 as fK1
                // AuthViewModel is built from TokenProvider alone; kind 26 requests TokenProvider
                // from the scope as well.
                return AuthViewModel(scope.a(TokenProvider::class, null, null) as TokenProvider)
            }
            19 -> {
                val scope = arg1 as fK1
                return EmailReplyOptionsViewModel(scope.a(EmailReplyUseCase::class, null, null) as EmailReplyUseCase)
            }
            20 -> {
                // Kinds 20, 22 and 23 use neither argument and construct their view models with no
                // dependencies, so they never touch the scope.
                return DefaultViewModel()
            }
            21 -> {
                val scope = arg1 as fK1
                // Six lookups feed AiDetectorInputViewModel in constructor order. If any one of
                // them throws, no view model is created.
                val creditPool = scope.a(CreditPool::class, null, null) as CreditPool
                val userMediaRepository = scope.a(UserMediaRepository::class, null, null) as UserMediaRepository
                val recordSpendUseCase = scope.a(RecordSpendUseCase::class, null, null) as RecordSpendUseCase
                val requestUseCase = scope.a(RequestUseCase::class, null, null) as RequestUseCase
                val uploader = scope.a(Uploader::class, null, null) as Uploader
                val docConverter = scope.a(ConvertDocToHtmlUseCase::class, null, null) as ConvertDocToHtmlUseCase
                return AiDetectorInputViewModel(creditPool, userMediaRepository, recordSpendUseCase, requestUseCase, uploader, docConverter)
            }
            22 -> {
                return AiDetectorResultViewModel()
            }
            23 -> {
                return HumanizerViewModel()
            }
            24 -> {
                val scope = arg1 as fK1
                // Kinds 24, 25 and 26 all pass TextRepository and ScenarioRepository as their last
                // two arguments. Kind 24 adds BaseSharePreference in front of them, and kind 25
                // adds VoiceRepository.
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                val textRepository = scope.a(TextRepository::class, null, null) as TextRepository
                val scenarioRepository = scope.a(ScenarioRepository::class, null, null) as ScenarioRepository
                return ChooseVoiceViewModel(sharePreference, textRepository, scenarioRepository)
            }
            25 -> {
                val scope = arg1 as fK1
                val voiceRepository = scope.a(VoiceRepository::class, null, null) as VoiceRepository
                val textRepository = scope.a(TextRepository::class, null, null) as TextRepository
                val scenarioRepository = scope.a(ScenarioRepository::class, null, null) as ScenarioRepository
                return CreateVoiceViewModel(voiceRepository, textRepository, scenarioRepository)
            }
            26 -> {
                val scope = arg1 as fK1
                // HumanizerResultViewModel needs four dependencies, with HumanizeUseCase and
                // TokenProvider ahead of the repository pair.
                val humanizeUseCase = scope.a(HumanizeUseCase::class, null, null) as HumanizeUseCase
                val tokenProvider = scope.a(TokenProvider::class, null, null) as TokenProvider
                val textRepository = scope.a(TextRepository::class, null, null) as TextRepository
                val scenarioRepository = scope.a(ScenarioRepository::class, null, null) as ScenarioRepository
                return HumanizerResultViewModel(humanizeUseCase, tokenProvider, textRepository, scenarioRepository)
            }
            27 -> {
                val scope = arg1 as fK1
                val context = scope.a(Application::class, null, null) as Application
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                return OnboardingKeyboardSetupViewModel(context, sharePreference)
            }
            28 -> {
                val scope = arg1 as fK1
                // Fifteen lookups feed FeatureHomeViewModel. The first five, GrammarCheckUseCase
                // through RephraseUseCase, match the first five of the else branch in both type
                // and order.
                val grammarCheckUseCase = scope.a(GrammarCheckUseCase::class, null, null) as GrammarCheckUseCase
                val grammarUseCase = scope.a(GrammarUseCase::class, null, null) as GrammarUseCase
                val paraphraseUseCase = scope.a(ParaphraseUseCase::class, null, null) as ParaphraseUseCase
                val dialectResolver = scope.a(DialectResolver::class, null, null) as DialectResolver
                val rephraseUseCase = scope.a(RephraseUseCase::class, null, null) as RephraseUseCase
                val synonymUseCase = scope.a(SynonymUseCase::class, null, null) as SynonymUseCase
                val antonymUseCase = scope.a(AntonymUseCase::class, null, null) as AntonymUseCase
                val dictionaryUseCase = scope.a(DictionaryUseCase::class, null, null) as DictionaryUseCase
                val emailGenerateUseCase = scope.a(EmailGenerateUseCase::class, null, null) as EmailGenerateUseCase
                val emailReplyUseCase = scope.a(EmailReplyUseCase::class, null, null) as EmailReplyUseCase
                val emailCompletionUseCase = scope.a(EmailCompletionUseCase::class, null, null) as EmailCompletionUseCase
                // BaseSharePreference sits twelfth in this argument list, after the three email
                // use cases.
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                val templatesRepository = scope.a(TemplatesRepository::class, null, null) as TemplatesRepository
                val tonePreference = scope.a(TonePreference::class, null, null) as TonePreference
                val promptRepository = scope.a(PromptRepository::class, null, null) as PromptRepository
                return FeatureHomeViewModel(grammarCheckUseCase, grammarUseCase, paraphraseUseCase, dialectResolver, rephraseUseCase, synonymUseCase, antonymUseCase, dictionaryUseCase, emailGenerateUseCase, emailReplyUseCase, emailCompletionUseCase, sharePreference, templatesRepository, tonePreference, promptRepository)
            }
            else -> {
                // Reached for kind 29 and for every kind not listed above, so an unlisted kind
                // yields a GrammarViewModel rather than an error. It resolves nine dependencies in
                // constructor order.
                val scope = arg1 as fK1
                val grammarCheckUseCase = scope.a(GrammarCheckUseCase::class, null, null) as GrammarCheckUseCase
                val grammarUseCase = scope.a(GrammarUseCase::class, null, null) as GrammarUseCase
                val paraphraseUseCase = scope.a(ParaphraseUseCase::class, null, null) as ParaphraseUseCase
                val dialectResolver = scope.a(DialectResolver::class, null, null) as DialectResolver
                val rephraseUseCase = scope.a(RephraseUseCase::class, null, null) as RephraseUseCase
                val loadGrammarHistoryUseCase = scope.a(LoadGrammarHistoryUseCase::class, null, null) as LoadGrammarHistoryUseCase
                val grammarRepository = scope.a(GrammarRepository::class, null, null) as GrammarRepository
                // The last two lookups are the same TextRepository and ScenarioRepository pair
                // used by kinds 24 to 26.
                val textRepository = scope.a(TextRepository::class, null, null) as TextRepository
                val scenarioRepository = scope.a(ScenarioRepository::class, null, null) as ScenarioRepository
                return GrammarViewModel(grammarCheckUseCase, grammarUseCase, paraphraseUseCase, dialectResolver, rephraseUseCase, loadGrammarHistoryUseCase, grammarRepository, textRepository, scenarioRepository)
            }
        }
    }
}
