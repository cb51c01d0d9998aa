/*
 * Supplies composable content for the direct-store activity. Kind 0 renders DirectStoreScreen and
 * any other kind renders ProductPickerSection. Each branch reads lazy values and state from the
 * activity, builds remembered click callbacks and passes everything with the composer to the
 * screen function. When the composer reports the group can be skipped, skipToGroupEnd is called
 * and no activity state is read. Both branches return Unit.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreCl10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorecl10.DirectStoreCl10Screens

class DirectStoreContentLambda(
    private val activity: DirectStoreCl10Activity,
    private val kind: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        return when (kind) {
            0 -> {
                val composer = composerArg as UiComposer
                val changed = changedArg as Int
                // shouldRun receives bit 0 of changed and whether the low two bits differ from 2.
                // Example: changed = 2 gives false, so the composer may skip, while changed = 0
                // gives true.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Each lazy value must hold a Number, which is narrowed to the Int or Long the
                    // screen expects.
                    val resid = (activity.bannerLazy.value as Number).toInt()
                    val tap_zone_to_change_argb = (activity.cardLazy.value as Number).toLong()
                    val subscription_invalid = (activity.titleLazy.value as Number).toLong()
                    val weekly_trial_title = (activity.priceLazy.value as Number).toInt()
                    val weekly_trial_feature_1 = activity.revealStepState.intValue
                    val config = activity.productState
                    val weekly_trial_feature_2 = config.value
                    val weekly_trial_feature_3: Boolean
                    // With no product the flag is true, and with a product it is true unless
                    // showCloseButton is exactly false, so a null flag also counts as true.
                    if (weekly_trial_feature_2 != null) {
                        weekly_trial_feature_3 = weekly_trial_feature_2.showCloseButton != false
                    } else {
                        weekly_trial_feature_3 = true
                    }
                    val weekly_trial_feature_4 = activity.skuDetails
                    // productState is read a second time and passed as its own argument.
                    val weekly_trial_price_format_both = config.value
                    val weekly_trial_feature_4_alt = activity.bannerState.value
                    // Each callback is remembered and only recreated when the activity instance changes
                    var handlerObj = composer.changedInstance(activity)
                    var state = composer.rememberedValue()
                    // A callback is created only on first composition (an EMPTY slot) or when
                    // changedInstance reports a different activity, and is otherwise reused.
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 9)
                        composer.updateRememberedValue(state)
                    }
                    // Callback kinds 9, 0, 1 and 2 fill the four click parameters in that order.
                    val onMonthlyClick = state as kotlin.jvm.functions.Function0<kotlin.Unit>
                    handlerObj = composer.changedInstance(activity)
                    state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 0)
                        composer.updateRememberedValue(state)
                    }
                    val onYearlyClick = state as kotlin.jvm.functions.Function0<kotlin.Unit>
                    handlerObj = composer.changedInstance(activity)
                    state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 1)
                        composer.updateRememberedValue(state)
                    }
                    val onPremiumClick = state as kotlin.jvm.functions.Function0<kotlin.Unit>
                    handlerObj = composer.changedInstance(activity)
                    state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 2)
                        composer.updateRememberedValue(state)
                    }
                    val onContinueClick = state as kotlin.jvm.functions.Function0<kotlin.Unit>
                    // The trailing 0 passes no changed flags to the screen.
                    DirectStoreCl10Screens.DirectStoreScreen(
                        resid,
                        tap_zone_to_change_argb,
                        subscription_invalid,
                        weekly_trial_title,
                        weekly_trial_feature_1,
                        weekly_trial_feature_3,
                        weekly_trial_feature_4,
                        weekly_trial_price_format_both,
                        weekly_trial_feature_4_alt,
                        onMonthlyClick,
                        onYearlyClick,
                        onPremiumClick,
                        onContinueClick,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val composer = composerArg as UiComposer
                val changed = changedArg as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val weekly_trial_title = activity.skuDetails
                    val weekly_trial_title_alt = activity.selectedIndexState.intValue
                    val weekly_trial_price_format_yearly = activity.productState.value

                    // These three blocks fill three remembered slots in fixed order, the first
                    // holding the only one-argument callback.
                    var handlerObj = composer.changedInstance(activity)
                    var state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = MultiplexFunction1(activity, 25)
                        composer.updateRememberedValue(state)
                    }
                    val weekly_trial_feature_3 = state as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>

                    handlerObj = composer.changedInstance(activity)
                    state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 3)
                        composer.updateRememberedValue(state)
                    }
                    val weekly_trial_cancel_anytime = state as kotlin.jvm.functions.Function0<kotlin.Unit>

                    handlerObj = composer.changedInstance(activity)
                    state = composer.rememberedValue()
                    if (handlerObj || state === UiComposerDefaults.EMPTY) {
                        state = DirectStoreCl10Callback(activity, 4)
                        composer.updateRememberedValue(state)
                    }
                    val weekly_trial_why_free = state as kotlin.jvm.functions.Function0<kotlin.Unit>

                    // Selection index and product are read fresh on each run and passed with the
                    // three callbacks.
                    DirectStoreCl10Screens.ProductPickerSection(
                        weekly_trial_title,
                        weekly_trial_title_alt,
                        weekly_trial_price_format_yearly,
                        weekly_trial_feature_3,
                        weekly_trial_cancel_anytime,
                        weekly_trial_why_free,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
