/*
 * Builds the two India 9.1A paywalls on one shared frame. IndiaPaywall draws the title, four
 * feature bullets, a caller-supplied plans slot, a cancel-anytime note and a SubscriptionTermView
 * set to the Hindi string pack. The trial screen fills the slot with the trial price, a trial
 * button and a link to the other plans. The full-plans screen fills it with a selectable plan list
 * and a continue button, and adds a close button.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91.india

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreCloseButton
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StorePlanList
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectStoreScreenConfig
import unnamed.DirectStoreUiState
import unnamed.SubscriptionScreenState
import unnamed.SubscriptionTermConfig
import unnamed.SubscriptionTermStringPack

/** The app's Material 3 theme around a Compose screen. */
@Composable
fun GrammarGPTTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)

/**
 * The India 9.1A trial paywall: how the trial works, the trial plan's weekly price, the button
 * buying the trial plan, the link to the other plans and the subscription terms in Hindi.
 */
@Composable
fun DirectStoreScreen(config: DirectStoreUiState, onPurchase: (SkuInfo) -> Unit, openExploreOtherPlans: () -> Unit) {
    // The terms view gets the whole SKU list, not only the trial SKU.
    IndiaPaywall(R.string.in_how_your_trial_will_work, config.skus, config.screenConfig, config.termConfig) {
        // Drawn only when a trial SKU exists; the weekly price text wins over the SKU's own
        // formatted price.
        config.trialSku?.let { Text(config.trialPricePerWeek ?: it.formattedPrice, Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }
        // Disabled with no trial SKU. The click also checks for null, so it can never buy a
        // missing SKU.
        IndiaButton(R.string.in_get_your_3_day_free_trial, config.trialSku != null) { config.trialSku?.let(onPurchase) }
        Text(
            stringResource(R.string.in_other_plans),
            Modifier.fillMaxWidth().clickable(onClick = openExploreOtherPlans).padding(12.dp),
            color = colorResource(R.color.azure_blue), textAlign = TextAlign.Center,
        )
    }
}

/** The India 9.1A full-plans paywall: every plan, the selected one bought by the button, and a close button. */
@Composable
fun SubscriptionScreen(
    subscriptionScreenState: SubscriptionScreenState,
    onSkuSelected: (Int) -> Unit,
    onSubscribeClicked: () -> Unit,
    onClosePaywall: () -> Unit,
) {
    // A short alias; it is the same object, not a copy.
    val state = subscriptionScreenState
    IndiaPaywall(R.string.in_unlock_exclusive_features, state.items, state.directStoreConfig, state.subscriptionTermConfig) {
        // No credit amounts and no adapter items are passed, so every row is titled with the SKU's
        // displayName.
        StorePlanList(state.items, state.selectedIndex, emptyMap(), emptyList(), onSkuSelected)
        // getOrNull is null for any index outside the list, for example index 0 of an empty list,
        // and then the button is disabled.
        IndiaButton(R.string.in_continue, state.items.getOrNull(state.selectedIndex) != null, onSubscribeClicked)
    }
    // Emitted next to IndiaPaywall rather than inside its column, so its position depends on the
    // layout that calls SubscriptionScreen.
    StoreCloseButton(state.directStoreConfig?.showCloseButton != false, onClosePaywall)
}

/** Title, the four premium features, [plans] and the subscription terms of [skus]. */
@Composable
private fun IndiaPaywall(
    title: Int,
    skus: List<SkuInfo>,
    screenConfig: DirectStoreScreenConfig?,
    termConfig: SubscriptionTermConfig?,
    plans: @Composable () -> Unit,
) {
    // One scrolling column holds both the fixed text and the slot content.
    Column(Modifier.fillMaxWidth().background(Color.White).verticalScroll(rememberScrollState()).padding(24.dp)) {
        Text(stringResource(title), Modifier.fillMaxWidth().padding(top = 32.dp), fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // The four bullets are the same on both screens and are not taken from any config.
        listOf(
            R.string.in_unlimited_grammar_error_detection, R.string.in_fix_all_errors_in_1_click,
            R.string.in_auto_generate_email_from_input, R.string.in_grammar_feature_in_your_keyboard,
        ).forEach { Text("• " + stringResource(it), Modifier.padding(top = 12.dp)) }
        // The slot sits between the feature bullets and the cancel-anytime note.
        plans()
        Text(stringResource(R.string.in_cancel_anytime), Modifier.fillMaxWidth(), color = colorResource(R.color.black_60), fontSize = 12.sp, textAlign = TextAlign.Center)
        Text(stringResource(R.string.in_subscription_term), Modifier.padding(top = 10.dp), fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // The view is created once from the Compose context. The update block runs after creation
        // and again on recomposition, so it re-applies the SKUs and configs each time.
        AndroidView(::SubscriptionTermView, Modifier.fillMaxWidth()) {
            it.setSubscriptionTermInformation(skus, screenConfig, termConfig, stringPack = SubscriptionTermStringPack.HINDI)
        }
    }
}

/**
 * Takes a string resource id, not text; the Material 3 button greys out when enabled is false.
 */
@Composable
private fun IndiaButton(text: Int, enabled: Boolean, onClick: () -> Unit) {
    // Fills the width, with 16dp above it to separate it from the content over it.
    Button(onClick, Modifier.fillMaxWidth().padding(top = 16.dp), enabled) { Text(stringResource(text)) }
}
