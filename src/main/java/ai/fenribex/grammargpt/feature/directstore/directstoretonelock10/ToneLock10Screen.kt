/*
 * Builds the tone-lock paywall from a ToneLock10UiState. Its texts are looked up at runtime by
 * resource name, built from the highlighted tone. The screen then reuses the shared close button,
 * plan list and continue button. Selection, purchase and closing go out through the callbacks, and
 * the selected plan is resolved from uiState on each composition.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretonelock10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StorePlanList
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreCloseButton
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreContinueButton
import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import unnamed.ToneLock10UiState

/**
 * The tone-lock paywall: the locked tone's heading, subtitle and three bullets (the
 * tone_lock_<tone>_* strings, humanize's for an unknown or missing tone), the plans and the button
 * buying the selected one.
 */
@SuppressLint("DiscouragedApi")
@Composable
fun ToneLock10Screen(
    uiState: ToneLock10UiState,
    onSelectSku: (Int) -> Unit,
    onBuy: (SkuInfo) -> Unit,
    onClose: () -> Unit,
) {
    // The context supplies the Resources and package name that the name-based string lookups below
    // need.
    val context = LocalContext.current
    // This builds a string name from the lowercased tone and the part, and reads that string. For
    // example, tone "Formal" and part "heading" look up tone_lock_formal_heading.
    fun toneText(part: String): String {
        val res = context.resources
        // getIdentifier returns 0 when no resource has that name. A null tone puts "null" into the
        // name and normally misses, so it also falls back to the tone_lock_humanize_ string for
        // the same part.
        val id = res.getIdentifier("tone_lock_${uiState.highlightTone?.lowercase()}_$part", "string", context.packageName)
            .takeIf { it != 0 } ?: res.getIdentifier("tone_lock_humanize_$part", "string", context.packageName)
        // The id from the lookup above is read directly as a string resource.
        return res.getString(id)
    }
    Column(Modifier.fillMaxWidth().background(Color.White).padding(24.dp)) {
        // The close button is hidden only when screenConfig exists and showCloseButton is
        // explicitly false.
        StoreCloseButton(uiState.screenConfig?.showCloseButton != false, onClose)
        Text(toneText("heading"), Modifier.fillMaxWidth(), fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(toneText("highlight"), Modifier.fillMaxWidth(), color = colorResource(R.color.azure_blue), textAlign = TextAlign.Center)
        Text(toneText("subtitle"), Modifier.fillMaxWidth().padding(top = 8.dp), textAlign = TextAlign.Center)
        (1..3).forEach { Text("• " + toneText("bullet_$it"), Modifier.padding(top = 8.dp)) }
        // The plans are shown with an empty map and an empty list, so no extra per-plan content is
        // attached here.
        StorePlanList(uiState.skus, uiState.selectedIndex, emptyMap(), emptyList(), onSelectSku)
        val selected = uiState.skus.getOrNull(uiState.selectedIndex)
        // The button is enabled whenever selectedIndex points at an existing plan; no loading
        // state is checked on this screen.
        StoreContinueButton(Modifier.padding(top = 16.dp), enabled = selected != null) { selected?.let(onBuy) }
        Text(stringResource(R.string.subscription_term), Modifier.fillMaxWidth().padding(top = 8.dp), fontSize = 12.sp, textAlign = TextAlign.Center)
    }
}
