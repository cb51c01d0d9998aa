/*
 * Builds one function object whose behaviour is fixed by an integer selector, so a single class
 * can act as many unrelated one-argument callbacks. Selectors 0 and 1 draw effects, 2–7 create
 * subscription term views, and several others show or hide a View or do nothing. Selector 17 maps
 * an emoji regex match to a range, 19 filters coroutine context elements, and 9, 28 and the
 * fallback branch register dependency definitions with Koin. Selector 28 calls the fallback branch
 * through a new instance built with selector 29 to fill the keyboard scope before that scope is
 * added to the module. Each call reads only its argument and static holders, so instances keep no
 * state between calls.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import ai.fenribex.grammargpt.feature.directstore.DirectStoreRepository
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyOptionsViewModel
import ai.fenribex.grammargpt.feature.email.templates.EmailTemplatesViewModel
import ai.fenribex.grammargpt.feature.grammar.GrammarViewModel
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.history.helper.HistoryHelper
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposeKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboardViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseHelper
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseViewModel

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import androidx.compose.ui.node.LayoutNodeDrawScope

import co.solvaza.library.extension.ViewExtensions

import kotlin.coroutines.CoroutineContext

import org.koin.core.definition.Kind

/**
 * The selector is fixed at construction and checked on every invoke. Any value other than 0
 * through 28, including 29 and negative numbers, falls into the else branch, which expects a
 * DiScopeDsl argument.
 */
class DispatchLambda(val selector: Int) : Function1<Any?, Any?> {
  /**
   * The return type depends on the case: Unit for drawing, visibility and registration work; a
   * SubscriptionTermView for 2–7; true for 14; a MatchRange or null for 17; an ExecutorDispatcher
   * or null for 19. Every branch that casts p1 throws ClassCastException when given the wrong
   * argument type.
   */
  override fun invoke(p1: Any?): Any? = when(selector) {
    0 -> {
      // Draws content first and then the overlay, so the gradient ends up on top and darkens
      // whatever the node drew.
      val scope = p1 as LayoutNodeDrawScope
      // Without this call the node's own content would not be drawn, and only the gradient would
      // show.
      scope.drawContent()
      // Darkening gradient drawn over the content
      val stops = arrayOf(
        Pairs.of(ColorPalette.transparent, 0.0f),
        Pairs.of(ColorPalette.withAlpha(ColorPalette.black, 0.35f), 0.5f),
        Pairs.of(ColorPalette.withAlpha(ColorPalette.black, 0.6f), 1.0f)
      )
      // The alpha rises from 0 to 0.35 over the first half of the gradient and only by a further
      // 0.25, to 0.6, over the second half. The darkening is therefore steepest near the start.
      DrawingScope.drawRect(scope, BrushFactory.linearGradient(stops, Float.POSITIVE_INFINITY), 0L, 0L, 0.0f, null, 6, 62)
      Unit
    }
    1 -> {
      val scope = p1 as DrawingScope
      // Both radii pass through the scope's toPx, so the blur and the corner rounding follow the
      // scope's conversion rather than fixed pixel counts.
      val blurRadius = scope.toPx(14)
      val cornerRadius = scope.toPx(16)
      // Drops to the platform canvas because BlurMaskFilter works on an android.graphics.Paint,
      // not on a Compose brush.
      val canvas = CanvasConverter.nativeCanvas(scope.drawContext().canvas())
      // Blurred red glow behind the content, shifted down a little
      val paint = Paint(1)
      // An alpha of 186 out of 255 is about 73 % opacity, so the red glow lets some of what lies
      // beneath show through.
      paint.color = Color.argb(186, 255, 89, 89)
      // The NORMAL style blurs both inside and outside the shape's edge by blurRadius, so the glow
      // spreads past the rectangle's outline.
      paint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
      val offset = 4f
      // The same offset is converted again when computing the bottom edge, so top and bottom shift
      // by an equal amount and the shape keeps the scope's full height.
      val top = scope.toPx(offset)
      // The size is packed into one Long: the high 32 bits hold the width's float bits and the low
      // 32 bits hold the height's. For example, 100f by 50f is packed as 0x42C8000042480000, which
      // unpacks to width 0x42C80000 (100f) and height 0x42480000 (50f).
      val width = Float.fromBits((scope.size() shr 32).toInt())
      val height = Float.fromBits((scope.size() and 0xffffffffL).toInt())
      // The rectangle spans the full width and height, moved down by top. With top 8, width 100
      // and height 50, it runs from (0, 8) to (100, 58).
      canvas.drawRoundRect(0.0f, top, width, scope.toPx(offset) + height, cornerRadius, cornerRadius, paint)
      Unit
    }
    2 -> {
      val context = p1 as Context
      // Each call creates a new view bound to the given Context; apply returns that view, which
      // becomes the invoke result.
      SubscriptionTermView(context).apply {
        setTextColor(R.color.color_daynight_black60)
      }
    }
    3 -> {
      val context = p1 as Context
      // Same construction as selector 2, but with the black_60 colour resource instead of the
      // day/night one.
      SubscriptionTermView(context).apply {
        setTextColor(R.color.black_60)
      }
    }
    4 -> {
      val context = p1 as Context
      // Identical to selector 2: cases 2, 4 and 5 produce the same view, and cases 3 and 6
      // likewise match each other.
      SubscriptionTermView(context).apply {
        setTextColor(R.color.color_daynight_black60)
      }
    }
    5 -> {
      val context = p1 as Context
      SubscriptionTermView(context).apply {
        setTextColor(R.color.color_daynight_black60)
      }
    }
    6 -> {
      val context = p1 as Context
      SubscriptionTermView(context).apply {
        setTextColor(R.color.black_60)
      }
    }
    7 -> {
      val context = p1 as Context
      SubscriptionTermView(context).apply {
        // Only selector 7 uses the black_80 resource, giving darker term text than the other
        // view-building cases.
        setTextColor(R.color.black_80)
      }
    }
    8 -> {
      // The cast only checks the argument's type; the value is discarded and a non-Int argument
      // throws ClassCastException.
      p1 as Int
      Unit
    }
    9 -> {
      // Registers use cases as Koin Factory definitions, so every resolution builds a new
      // instance. Each definition is keyed by its class in the root scope with no extra qualifier
      // and no secondary types.
      val module = p1 as DiModule
      val rootQualifier = DiScopes.rootQualifier
      val kind = Kind.Factory
      val reflection = ReflectionHolder.factory
      // The creation code for each type is itself a selector-dispatched lambda: the lambda class
      // and its index together pick the constructor call, not the index alone.
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GrammarCheckUseCase::class.java), null, UseCaseDefinitionLambda(0), kind, emptyList())))
      // Index 22 appears both here and for DictionaryUseCase; they belong to different lambda
      // classes, ExtraUseCaseDefinitionLambda and UseCaseDefinitionLambda, so they select
      // different code.
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GrammarUseCase::class.java), null, ExtraUseCaseDefinitionLambda(22), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParaphraseUseCase::class.java), null, UseCaseDefinitionLambda(4), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(RephraseUseCase::class.java), null, UseCaseDefinitionLambda(16), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ToneUseCase::class.java), null, UseCaseDefinitionLambda(23), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(SummarizeUseCase::class.java), null, UseCaseDefinitionLambda(24), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailGenerateUseCase::class.java), null, UseCaseDefinitionLambda(25), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailReplyUseCase::class.java), null, UseCaseDefinitionLambda(26), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailCompletionUseCase::class.java), null, UseCaseDefinitionLambda(27), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(SynonymUseCase::class.java), null, UseCaseDefinitionLambda(28), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AntonymUseCase::class.java), null, UseCaseDefinitionLambda(11), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DictionaryUseCase::class.java), null, UseCaseDefinitionLambda(22), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ExpandUseCase::class.java), null, UseCaseDefinitionLambda(29), kind, emptyList())))
      // From here on, the AppDefinitionLambda class supplies the creation code, with its indices 0
      // to 4.
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ShortenUseCase::class.java), null, AppDefinitionLambda(0), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ExtractTextUseCase::class.java), null, AppDefinitionLambda(1), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParseFileUseCase::class.java), null, AppDefinitionLambda(2), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ConvertDocToHtmlUseCase::class.java), null, AppDefinitionLambda(3), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(UploadFileUseCase::class.java), null, AppDefinitionLambda(4), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(RewriteUseCase::class.java), null, ExtraUseCaseDefinitionLambda(20), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(SaveHistoryUseCase::class.java), null, ExtraUseCaseDefinitionLambda(21), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DeleteHistoryUseCase::class.java), null, ExtraUseCaseDefinitionLambda(23), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AiDetectUseCase::class.java), null, ExtraUseCaseDefinitionLambda(24), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(HumanizeUseCase::class.java), null, ExtraUseCaseDefinitionLambda(25), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(TranslateUseCase::class.java), null, ExtraUseCaseDefinitionLambda(26), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadGrammarHistoryUseCase::class.java), null, ExtraUseCaseDefinitionLambda(27), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadParaphraseHistoryUseCase::class.java), null, ExtraUseCaseDefinitionLambda(28), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadWritingHistoryUseCase::class.java), null, ExtraUseCaseDefinitionLambda(29), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadDictionaryHistoryUseCase::class.java), null, UseCaseDefinitionLambda(1), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadSynonymHistoryUseCase::class.java), null, UseCaseDefinitionLambda(2), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadEmailHistoryUseCase::class.java), null, UseCaseDefinitionLambda(3), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadAiDetectorHistoryUseCase::class.java), null, UseCaseDefinitionLambda(5), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(LoadHumanizerHistoryUseCase::class.java), null, UseCaseDefinitionLambda(6), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GetVoicesUseCase::class.java), null, UseCaseDefinitionLambda(7), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(CreateVoiceUseCase::class.java), null, UseCaseDefinitionLambda(8), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DeleteVoiceUseCase::class.java), null, UseCaseDefinitionLambda(9), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(UpdateVoiceUseCase::class.java), null, UseCaseDefinitionLambda(10), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GetTemplatesUseCase::class.java), null, UseCaseDefinitionLambda(12), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GetTemplateCategoriesUseCase::class.java), null, UseCaseDefinitionLambda(13), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GetLanguagesUseCase::class.java), null, UseCaseDefinitionLambda(14), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GetDialectsUseCase::class.java), null, UseCaseDefinitionLambda(15), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(CheckUsageLimitUseCase::class.java), null, UseCaseDefinitionLambda(17), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ClearHistoryUseCase::class.java), null, UseCaseDefinitionLambda(18), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ExportResultUseCase::class.java), null, UseCaseDefinitionLambda(19), kind, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ReportResultUseCase::class.java), null, UseCaseDefinitionLambda(20), kind, emptyList())))
      // The last entry registers SharedHelper under the same per-call rule, so it gets no shared
      // instance from this definition.
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(SharedHelper::class.java), null, UseCaseDefinitionLambda(21), kind, emptyList())))
      Unit
    }
    10 -> {
      val builder = p1 as ClientPluginBuilder
      // The cast only checks that the plugin config has the expected type; no setting of the
      // config is read or changed.
      builder.pluginConfig as SaveBodyConfig
      io.ktor.client.plugins.d.a()
        .m("The SaveBodyPlugin plugin is deprecated and can be safely removed. Request bodies are now saved in memory by default for all non-streaming responses.")
      Unit
    }
    11 -> Unit
    12 -> {
      // The packed value is read and then ignored; the cast still throws ClassCastException first
      // if the argument is not a PackedValue.
      val packed = (p1 as PackedValue).packedValue
      // Every call with this selector ends by throwing, so callers never receive a return value
      // from it.
      throw NullPointerException()
    }
    // Cases 11, 13 and 18 never cast the argument, so any value, including null, is accepted and
    // ignored.
    13 -> Unit
    // Returns true for any argument without reading it, including null.
    14 -> true
    15 -> {
      val view = p1 as View
      // Cases 15, 16, 22, 23, 25 and 27 hide the view, and cases 20, 21, 24 and 26 show it; the
      // argument must be a View.
      ViewExtensions.hide(view)
      Unit
    }
    16 -> {
      val view = p1 as View
      ViewExtensions.hide(view)
      Unit
    }
    17 -> {
      val result = p1 as MatchResult
      val value = result.value
      // The emoji table must be loaded before the lookup; otherwise the map could be empty and
      // every match would return null.
      EmojiProviderHolder.ensureLoaded()
      // The lookup key is the exact matched text, so a match that differs from a table key by even
      // one code unit finds no entry.
      val entry = EmojiProviderHolder.emojis.get(value.toString()) as EmojiEntry?
      if (entry != null) {
        // Match range with an exclusive end
        val range = IntRange(result.range.first, result.range.last + 1)
        // Kotlin's match range is inclusive. A two-character match at indices 3..4 therefore
        // becomes IntRange(3, 5), where the end is one past the last character.
        MatchRange(entry, range)
      } else {
        // Returning null marks the match as having no known emoji, so callers can skip it.
        null
      }
    }
    18 -> Unit
    19 -> {
      val element = p1 as CoroutineContext.Element
      // Returns the element itself when it is an ExecutorDispatcher and null for any other
      // element; only the earlier cast to Element can throw.
      element as? ExecutorDispatcher
    }
    20 -> {
      val view = p1 as View
      ViewVisibility.show(view)
      Unit
    }
    21 -> {
      val view = p1 as View
      ViewVisibility.show(view)
      Unit
    }
    22 -> {
      val view = p1 as View
      ViewExtensions.hide(view)
      Unit
    }
    23 -> {
      val view = p1 as View
      ViewExtensions.hide(view)
      Unit
    }
    24 -> {
      val view = p1 as View
      ViewVisibility.show(view)
      Unit
    }
    25 -> {
      val view = p1 as View
      ViewExtensions.hide(view)
      Unit
    }
    26 -> {
      val view = p1 as View
      ViewVisibility.show(view)
      Unit
    }
    27 -> {
      val view = p1 as View
      ViewExtensions.hide(view)
      Unit
    }
    28 -> {
      // Builds the main app module. Singletons and root factories are registered first, then the
      // keyboard scope, then the screen view models.
      val module = p1 as DiModule
      val rootQualifier = DiScopes.rootQualifier
      val singleton = Kind.Singleton
      val reflection = ReflectionHolder.factory
      // Singleton kind means Koin builds one shared instance on first resolution and reuses it for
      // every later request from this module.
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DirectStoreRepository::class.java), null, AppDefinitionLambda(13), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(HistoryHelper::class.java), null, AppDefinitionLambda(14), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(UserSessionManager::class.java), null, AppDefinitionLambda(15), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DictionaryRepository::class.java), null, AppDefinitionLambda(16), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AppPreferences::class.java), null, AppDefinitionLambda(17), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParaphraseHelper::class.java), null, AppDefinitionLambda(18), singleton, emptyList())))
      module.register(SingletonFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(WritingRepository::class.java), null, AppDefinitionLambda(19), singleton, emptyList())))
      // The view models below use Factory kind, so each injection point gets its own new instance.
      val factory = Kind.Factory
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GrammarKeyboardViewModel::class.java), null, AppDefinitionLambda(20), factory, emptyList())))
      // The root-level ParaphraseKeyboardViewModel carries paraphraseQualifier, while the scoped
      // one registered by the else branch uses paraphraseScopedQualifier. The differing qualifiers
      // keep the two definitions under separate keys.
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParaphraseKeyboardViewModel::class.java), KeyboardQualifiers.paraphraseQualifier, AppDefinitionLambda(8), factory, emptyList())))
      module.register(PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DictionaryKeyboardViewModel::class.java), null, AppDefinitionLambda(9), factory, emptyList())))
      // Keyboard scope, filled in by selector 29
      val keyboardScope = KeyboardQualifiers.keyboardScope
      // Runs the else branch against the keyboard scope through a new instance, because selector
      // 29 has no case of its own. This registers the scoped keyboard view models into the same
      // module.
      DispatchLambda(29).invoke(DiScopeDsl(keyboardScope, module))
      // The scope qualifier is recorded on the module only after its definitions are registered;
      // Koin needs it listed here before scoped instances can be created for it.
      module.scopes.add(keyboardScope)
      // Each view model follows the same three steps: build the per-call factory, register it,
      // then wrap module and factory in a ModuleDefinition whose result is not kept.
      var viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AuthViewModel::class.java), null, ViewModelDefinitionLambda(18), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(OnboardingKeyboardSetupViewModel::class.java), null, ViewModelDefinitionLambda(27), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(FeatureHomeViewModel::class.java), null, ViewModelDefinitionLambda(28), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GrammarViewModel::class.java), null, ViewModelDefinitionLambda(29), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      // Creation code for the next four view models comes from ScreenViewModelDefinitionLambda,
      // indices 0 to 3; the rest return to ViewModelDefinitionLambda.
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(GrammarResultViewModel::class.java), null, ScreenViewModelDefinitionLambda(0), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(RephraseViewModel::class.java), null, ScreenViewModelDefinitionLambda(1), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParaphraseDialectViewModel::class.java), null, ScreenViewModelDefinitionLambda(2), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(HistoryViewModel::class.java), null, ScreenViewModelDefinitionLambda(3), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(SynonymViewModel::class.java), null, ScreenViewModelDefinitionLambda(4), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      // ViewModelDefinitionLambda indices 8 through 26 run in order below, except 18, which was
      // used for AuthViewModel at the start of this group.
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(DictionaryViewModel::class.java), null, ViewModelDefinitionLambda(8), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(WritingViewModel::class.java), null, ViewModelDefinitionLambda(9), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(KeyboardSetupViewModel::class.java), null, ViewModelDefinitionLambda(10), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ParaphraseViewModel::class.java), null, ViewModelDefinitionLambda(11), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      // WritingOptionState is registered with the same per-call rule as the view models around it.
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(WritingOptionState::class.java), null, ViewModelDefinitionLambda(12), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(Onboarding10ViewModel::class.java), null, ViewModelDefinitionLambda(13), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(Onboarding11ViewModel::class.java), null, ViewModelDefinitionLambda(14), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(Onboarding12ViewModel::class.java), null, ViewModelDefinitionLambda(15), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailTemplatesViewModel::class.java), null, ViewModelDefinitionLambda(16), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailGenerateViewModel::class.java), null, ViewModelDefinitionLambda(17), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailReplyOptionsViewModel::class.java), null, ViewModelDefinitionLambda(19), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(EmailComposeViewModel::class.java), null, ViewModelDefinitionLambda(20), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AiDetectorInputViewModel::class.java), null, ViewModelDefinitionLambda(21), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(AiDetectorResultViewModel::class.java), null, ViewModelDefinitionLambda(22), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(HumanizerViewModel::class.java), null, ViewModelDefinitionLambda(23), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(ChooseVoiceViewModel::class.java), null, ViewModelDefinitionLambda(24), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(CreateVoiceViewModel::class.java), null, ViewModelDefinitionLambda(25), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      viewModelFactory = PerCallFactory(DiBeanDefinition(rootQualifier, reflection.getOrCreateKotlinClass(HumanizerResultViewModel::class.java), null, ViewModelDefinitionLambda(26), factory, emptyList()))
      module.register(viewModelFactory)
      ModuleDefinition(module, viewModelFactory)
      Unit
    }
    else -> {
      // Every definition here uses the given scope's qualifier and Scoped kind. Koin keeps one
      // instance per open scope instance, shared inside it and dropped when the scope closes.
      val scope = p1 as DiScopeDsl
      val kind = Kind.Scoped
      val reflection = ReflectionHolder.factory
      // This definition carries a qualifier so it cannot collide with the root
      // ParaphraseKeyboardViewModel registered by selector 28.
      val paraphraseFactory = ScopedFactory(
        DiBeanDefinition(scope.scopeQualifier, reflection.getOrCreateKotlinClass(ParaphraseKeyboardViewModel::class.java), KeyboardQualifiers.paraphraseScopedQualifier, AppDefinitionLambda(10), kind, emptyList())
      )
      // Definitions go into the module that owns the scope, so they load together with that
      // module.
      val module = scope.module
      module.register(paraphraseFactory)
      // This and the next definition have no qualifier; each is keyed only by its class within the
      // keyboard scope.
      module.register(ScopedFactory(
        DiBeanDefinition(scope.scopeQualifier, reflection.getOrCreateKotlinClass(EmailComposeKeyboardViewModel::class.java), null, AppDefinitionLambda(11), kind, emptyList())
      ))
      module.register(ScopedFactory(
        DiBeanDefinition(scope.scopeQualifier, reflection.getOrCreateKotlinClass(TranslateKeyboardViewModel::class.java), null, AppDefinitionLambda(12), kind, emptyList())
      ))
      Unit
    }
  }
}
