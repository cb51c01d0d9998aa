/*
 * Implements many unrelated one-argument callbacks in a single class, and the constructor's
 * caseIndex picks which body runs. Some cases read a field, test a character or rebuild a pair,
 * some paint a gradient or build a text view, and several register singleton definitions into a
 * Koin-style registry. Every case casts its argument to the type it expects, so a caller has to
 * pair each index with the right kind of argument. No state is shared between calls, and the only
 * field is the fixed index.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.data.api.GoogleTranslateApiImpl
import ai.fenribex.grammargpt.data.api.MediaStorageApi
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import android.content.Context
import android.view.View
import androidx.compose.ui.node.LayoutNodeDrawScope
import kotlin.coroutines.CoroutineContext
import kotlin.text.StringsKt
import okhttp3.OkHttpClient
import org.koin.core.definition.Kind

// Shared body for several small lambdas; caseIndex selects which one runs.
class DispatchLambda2(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Runs the body chosen by caseIndex. If the argument is not the type that body casts to, the
     * call fails with a cast error before any work is done. A negative index or one above 28 falls
     * through to the last branch.
     */
    override fun invoke(p: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Returns the item's key as it is, with no copy or conversion.
                val item = p as KeyedItem
                return item.key
            }

            1 -> {
                // Only the cast runs here, and the result is always Unit, so the callback only
                // checks that it got a Long.
                p as Long
                return Unit
            }

            2 -> {
                // Same as case 1: the Long is checked by the cast and then ignored.
                p as Long
                return Unit
            }

            3 -> {
                // The cast allows null, so this case accepts null or a SemanticsScope and does
                // nothing with it.
                p as SemanticsScope?
                return Unit
            }

            4 -> {
                // The argument can be null here, but the next cast to a non-null type fails on
                // null, so callers must pass a SemanticsParentNode.
                val node = p as TreeNode?
                val parent = node as SemanticsParentNode
                // The flag is cleared before the invalidation request, so anything recomputed from
                // that request reads the inactive state.
                parent.active = false
                ComposeHostHelper.layoutNodeOf(parent).invalidateSemantics()
                // Always returns false after the side effects, whatever the node's earlier state
                // was.
                return false
            }

            5 -> {
                val option = p as OptionItem
                // Returns the option's value unchanged.
                return option.value
            }

            6 -> {
                val entry = p as TypedEntry
                // Gives the name of the entry's type, not the entry itself.
                return entry.type.name
            }

            7 -> {
                val m = p as ScopeRegistry2
                val qualifier = RootScope.qualifier
                val kind = Kind.Singleton
                // Creates the credit pool as a singleton in the root scope, using its own factory
                // and no named qualifier.
                val definition = Definition(qualifier, FirestoreCreditPool::class, null, Function2Factory(29), kind, emptyList())
                val instance = InstanceFactory(definition)
                m.register(instance)
                // Binds the registered instance to CreditPool as well, so a lookup by that type
                // finds the same singleton. It has to run after register so that it binds the
                // factory that is actually stored.
                Bindings.bind(DefinitionBinding(m, instance), CreditPool::class)
                // The purchase manager is registered after the pool, each with its own factory.
                val definition2 = Definition(qualifier, ConsumablePurchaseManager::class, null, ModuleFactory(0), kind, emptyList())
                val instance2 = InstanceFactory(definition2)
                m.register(instance2)
                return Unit
            }

            8 -> {
                // Cases 8 and 11 have identical bodies, and so do cases 9 and 10, so each pair
                // gives the same result for the same character.
                return CharClasses.isWordChar(p as Char)
            }

            9 -> {
                return CharClasses.isSpaceChar(p as Char)
            }

            10 -> {
                return CharClasses.isSpaceChar(p as Char)
            }

            11 -> {
                return CharClasses.isWordChar(p as Char)
            }

            12 -> {
                val result = p as MatchResult
                // Reads capture group 2 and capture group 4 by index, and a group that did not
                // take part in the match becomes an empty string. For example, if group 2 matched
                // "abc" and group 4 did not take part, the result is the pair ("abc", "").
                val group = result.groups[2]
                var s = ""
                val first = group?.value ?: ""
                val group1 = result.groups[4]
                if (group1 != null) {
                    s = group1.value
                }
                return first to s
            }

            13 -> {
                @Suppress("UNCHECKED_CAST")
                val cookie = p as Pair<Any?, Any?>
                // Both calls must return true for the second value checked against a double-quote
                // character. Only then is a copy returned, with second replaced by the result of
                // StringsKt.Y. Otherwise the original pair is returned as the same object. The
                // second value must be a String or the cast fails.
                return if (kotlin.text.d.x(cookie.second as String, "\"", false)
                    && kotlin.text.d.o(cookie.second as String, "\"", false)
                ) cookie.copy(second = StringsKt.Y(cookie.second as String)) else cookie
            }

            14 -> {
                // Accepts null or a CanvasDrawer and draws nothing.
                p as CanvasDrawer?
                return Unit
            }

            15 -> {
                // Keeps the context element only when it is an AppDispatcher. Any other element,
                // and null, gives null.
                val element = p as CoroutineContext.Element?
                return if (element is AppDispatcher) element else null
            }

            16 -> {
                val m = p as ScopeRegistry2
                val qualifier = RootScope.qualifier
                val kind = Kind.Singleton
                // Registers one singleton for daily free usage, built by factory 5 of the module
                // factories.
                val definition = Definition(qualifier, DailyFreeUsage::class, null, ModuleFactory(5), kind, emptyList())
                val instance = InstanceFactory(definition)
                m.register(instance)
                return Unit
            }

            17 -> {
                val m = p as ScopeRegistry2
                val qualifier = RootScope.qualifier
                val kind = Kind.Singleton
                // Registers 29 root-scope singletons one after another, each with its own factory.
                // The first 13 use module factories 16 and 19 through 29, and 16 is also used
                // elsewhere here. Where two definitions share a type, the named qualifier is what
                // tells them apart.
                val instance = InstanceFactory(Definition(qualifier, UserSettingsStore::class, null, ModuleFactory(16), kind, emptyList()))
                m.register(instance)
                val instance2 = InstanceFactory(Definition(qualifier, NetworkStatusMonitor::class, null, ModuleFactory(8), kind, emptyList()))
                m.register(instance2)
                val instance3 = InstanceFactory(Definition(qualifier, PromptTemplateStore::class, null, ModuleFactory(19), kind, emptyList()))
                m.register(instance3)
                val instance4 = InstanceFactory(Definition(qualifier, ProofreadService::class, null, ModuleFactory(20), kind, emptyList()))
                m.register(instance4)
                val instance5 = InstanceFactory(Definition(qualifier, DocumentHistoryStore::class, null, ModuleFactory(21), kind, emptyList()))
                m.register(instance5)
                val instance6 = InstanceFactory(Definition(qualifier, TextToolService::class, null, ModuleFactory(22), kind, emptyList()))
                m.register(instance6)
                val instance7 = InstanceFactory(Definition(qualifier, ConversationStore::class, null, ModuleFactory(23), kind, emptyList()))
                m.register(instance7)
                val instance8 = InstanceFactory(Definition(qualifier, WritingStyleStore::class, null, ModuleFactory(24), kind, emptyList()))
                m.register(instance8)
                val instance9 = InstanceFactory(Definition(qualifier, HistoryRepositoryImpl::class, null, ModuleFactory(25), kind, emptyList()))
                m.register(instance9)
                val instance10 = InstanceFactory(Definition(qualifier, ContentRepository::class, null, ModuleFactory(26), kind, emptyList()))
                m.register(instance10)
                val instance11 = InstanceFactory(Definition(qualifier, PremiumStatusRepository::class, null, ModuleFactory(27), kind, emptyList()))
                m.register(instance11)
                val instance12 = InstanceFactory(Definition(qualifier, AiResponseParser::class, null, ModuleFactory(28), kind, emptyList()))
                m.register(instance12)
                val instance13 = InstanceFactory(Definition(qualifier, DraftStore::class, null, ModuleFactory(29), kind, emptyList()))
                m.register(instance13)
                val instance14 = InstanceFactory(Definition(qualifier, FileTypeDetector::class, null, DefinitionFactory(0), kind, emptyList()))
                m.register(instance14)
                // The four FileParser definitions differ only by their named qualifier. Without a
                // name they would share one key and each would replace or clash with the one
                // before it. A lookup has to use the same name string to get the txt, pdf, docx or
                // rtf parser.
                val w = Qualifiers.named("file_parser_txt")
                val instance15 = InstanceFactory(Definition(qualifier, FileParser::class, w, DefinitionFactory(1), kind, emptyList()))
                m.register(instance15)
                val w2 = Qualifiers.named("file_parser_pdf")
                val instance16 = InstanceFactory(Definition(qualifier, FileParser::class, w2, DefinitionFactory(2), kind, emptyList()))
                m.register(instance16)
                val w3 = Qualifiers.named("file_parser_docx")
                val instance17 = InstanceFactory(Definition(qualifier, FileParser::class, w3, DefinitionFactory(3), kind, emptyList()))
                m.register(instance17)
                val w4 = Qualifiers.named("file_parser_rtf")
                val instance18 = InstanceFactory(Definition(qualifier, FileParser::class, w4, DefinitionFactory(4), kind, emptyList()))
                m.register(instance18)
                val instance19 = InstanceFactory(Definition(qualifier, FileParserRepositoryImpl::class, null, ModuleFactory(6), kind, emptyList()))
                m.register(instance19)
                val instance20 = InstanceFactory(Definition(qualifier, LanguageRepository::class, null, ModuleFactory(7), kind, emptyList()))
                m.register(instance20)
                val instance21 = InstanceFactory(Definition(qualifier, DocumentExporter::class, null, ModuleFactory(9), kind, emptyList()))
                m.register(instance21)
                val instance22 = InstanceFactory(Definition(qualifier, ClipboardHelper::class, null, ModuleFactory(10), kind, emptyList()))
                m.register(instance22)
                val instance23 = InstanceFactory(Definition(qualifier, PendingGrantRepositoryImpl::class, null, ModuleFactory(11), kind, emptyList()))
                m.register(instance23)
                val instance24 = InstanceFactory(Definition(qualifier, GrammarApiService::class, null, ModuleFactory(12), kind, emptyList()))
                m.register(instance24)
                // The translate API's OkHttpClient is registered under a name, so an unnamed
                // OkHttpClient lookup does not find it.
                val w5 = Qualifiers.named("google_translate_okhttp")
                val instance25 = InstanceFactory(Definition(qualifier, OkHttpClient::class, w5, ModuleFactory(13), kind, emptyList()))
                m.register(instance25)
                val instance26 = InstanceFactory(Definition(qualifier, GoogleTranslateApiImpl::class, null, ModuleFactory(14), kind, emptyList()))
                m.register(instance26)
                val instance27 = InstanceFactory(Definition(qualifier, TranslationRepository::class, null, ModuleFactory(15), kind, emptyList()))
                m.register(instance27)
                val instance28 = InstanceFactory(Definition(qualifier, MediaStorageApi::class, null, ModuleFactory(17), kind, emptyList()))
                m.register(instance28)
                val instance29 = InstanceFactory(Definition(qualifier, UploadRepository::class, null, ModuleFactory(18), kind, emptyList()))
                m.register(instance29)
                return Unit
            }

            18 -> {
                val m = p as ScopeRegistry2
                val qualifier = RootScope.qualifier
                val kind = Kind.Singleton
                // Registers the three ad and consent managers as singletons, each with its own
                // definition factory.
                val instance = InstanceFactory(Definition(qualifier, AdPlacementManager::class, null, DefinitionFactory(5), kind, emptyList()))
                m.register(instance)
                val instance2 = InstanceFactory(Definition(qualifier, ConsentManager::class, null, DefinitionFactory(6), kind, emptyList()))
                m.register(instance2)
                val instance3 = InstanceFactory(Definition(qualifier, InterstitialAdManager::class, null, DefinitionFactory(7), kind, emptyList()))
                m.register(instance3)
                return Unit
            }

            19 -> {
                val list = p as List<*>
                // Expects a list holding an Int at index 0 and a Float at index 1, and the casts
                // fail for anything else. For example, [3, 0.5f] gives a pager state with 3 and
                // 0.5f.
                val intValue = list[0] as Int
                val floatValue = list[1] as Float
                // The page-count provider keeps the whole list together with the value 0, instead
                // of only the two values read above.
                val provider = PageCountProvider(list, 0)
                return PagerStateImpl(intValue, floatValue, provider)
            }

            20 -> {
                // Same as case 14: the draw callback accepts null or a CanvasDrawer and does
                // nothing.
                p as CanvasDrawer?
                return Unit
            }

            21 -> {
                val m = p as ScopeRegistry2
                val qualifier = RootScope.qualifier
                val kind = Kind.Singleton
                // Registers only the remote flags manager, built by definition factory 9.
                val instance = InstanceFactory(Definition(qualifier, RemoteFlagsManager::class, null, DefinitionFactory(9), kind, emptyList()))
                m.register(instance)
                return Unit
            }

            22 -> {
                val view = p as View
                // Hides the soft keyboard for the given view and returns Unit.
                ViewUtils.hideKeyboard(view)
                return Unit
            }

            23 -> {
                val context = p as Context
                val view = SubscriptionTermView(context)
                // Cases 23, 24, 25 and 27 build the same view and differ only in the color
                // resource passed. Cases 24 and 27 pass the same resource and so give identical
                // views.
                view.setTextColor(R.color.black)
                return view
            }

            24 -> {
                val context = p as Context
                val view = SubscriptionTermView(context)
                view.setTextColor(R.color.black_60)
                return view
            }

            25 -> {
                val context = p as Context
                val view = SubscriptionTermView(context)
                view.setTextColor(R.color.color_daynight_black60)
                return view
            }

            26 -> {
                val scope = p as LayoutNodeDrawScope
                // The content is drawn first so that the gradient rectangle drawn after it sits on
                // top.
                scope.drawContent()
                val transparent = ColorValues.transparent
                // Fade from clear to dark at the bottom
                val pairs = arrayOf(
                    ColorStop.at(transparent, 0.0f),
                    ColorStop.at(transparent, 0.75f),
                    ColorStop.at(ColorValues.withAlpha(ColorValues.black, 0.9f), 1.0f)
                )
                // An end of positive infinity makes the vertical gradient reach the bottom of the
                // draw area. With these stops the top three quarters stay clear and only the last
                // quarter darkens, to 90% black.
                DrawTarget.drawRect(scope, GradientBrushes.verticalGradient(pairs, Float.POSITIVE_INFINITY), 0L, 0L, 0.0f, null, 8, 62)
                return Unit
            }

            27 -> {
                val context = p as Context
                val view = SubscriptionTermView(context)
                view.setTextColor(R.color.black_60)
                return view
            }

            28 -> {
                val scope = p as LayoutNodeDrawScope
                // As in case 26, the content is drawn before the overlay so the overlay covers it.
                scope.drawContent()
                val black = ColorValues.black
                val pairs = arrayOf(
                    ColorStop.at(ColorValues.transparent, 0.0f),
                    ColorStop.at(ColorValues.withAlpha(black, 0.35f), 0.5f),
                    ColorStop.at(ColorValues.withAlpha(black, 0.6f), 1.0f)
                )
                // This overlay darkens sooner than case 26. It runs from clear at the top to 35%
                // black at the middle and 60% black at the bottom.
                DrawTarget.drawRect(scope, GradientBrushes.verticalGradient(pairs, Float.POSITIVE_INFINITY), 0L, 0L, 0.0f, null, 6, 62)
                return Unit
            }

            else -> {
                // Every other index lands here. It returns the argument cast to Int, so any
                // argument that is not an Int fails the cast.
                val integer = p as Int
                return integer
            }
        }
    }
}
