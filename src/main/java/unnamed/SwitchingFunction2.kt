/*
 * Acts as one Function2 whose body is picked by kind, which is fixed for the life of the instance.
 * Kinds 1 to 6 take a KoinScope in p1 and build an authentication chain. Kind 2 makes an
 * AuthManager, kind 3 a TokenProvider that resolves it, kinds 4 and 5 an interceptor and an
 * authenticator that resolve the TokenProvider, and kind 6 an ApiClientProvider that resolves
 * both. Kinds 7 to 11 turn a position and an OnboardingPage into a fragment whose arguments carry
 * the page's resource id. Kind 13 writes registry saves into a map, and later kinds turn text
 * values into saveable lists or single fields.
 */
package unnamed

import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.feature.onboarding.Onboarding2Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding3Activity
import ai.fenribex.grammargpt.feature.onboarding.OnboardingActivity
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupActivity
import android.os.Bundle
import android.provider.Settings
import co.solvaza.library.managers.BillingClientManager2
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import kotlin.jvm.functions.Function2
import java.util.Locale
import okhttp3.Interceptor

/** Several merged two-argument lambdas; [kind] selects which body runs. */
class SwitchingFunction2(val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts its arguments to the types it needs, so a wrong type throws
     * ClassCastException instead of returning null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 ignores p1 and returns the two IntArrays in a fixed order: indices first,
                // offsets second.
                val scrollPosition = (p2 as androidx.compose.foundation.lazy.staggeredgrid.a).c_3
                return listOf(scrollPosition.indices as IntArray, scrollPosition.offsets as IntArray)
            }
            1 -> return AppCheckManager(AndroidContexts.androidContext(p1 as KoinScope))
            2 -> {
                val scope = p1 as KoinScope
                // AuthPreferences is resolved from the same scope, so it must be registered there
                // before kind 2 runs.
                val authPreferences = scope.get(
                    ClassReflection.factory.getOrCreateKotlinClass(AuthPreferences::class.java),
                    null,
                    null
                ) as AuthPreferences
                val localRepository = AuthValidatorLocalRepository(AndroidContexts.androidContext(scope))
                val configPair = RemoteConfigs.configPair
                val serverConfig = RemoteConfigs.loadCached(
                    RemoteConfigs.authServerConfig,
                    RemoteConfigLambda(27)
                ) as HelpConfig?
                val serverUrl = serverConfig?.url() ?: "https://api.appvendor.example/auth-validator/"
                val idContext = AndroidContexts.androidContext(scope)
                // Upper-cased ANDROID_ID, or null when it can't be read
                val deviceId: String? = try {
                    Settings.Secure.getString(idContext.contentResolver, "android_id")
                        ?.uppercase(Locale.getDefault())
                } catch (e: Exception) {
                    // A failed read is swallowed, so the AuthManager is still built, with a null
                    // device id.
                    null
                }
                AndroidContexts.androidContext(scope)
                // The list keeps this order, with HeaderInterceptor ahead of the host-rewriting
                // interceptor.
                val interceptors = listOf<Interceptor>(
                    HeaderInterceptor(),
                    HostRewriteInterceptor(InterceptorHook(8))
                )
                return AuthManager(
                    authPreferences,
                    localRepository,
                    AuthValidatorServerRepository(AuthValidatorClient(serverUrl, deviceId, interceptors))
                )
            }
            3 -> {
                val scope = p1 as KoinScope
                val factory = ClassReflection.factory
                // AuthManager is the type kind 2 returns, while BillingClientManager2 needs its
                // own registration in the scope.
                val billingClientManager = scope.get(
                    factory.getOrCreateKotlinClass(BillingClientManager2::class.java),
                    null,
                    null
                ) as BillingClientManager2
                val authManager = scope.get(
                    factory.getOrCreateKotlinClass(AuthManager::class.java),
                    null,
                    null
                ) as AuthManager
                return TokenProvider(billingClientManager, authManager)
            }
            4 -> {
                val scope = p1 as KoinScope
                val tokenProvider = scope.get(
                    ClassReflection.factory.getOrCreateKotlinClass(TokenProvider::class.java),
                    null,
                    null
                ) as TokenProvider
                val context = AndroidContexts.androidContext(scope)
                // Upper-cased ANDROID_ID, or null when it can't be read
                val deviceId: String? = try {
                    Settings.Secure.getString(context.contentResolver, "android_id")
                        ?.uppercase(Locale.getDefault())
                } catch (e: Exception) {
                    null
                }
                // The device id is read the same way as in kind 2, so a failed read yields an
                // interceptor whose device id is null.
                return AuthHeaderInterceptor(tokenProvider, deviceId)
            }
            5 -> return TokenAuthenticator(
                (p1 as KoinScope).get(
                    ClassReflection.factory.getOrCreateKotlinClass(TokenProvider::class.java),
                    null,
                    null
                ) as TokenProvider
            )
            6 -> {
                val scope = p1 as KoinScope
                val factory = ClassReflection.factory
                val tokenAuthenticator = scope.get(
                    factory.getOrCreateKotlinClass(TokenAuthenticator::class.java),
                    null,
                    null
                ) as TokenAuthenticator
                val authHeaderInterceptor = scope.get(
                    factory.getOrCreateKotlinClass(AuthHeaderInterceptor::class.java),
                    null,
                    null
                ) as AuthHeaderInterceptor
                // This needs the outputs of kinds 5 and 4, so every earlier link in the chain must
                // resolve first.
                return ApiClientProvider(tokenAuthenticator, authHeaderInterceptor)
            }
            7 -> {
                val position = p1 as Int
                val page = p2 as OnboardingPage
                val FIRST_PAGE_INDEX = Onboarding10Activity.FIRST_PAGE_INDEX
                // Positions below 3, including negative ones, get an image fragment that stores
                // the resource id. Position 3 and above get a survey fragment that stores only the
                // position; for example, 4 gives ARG_POSITION 4.
                return if (position < 3)
                    OnboardingImageFragment().apply {
                        arguments = Bundle().apply {
                            putInt("INT_RESOURCE_ID", page.resourceId)
                        }
                    }
                else Onboarding10SurveyFragment().apply {
                    this.arguments = Bundle().apply {
                        putInt("ARG_POSITION", position)
                    }
                }
            }
            8 -> {
                val p2 = p2 as OnboardingPage
                val PAGE_COUNT_DEFAULT = Onboarding2Activity.PAGE_COUNT_DEFAULT
                // The position in p1 is ignored, so every page gets the same fragment type.
                return OnboardingPageFragment().apply {
                    arguments = Bundle().apply {
                        putInt("RESOURCE_IMAGE", p2.resourceId)
                    }
                }
            }
            9 -> {
                val position = p1 as Int
                val page = p2 as OnboardingPage
                val NO_FLAG = Onboarding3Activity.NO_FLAG
                // Only position 0 gets the looping fragment, with BOOLEAN_IS_LOOP_ANIMATION set to
                // true; every other position gets the plain page fragment.
                return if (position == 0)
                    LoopImageFragment().apply {
                        arguments = Bundle().apply {
                            putInt("RESOURCE_IMAGE", page.resourceId)
                            putBoolean("BOOLEAN_IS_LOOP_ANIMATION", true)
                        }
                    }
                else OnboardingPageFragment().apply {
                    arguments = Bundle().apply {
                        putInt("RESOURCE_IMAGE", page.resourceId)
                    }
                }
            }
            10 -> {
                val p2 = p2 as OnboardingPage
                val NO_FLAG = OnboardingActivity.NO_FLAG
                return OnboardingPageFragment2().apply {
                    arguments = Bundle().apply {
                        putInt("RESOURCE_IMAGE", p2.resourceId)
                    }
                }
            }
            11 -> {
                val p2 = p2 as OnboardingPage
                val STABILITY = OnboardingKeyboardSetupActivity.STABILITY
                // The resource id goes under INT_RESOURCE_KEYBOARD, a different key from the image
                // kinds.
                return KeyboardSetupStepFragment().apply {
                    arguments = Bundle().apply {
                        putInt("INT_RESOURCE_KEYBOARD", p2.resourceId)
                    }
                }
            }
            12 -> {
                val p1 = p1 as Int
                // Returns the next integer, so 4 gives 5, and Int.MAX_VALUE wraps to
                // Int.MIN_VALUE.
                return p1 + 1
            }
            13 -> {
                // p1 is ignored; the map in p2 is updated in place and returned.
                val states = p2 as SaveableStates
                val registries = states.registries
                val keys = registries.keys
                val values = registries.values
                val metadata = registries.metadata
                // Groups 0 through size minus 2 are scanned, so the last metadata word is never
                // treated as a group, and fewer than two words means no scan at all.
                val lastGroup = metadata.size - 2
                @Suppress("UNCHECKED_CAST")
                val savedStates = states.savedStates as MutableMap<Any?, Any?>
                // Walk the occupied slots of the open-addressing table (control byte below 0x80 means full)
                // and store each non-empty saved state, dropping the empty ones.
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // A group is skipped when each of its eight bytes has the top bit set and
                        // the lowest bit clear; otherwise its slots are checked one by one.
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // For any group before the last, group minus lastGroup is negative,
                            // its inverse is non-negative and the shift gives 0, so 8 slots are
                            // scanned. For the last group the difference is 0, the inverse is -1
                            // and the shift gives 1, so 7 slots are scanned.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((word and 0xffL) < 128L) {
                                    // For example, group 2 slot 3 gives index 19, which indexes
                                    // keys and values in parallel.
                                    val index = (group shl 3) + slot
                                    val key = keys[index]
                                    val saved = (values[index] as StateRegistryHolder).performSave()
                                    // A registry that now saves nothing has its key removed from
                                    // the map rather than stored as empty.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, saved)
                                    }
                                }
                                // Moves the next slot's control byte into the low eight bits.
                                word = word shr 8
                            }
                            // Only the last group scans fewer than 8 slots, so this exits once
                            // that group is done.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        // Ends the loop when the last group was skipped by the mask test and the
                        // inner break never ran.
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                // A map that ends up empty is reported as null.
                return if (savedStates.isEmpty()) null else savedStates
            }
            14 -> {
                // Kind 14 returns p2 unchanged and ignores p1.
                return p2
            }
            15 -> {
                val scope = p1 as SaveScope
                val entry = p2 as KeyedEntry
                // Saves a two-element list: the key as it is, and the content passed through
                // entryContentSaver with the same scope.
                return arrayListOf<Any?>(
                    entry.key,
                    TextSavers.save(entry.content, TextSavers.entryContentSaver, scope)
                )
            }
            16 -> {
                // Kinds 16, 19, 21 and 25 to 28 each save a value as its single underlying field.
                return (p2 as VerbatimTag).verbatim
            }
            17 -> {
                val transform = p2 as GeometricTransform
                // Stores scaleX then skewX, so restoring depends on that order.
                return arrayListOf<Float>(transform.scaleX, transform.skewX)
            }
            18 -> {
                val scope = p1 as SaveScope
                val indent = p2 as IndentValue
                val unitSaver = TextSavers.unitSaver
                // Each indent part is wrapped in UnitValue and saved with unitSaver, firstLine
                // first and restLine second.
                return arrayListOf<Any?>(
                    TextSavers.save(UnitValue(indent.firstLine), unitSaver, scope),
                    TextSavers.save(UnitValue(indent.restLine), unitSaver, scope)
                )
            }
            19 -> {
                return (p2 as UrlTag).url
            }
            20 -> {
                val scope = p1 as SaveScope
                val entry = p2 as TaggedEntry
                // This has the same shape as kind 15: the tag stays raw and only the content goes
                // through a saver.
                return arrayListOf<Any?>(
                    entry.tag,
                    TextSavers.save(entry.content, TextSavers.taggedContentSaver, scope)
                )
            }
            21 -> {
                return (p2 as BaselineShiftValue).multiplier
            }
            22 -> {
                val scope = p1 as SaveScope
                val list = p2 as List<*>
                // The result keeps the input's size and order, so an empty list yields an empty
                // list, and any element that is not an AnnotationRange throws.
                val result = ArrayList<Any?>(list.size)
                val count = list.size
                for (i in 0 until count) {
                    result.add(TextSavers.save(list[i] as AnnotationRange, TextSavers.annotationRangeSaver, scope))
                }
                return result
            }
            23 -> {
                // For packedValue (7 shl 32) or 12 this gives [7, 12]; a low half of 2^31 or more
                // becomes negative after toInt.
                val range = p2 as PackedRange
                // Start is packed in the high 32 bits, end in the low 32 bits
                return arrayListOf<Int>(
                    (range.packedValue shr 32).toInt(),
                    (0xffffffffL and range.packedValue).toInt()
                )
            }
            24 -> {
                val scope = p1 as SaveScope
                val shadow = p2 as ShadowValue
                // Color and offset are stored in saved form and blurRadius as it is, in that fixed
                // order.
                return arrayListOf<Any?>(
                    TextSavers.save(ColorValue(shadow.color), TextSavers.colorSaver, scope),
                    TextSavers.save(OffsetValue(shadow.offset), TextSavers.offsetSaver, scope),
                    shadow.blurRadius
                )
            }
            25 -> {
                return (p2 as TextDecorationValue).mask
            }
            26 -> {
                return (p2 as FontWeightValue).weight
            }
            27 -> {
                return (p2 as LineBreakValue).mask
            }
            28 -> {
                return (p2 as HyphensValue).value
            }
            else -> {
                // Every unmatched kind, including negative ones and any above 28, lands here and
                // expects a TextMotionValue in p2.
                return (p2 as TextMotionValue).value
            }
        }
    }

}
