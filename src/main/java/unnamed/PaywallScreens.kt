/*
 * Builds the upgrade sheet shown when the user's free daily checks are used up, as stateless
 * Compose UI driven entirely by an UpgradeSheetState. upgradeSheet lays the screen out top to
 * bottom over a gradient and hands each section to the smaller composables in a fixed order: the
 * limit banner, headings, checks counter, reward badge, benefits, policy links, term text and the
 * product list. The callbacks pass straight through to the clickable elements that fire them, and
 * the product list is an Android View hosted through AndroidView. Nothing is stored here, so every
 * value is read again from the state and resources on each recomposition.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Groups the paywall composables; it has no fields, so its functions can be called in any order.
 */
object PaywallScreens {

    /**
     * The only entry point that reads UpgradeSheetState; the other functions receive plain values.
     * onClose can only fire while the close button is shown.
     */
    @Composable
    fun upgradeSheet(
        state: UpgradeSheetState,
        onClose: () -> Unit,
        onPolicies: () -> Unit,
        onTerms: () -> Unit,
        onCancelLink: () -> Unit
    ) {
        val fontFamily = appFontFamily
        val greenColor = colorResource(id = R.color.zomp)
        val colorBlack = colorResource(id = R.color.color_daynight_black)
        val colorBlack60 = colorResource(id = R.color.color_daynight_black60)
        val colorBlack30 = colorResource(id = R.color.color_daynight_black30)
        val colorWhiteWhite = colorResource(id = R.color.color_daynight_white)
        val colorBlackMint = colorResource(id = R.color.pastel_mint)

        // The first stop sits at about 39% of the height, and a gradient paints the first stop's
        // colour before it. So the top 39% is flat white, and it then blends into mint at the
        // bottom edge.
        val linearGreen = Brush.verticalGradient(
            0.3924f to colorWhiteWhite,
            1.0f to colorBlackMint
        )

        // This is applied as padding after the background, so the gradient still fills the area
        // behind the status bar while the content starts below it.
        val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

        // The close button is hidden only when the config explicitly disables it
        val directStoreConfig = state.directStoreConfig
        // A null config and a null flag both evaluate to true here, so the button shows by
        // default.
        val showCloseButton = directStoreConfig?.showCloseButton != false

        // bottomInset is in pixels and is converted with the current density, then 20dp is added.
        // For example, 63 px at density 2.625 gives 24dp, for 44dp in total.
        val bottomSpacing = with(LocalDensity.current) { state.bottomInset.toDp() } + 20.dp

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(linearGreen)
                .padding(top = topPadding)
        ) {
            Spacer(Modifier.height(24.dp))
            dailyLimitBanner(fontFamily, showCloseButton, onClose)

            // The body sections get 24dp of horizontal padding from this column. The banner above
            // pads itself by the same 24dp, so their edges line up.
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                Spacer(Modifier.height(16.dp))
                androidx.compose.material3.Text(stringResource(R.string.youre_out_of_free_checks), color = colorBlack, fontSize = 24.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, lineHeight = 30.sp)
                Spacer(Modifier.height(8.dp))
                androidx.compose.material3.Text(stringResource(R.string.check_essay_fix_ai_submit_confidence), color = colorBlack60, fontSize = 14.sp, fontFamily = fontFamily, lineHeight = 20.sp)
                Spacer(Modifier.height(12.dp))

                // The counter, total and reset time come straight from the state, with no
                // formatting or clamping here.
                checksRemainingInfo(state.checksUsed, state.checksTotal, state.resetTime, fontFamily, greenColor, colorBlack30)

                Spacer(Modifier.height(24.dp))
                rewardVideoBadge(state.rewardVideoCount, fontFamily)

                Spacer(Modifier.height(24.dp))
                androidx.compose.material3.Text(stringResource(R.string.unlock_premium_for), color = greenColor, fontSize = 16.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                Spacer(Modifier.height(12.dp))

                benefitsList(fontFamily, colorBlack, colorBlack60)

                Spacer(Modifier.height(24.dp))
                policyLinks(fontFamily, colorBlack60, onPolicies, onTerms)
                Spacer(Modifier.height(12.dp))
                androidx.compose.material3.Text(stringResource(R.string.subscription_term), modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.color_daynight_black80), fontSize = 12.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                // Both configs go to the product view unchanged, and onCancelLink is forwarded for
                // the view to call.
                productsView(state.products, state.directStoreConfig, state.subscriptionConfig, onCancelLink)
            }

            // Leaves room for the bottom inset plus a margin after the last section.
            Spacer(Modifier.height(bottomSpacing))
        }
    }

    /**
     * The label pill and the optional close button share one background colour and an 8dp corner
     * radius.
     */
    @Composable
    fun dailyLimitBanner(
        fontFamily: androidx.compose.ui.text.font.FontFamily,
        showCloseButton: Boolean,
        onClose: () -> Unit
    ) {
        val backgroundColor = colorResource(id = R.color.color_background_primary)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(backgroundColor)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                androidx.compose.material3.Text(stringResource(R.string.daily_limit_reached), color = colorResource(id = R.color.zomp), fontSize = 16.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            }
            // This weighted spacer pushes the close button to the right edge. When the button is
            // hidden it just fills the row, and the label stays on the left.
            Spacer(Modifier.weight(1f))
            if (showCloseButton) {
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(backgroundColor)
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_white),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.None,
                        colorFilter = ColorFilter.tint(colorResource(id = R.color.color_daynight_black))
                    )
                }
            }
        }
    }

    @Composable
    fun policyLinks(
        fontFamily: androidx.compose.ui.text.font.FontFamily,
        color: Color,
        onPolicies: () -> Unit,
        onTerms: () -> Unit
    ) {
        // SpaceEvenly gives equal gaps before, between and after the two links.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            androidx.compose.material3.Text(stringResource(R.string.policies), modifier = Modifier.clickable { onPolicies() }, color = color, fontSize = 14.sp, fontFamily = fontFamily)
            androidx.compose.material3.Text(stringResource(R.string.terms), modifier = Modifier.clickable { onTerms() }, color = color, fontSize = 14.sp, fontFamily = fontFamily)
        }
    }

    /**
     * Draws a fixed 140x130dp composite, centred horizontally: a play icon with a circular
     * "+count" bubble at its top right.
     */
    @Composable
    fun rewardVideoBadge(count: Int, fontFamily: androidx.compose.ui.text.font.FontFamily) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = Modifier.size(140.dp, 130.dp)) {
                // Pinned to the bottom-left so the bubble can overlap its upper right.
                Image(painter = painterResource(id = R.drawable.ic_reward_video_play), contentDescription = null, modifier = Modifier.size(117.dp, 97.dp).align(Alignment.BottomStart))
                // The 74dp offset plus the 66dp size makes 140dp, so the circle's right edge meets
                // the container's right edge. It overlaps the 117dp image by 43dp. The offset is
                // applied before the clip and background, so the drawn circle moves with it.
                Box(
                    modifier = Modifier
                        .size(66.dp)
                        .offset(74.dp, 0.dp)
                        .clip(CircleShape)
                        .background(colorResource(id = R.color.zomp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The count is shown as given; a count of 3 reads "+3", and zero or negative
                    // values are not filtered.
                    androidx.compose.material3.Text("+$count", color = Color.White, fontSize = 30.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Black, lineHeight = 59.19.sp)
                }
            }
        }
    }

    @Composable
    fun productsView(
        products: List<co.solvaza.library.objects.SkuInfo>,
        directStoreConfig: DirectStoreScreenConfig?,
        subscriptionConfig: SubscriptionTermConfig?,
        onCancelLink: () -> Unit
    ) {
        // factory creates the SubscriptionTermView. update pushes the current products, both
        // configs and the cancel callback into it, so the view's content follows these arguments
        // rather than being fixed when it is built.
        androidx.compose.ui.viewinterop.AndroidView(
            factory = { ctx -> ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView(ctx) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            update = { view -> view.setSubscriptionTermInformation(products, directStoreConfig, subscriptionConfig, onCancelLink) }
        )
    }

    /**
     * used and total fill the two format arguments of the string resource. resetTime is inserted
     * as already formatted text.
     */
    @Composable
    fun checksRemainingInfo(
        used: Int,
        total: Int,
        resetTime: String,
        fontFamily: androidx.compose.ui.text.font.FontFamily,
        color: Color,
        subColor: Color
    ) {
        // The padding comes after the background, so it acts as inner spacing inside the rounded
        // 16dp card.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = R.color.color_background_primary))
                .padding(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count uses the accent colour passed in, while the separator and reset time
                // use subColor.
                androidx.compose.material3.Text(stringResource(R.string.free_checks_x_of_y, used, total), color = color, fontSize = 16.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                androidx.compose.material3.Text("•", color = subColor, fontSize = 16.sp, fontFamily = fontFamily)
                Spacer(Modifier.width(8.dp))
                androidx.compose.material3.Text(stringResource(R.string.reset_at_time, resetTime), color = subColor, fontSize = 16.sp, fontFamily = fontFamily)
            }
        }
    }

    /**
     * Shows a fixed list of three benefits. Their strings are resolved on each composition, so
     * they follow the current locale.
     */
    @Composable
    fun benefitsList(
        fontFamily: androidx.compose.ui.text.font.FontFamily,
        titleColor: Color,
        descColor: Color
    ) {
        val backgroundColor = colorResource(id = R.color.color_background_primary)
        // Each Benefit2 is built from an icon resource and two resolved strings, which are later
        // read back as icon, title and desc.
        val items = listOf(
            Benefit2(R.drawable.ic_benefit_infinity, stringResource(R.string.no_daily_limit), stringResource(R.string.check_as_much_as_you_write)),
            Benefit2(R.drawable.ic_reward_no_ads, stringResource(R.string.no_ads), stringResource(R.string.nothing_stops_your_writing)),
            Benefit2(R.drawable.ic_pencil_green, stringResource(R.string.longer_text_and_rewrites), stringResource(R.string.essays_emails_full_documents))
        )
        // spacedBy puts 16dp between rows only, not before the first or after the last.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            items.forEach { item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The 24dp icon sits centred in a 40dp circle, leaving an 8dp ring of
                    // background on every side.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(backgroundColor),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null contentDescription marks the icon as decorative, since the title
                        // next to it carries the meaning.
                        Image(painter = painterResource(id = item.icon), contentDescription = null, modifier = Modifier.size(24.dp))
                    }
                    Spacer(Modifier.width(16.dp))
                    Column {
                        androidx.compose.material3.Text(item.title, color = titleColor, fontSize = 16.sp, fontFamily = fontFamily, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, lineHeight = 20.sp)
                        Spacer(Modifier.height(2.dp))
                        // The 16sp line height is tight for 14sp text, so wrapped descriptions
                        // stack closely under the title.
                        androidx.compose.material3.Text(item.desc, color = descColor, fontSize = 14.sp, fontFamily = fontFamily, lineHeight = 16.sp)
                    }
                }
            }
        }
    }

}
