/*
 * Draws the two layers of the character-limit paywall. The background page has a heading, five
 * benefit bullets and the policy and terms links. The bottom card over it has the plan list,
 * continue and an optional close button. The card holds no state: the caller keeps the selected
 * index, updates it from onPlanSelected and does the buying in onContinueClick.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorecl10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StorePlanList
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreCloseButton
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreContinueButton
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig

/** The character-limit paywall's page behind the card: what premium gives, the policy links. */
@Composable
fun DirectStoreOnboardingContent(
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
) {
    // Centres the heading horizontally; the bullets are full-width, so they start at the left.
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The day/night colour resource keeps the text readable in both themes.
        Text(
            stringResource(R.string.grammar_premium_3_day_free_trial), fontSize = 28.sp,
            color = colorResource(R.color.color_daynight_black), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // Five fixed benefit lines, each prefixed with a bullet character.
        listOf(
            R.string.fix_grammar_amp_spelling, R.string.sound_confident, R.string.enhance_tone_and_style,
            R.string.clarify_sentences, R.string.ads_free_experience,
        ).forEach { Text("• " + stringResource(it), Modifier.fillMaxWidth().padding(top = 8.dp), color = colorResource(R.color.color_daynight_black)) }
        // SpaceBetween puts the policy link at the start and the terms link at the end.
        Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // The resource takes one format argument, filled here with an empty string.
            Text(stringResource(R.string.policies, ""), Modifier.clickable(onClick = onPrivacyClick), color = Color.Gray)
            Text(stringResource(R.string.terms, ""), Modifier.clickable(onClick = onTermsClick), color = Color.Gray)
        }
    }
}

/** The card over the page: the plans (a tap selects one), continue and, when the config allows, close. */
@Composable
fun DirectStoreBottomCardContent(
    screenConfig: DirectStoreScreenConfig?,
    skuItems: List<DirectAdapterItemConfig>,
    skus: List<SkuInfo>,
    selectedIndex: Int,
    onPlanSelected: (Int) -> Unit,
    onContinueClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // A white card with 24dp rounded corners, so the page behind shows around it.
    Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(24.dp)).padding(24.dp)) {
        // A missing config still shows close; only an explicit false hides it.
        StoreCloseButton(screenConfig?.showCloseButton != false, onCloseClick)
        // No credit amounts are passed, so the rows show titles and prices only.
        StorePlanList(skus, selectedIndex, emptyMap(), skuItems, onPlanSelected)
        // Always enabled. Checking whether the selected index is valid is left to onContinueClick.
        StoreContinueButton(Modifier.padding(top = 16.dp), onClick = onContinueClick)
        // The subscription terms always show under the button.
        Text(
            stringResource(R.string.subscription_term), Modifier.fillMaxWidth().padding(top = 8.dp),
            fontSize = 12.sp, textAlign = TextAlign.Center,
        )
    }
}
