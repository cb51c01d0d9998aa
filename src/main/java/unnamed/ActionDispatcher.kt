/*
 * Packs many unrelated one-argument callbacks into a single function object whose branch is fixed
 * by caseId. Each call first casts the argument to the type its branch expects. The branch then
 * does nothing, runs a side effect such as a Crashlytics log, a result handler or dependency
 * registration, or computes a value: a connection check, an onboarding slide transition, an edge
 * glow effect, or rows read from the pending_grants table. No state is shared between calls beyond
 * caseId.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate

import android.content.Context

import androidx.compose.material3.SheetValue
import androidx.compose.ui.platform.LocalContext

import co.solvaza.library.objects.BillingStatus

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solvaza.appcheck.auth.AuthManager

import org.koin.core.definition.Kind

/**
 * The return type depends on the branch: Unit, a Boolean, a transition, a list, null, or whatever
 * a delegated call returns.
 */
class ActionDispatcher(val caseId: Int) : (Any?) -> Any? {

    /**
     * Any ErrorSource selects case 26, which throws; the source itself is not stored.
     */
    constructor(source: ErrorSource) : this(26)

    override fun invoke(p1: Any?): Any? {
        // Local, so it is -1 at the start of every call; only the two onboarding transition
        // branches set it to 1.
        var direction = -1
        when (caseId) {
            0 -> {
                // Branches that only cast and return Unit still throw from the cast when given
                // null or an argument of another type.
                p1 as EditorTextValue
                return Unit
            }
            1 -> {
                p1 as List<*>
                return Unit
            }
            2 -> {
                p1 as CallbackPayload
                return Unit
            }
            3 -> {
                p1 as Long
                return Unit
            }
            4 -> {
                p1 as Boolean
                // The Boolean is only type-checked; the same breadcrumb is logged whatever its
                // value.
                FirebaseCrashlytics.getInstance().log("ADS: Open app ads showing")
                return Unit
            }
            5 -> {
                val v = p1 as BillingStatusHolder
                // True only for CONNECTED; every other status gives false.
                return v.status == BillingStatus.CONNECTED
            }
            6 -> {
                val v = p1 as AppResult
                MainApplication.resultHandler.handle(v)
                return Unit
            }
            7 -> {
                return com.inmobi.media.Mh.a(p1 as com.inmobi.media.I2)
            }
            8 -> {
                p1 as SheetValue
                return true
            }
            9 -> {
                androidx.compose.ui.semantics.f.i(p1 as SemanticsScope)
                return Unit
            }
            10 -> {
                val v = p1 as SemanticsScope
                v.set(androidx.compose.ui.semantics.d.y, Unit)
                return Unit
            }
            11 -> {
                val v = p1 as TextLayoutHolder
                // Builds the "[start, " prefix, then passes it with end and ')' to
                // HashUtils.appendWithSuffix and returns that result.
                return HashUtils.appendWithSuffix(StringBuilder("[").append(v.start).append(", "), v.end, ')')
            }
            12 -> {
                p1 as PlaceholderEvent
                throw NullPointerException()
            }
            13 -> {
                val module = p1 as ScopeRegistry2
                // Registers the auth dependencies as singletons in the root scope.
                val qualifier = ScopeRegistry.rootScopeQualifier
                val kind = Kind.Singleton
                // Each definition has no second qualifier and no extra bound types, and its
                // factory is a SwitchingFunction2 numbered 1 to 6 in the order the types are
                // registered.
                val preferencesFactory = FactoryInstance(BeanDefinition(qualifier, AuthPreferences::class, null, SwitchingFunction2(1), kind, emptyList()))
                module.register(preferencesFactory)
                val authManagerFactory = FactoryInstance(BeanDefinition(qualifier, AuthManager::class, null, SwitchingFunction2(2), kind, emptyList()))
                module.register(authManagerFactory)
                val tokenProviderFactory = FactoryInstance(BeanDefinition(qualifier, TokenProvider::class, null, SwitchingFunction2(3), kind, emptyList()))
                module.register(tokenProviderFactory)
                val interceptorFactory = FactoryInstance(BeanDefinition(qualifier, AuthHeaderInterceptor::class, null, SwitchingFunction2(4), kind, emptyList()))
                module.register(interceptorFactory)
                val authenticatorFactory = FactoryInstance(BeanDefinition(qualifier, TokenAuthenticator::class, null, SwitchingFunction2(5), kind, emptyList()))
                module.register(authenticatorFactory)
                val apiClientFactory = FactoryInstance(BeanDefinition(qualifier, ApiClientProvider::class, null, SwitchingFunction2(6), kind, emptyList()))
                module.register(apiClientFactory)
                return Unit
            }
            14 -> {
                val v = p1 as ActionHolder
                // A null action is skipped, so this branch then does nothing.
                v.action?.invoke()
                return Unit
            }
            15 -> {
                p1 as Long
                return Unit
            }
            16 -> {
                // Example: moving from the step with ordinal 3 back to ordinal 1 sets direction to
                // 1; moving forward from 1 to 3, or staying on one step, keeps -1.
                val v = p1 as TransitionScope
                // Slide the other way when going back to an earlier step.
                if ((v.initialState() as Onboarding12Step).ordinal > (v.targetState() as Onboarding12Step).ordinal) {
                    direction = 1
                }
                // Enter and exit each start with a slide whose offset comes from SlideOffsetLambda
                // with the chosen direction, using variants 2 and 3 here.
                val enter = androidx.compose.animation.i.h(SlideOffsetLambda(direction, 2))
                    .plus(androidx.compose.animation.i.c(null, 3))
                val exit = androidx.compose.animation.i.j(SlideOffsetLambda(direction, 3))
                    .plus(androidx.compose.animation.i.d(null, 3))
                return androidx.compose.animation.g(enter, exit)
            }
            17 -> {
                return com.inmobi.media.Og.a(p1 as String)
            }
            18 -> {
                return com.inmobi.media.Og.b(p1 as String)
            }
            19 -> {
                val v = p1 as TransitionScope
                // Same direction rule as case 16, with SlideOffsetLambda variants 4 and 5.
                if ((v.initialState() as Onboarding12Step).ordinal > (v.targetState() as Onboarding12Step).ordinal) {
                    direction = 1
                }
                val enter = androidx.compose.animation.i.h(SlideOffsetLambda(direction, 4))
                    .plus(androidx.compose.animation.i.c(null, 3))
                val exit = androidx.compose.animation.i.j(SlideOffsetLambda(direction, 5))
                    .plus(androidx.compose.animation.i.d(null, 3))
                return androidx.compose.animation.g(enter, exit)
            }
            20 -> {
                val v = p1 as Onboarding12Step
                return v.screenGroup()
            }
            21 -> {
                val v = p1 as LocalValueMap
                val context = CompositionLocalReader.read(v, LocalContext) as Context
                val density = CompositionLocalReader.read(v, androidx.compose.ui.platform.m.h) as ScreenDensity
                // When no OverscrollConfig is provided the branch returns null and no
                // EdgeGlowEffect is built; otherwise the config supplies the glow color and draw
                // padding.
                val config = CompositionLocalReader.read(v, OverscrollLocals.localConfig) as OverscrollConfig?
                return config?.let { o -> EdgeGlowEffect(context, density, o.glowColor, o.drawPadding) }
            }
            22 -> {
                p1 as RenderEvent
                return Unit
            }
            23 -> {
                p1 as String
                return ParaphraseToneLockGate.ChipState.PLAIN
            }
            24 -> {
                val v = p1 as ValueHolder
                return v.value
            }
            25 -> {
                val v = p1 as DbConnection
                // Rows come back oldest first by created_at; an empty table gives an empty list.
                val stmt = v.prepare("SELECT * FROM pending_grants ORDER BY created_at ASC")
                val rows = try {
                    // Column positions are resolved once by name before stepping, so each row is
                    // read by index.
                    val tokenCol = StatementColumns.indexOrThrow(stmt, "purchase_token")
                    val orderCol = StatementColumns.indexOrThrow(stmt, "order_id")
                    val amountCol = StatementColumns.indexOrThrow(stmt, "amount")
                    val featureCol = StatementColumns.indexOrThrow(stmt, "feature")
                    val createdCol = StatementColumns.indexOrThrow(stmt, "created_at")
                    val list = ArrayList<PendingGrant>()
                    while (stmt.step()) {
                        val token = stmt.getText(tokenCol)
                        val orderId = stmt.getText(orderCol)
                        val amount = stmt.getLong(amountCol)
                        val feature = stmt.getText(featureCol)
                        val createdAt = stmt.getLong(createdCol)
                        list.add(PendingGrant(token, orderId, amount, feature, createdAt))
                    }
                    list
                } finally {
                    // Runs whether reading finishes or throws, including a throw from the column
                    // lookups.
                    stmt.close()
                }
                return rows
            }
            26 -> {
                // Never returns normally: whatever Failures.toThrowable builds from the argument
                // is thrown.
                throw Failures.toThrowable(p1)
            }
            27 -> {
                p1 as Int
                return Unit
            }
            28 -> {
                // Nullable form of case 5: a null holder gives false, since null does not equal
                // CONNECTED.
                val v = p1 as BillingStatusHolder?
                return v?.status == BillingStatus.CONNECTED
            }
            else -> {
                // Reached for any caseId above 28 or below 0; true only for a non-null list with
                // at least one element.
                val v = p1 as List<*>?
                return !(v.isNullOrEmpty())
            }
        }
    }

}
