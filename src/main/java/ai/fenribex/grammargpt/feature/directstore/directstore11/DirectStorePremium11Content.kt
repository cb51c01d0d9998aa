package ai.fenribex.grammargpt.feature.directstore.directstore11

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AdViewContainer
import unnamed.BenefitsList
import unnamed.LegalLinks
import unnamed.OfferCard
import unnamed.PaywallState
import unnamed.WelcomeBackHeader

/**
 * The scrolling part of the DS_PREMIUM_11 paywall: header, offer card, benefits, legal links and
 * the subscription terms. [firstOffset] is the offer card's bottom in the content, [secondOffset]
 * the visible height; once both are known the offer card is scrolled fully into view, one time
 * only ([isShown]).
 */
@Composable
fun DirectStorePremium11Content(
    state: PaywallState,
    scrollState: ScrollState,
    coroutineScope: CoroutineScope,
    firstOffset: MutableFloatState,
    secondOffset: MutableFloatState,
    isShown: MutableState<Boolean>,
    fontFamily: FontFamily,
    onBackClick: () -> Unit,
    onPoliciesClick: () -> Unit,
    onTermsClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    fun scrollOfferIntoView() {
        val offerBottom = firstOffset.floatValue
        val visibleHeight = secondOffset.floatValue
        // The card is drawn only with two plans; NaN means not measured yet.
        if (isShown.value || state.products.size < 2 || offerBottom.isNaN() || visibleHeight.isNaN()) return
        isShown.value = true
        if (offerBottom > visibleHeight) {
            coroutineScope.launch { scrollState.animateScrollTo((offerBottom - visibleHeight).toInt()) }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                secondOffset.floatValue = it.size.height.toFloat()
                scrollOfferIntoView()
            }
            .verticalScroll(scrollState)
    ) {
        // The close button shows unless the config turns it off.
        WelcomeBackHeader(state, fontFamily, state.config?.showCloseButton != false, onBackClick)
        OfferCard(
            state,
            Modifier
                .padding(horizontal = 24.dp)
                .onGloballyPositioned {
                    firstOffset.floatValue = it.positionInParent().y + it.size.height
                    scrollOfferIntoView()
                },
            fontFamily,
        )
        Spacer(modifier = Modifier.height(24.dp))
        BenefitsList(fontFamily)
        Spacer(modifier = Modifier.height(24.dp))
        LegalLinks(fontFamily, onPoliciesClick, onTermsClick)
        Spacer(modifier = Modifier.height(16.dp))
        AdViewContainer(state.products, state.config, state.subscriptionConfig, onCloseClick)
    }
}
