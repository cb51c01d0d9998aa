/*
 * Draws a paywall from a header config and the activity's UI state: a header image with a close
 * button, then title, subtitle, an optional offer label, one bordered row per plan and a primary
 * action. Taps are passed back to the activity. A plan row calls selectSkuIndex, close calls
 * finish, and the primary action calls purchase with the plan at the state's selectedIndex. The
 * activity holds the plan list and the selected index; this function only reads them through
 * getUiState.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.DirectStoreHeaderConfig

/**
 * The humanize paywalls: the header of [header], the plans of the activity's state (a tap selects
 * one) and the primary action, which buys the selected plan.
 */
@Composable
internal fun DirectStoreHumanizeVoiceExit10Screen(
    activity: BaseHumanizeDirectStoreActivity,
    header: DirectStoreHeaderConfig,
) {
    // The plan list and the selected index are read once here and used both for the rows and for
    // the primary action below.
    val state = activity.getUiState()
    // One accent colour marks both the selected plan's border and the primary action text.
    val accent = colorResource(R.color.azure_blue)
    Column(Modifier.fillMaxWidth().background(Color.White)) {
        Box(Modifier.fillMaxWidth()) {
            // The background is cropped to fill a fixed 180dp band at full width, so any source
            // aspect ratio gives the same header height.
            Image(
                painterResource(header.bgRes), null,
                Modifier.fillMaxWidth().height(180.dp), contentScale = ContentScale.Crop,
            )
            // The close icon is overlaid on the header's top-right corner inside the same Box.
            // Tapping it finishes the activity with no purchase.
            Image(
                painterResource(R.drawable.ic_small_close), stringResource(android.R.string.cancel),
                Modifier.align(Alignment.TopEnd).padding(16.dp).size(28.dp).clickable { activity.finish() },
            )
        }
        Column(Modifier.padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(header.titleRes), fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(stringResource(header.subtitleRes), fontSize = 14.sp, textAlign = TextAlign.Center)
            // The offer label is added only when the header config asks for it; otherwise the
            // subtitle is followed directly by the spacer.
            if (header.showSpecialOffer) showThreeDayFreeLabel(androidx.compose.ui.text.font.FontFamily.Default)
            Spacer(Modifier.height(16.dp))
            // The row's position in skus is the index that selectSkuIndex stores and that the
            // primary action later looks up, so both must refer to the same list order.
            state.skus.forEachIndexed { index, sku ->
                val selected = index == state.selectedIndex
                // The border comes before clickable and the inner padding, so the whole bordered
                // card, padding included, responds to a tap. The selected row gets a 2dp accent
                // border, every other row a 1dp light grey one.
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp)
                        .border(if (selected) 2.dp else 1.dp, if (selected) accent else Color.LightGray, RoundedCornerShape(16.dp))
                        .clickable { activity.selectSkuIndex(index) }
                        .padding(16.dp),
                ) {
                    // The weight makes the name take all the free width, which pushes the price to
                    // the row's right edge.
                    Text(sku.displayName, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    Text(sku.formattedPrice)
                }
            }
            Spacer(Modifier.height(16.dp))
            showClickableText(stringResource(header.primaryActionRes), accent, androidx.compose.ui.text.font.FontFamily.Default) {
                // getOrNull turns an out-of-range selection into a no-op. For example, with three
                // plans and selectedIndex -1 or 3, the tap buys nothing.
                state.skus.getOrNull(state.selectedIndex)?.let { activity.purchase(it) }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}
