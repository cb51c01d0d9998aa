/*
 * Draws the side navigation panel: a full-height column with the logo, one row per visible
 * SidebarItem in enum order, and a premium banner pinned to the bottom for non-Pro users. The
 * panel holds no state. Selection, dots, hidden items and Pro status come from the caller, and
 * clicks go back through onItemClick and onUpgradeClick. SidebarItemRow derives its background,
 * icon, tint and text color from whether the row is selected.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SidebarPanel(
    selected: SidebarItem?,
    isPro: Boolean,
    itemsWithDot: Set<SidebarItem>,
    hiddenItems: Set<SidebarItem>,
    premiumConfig: PremiumBannerContent?,
    displayPrice: String?,
    onItemClick: (SidebarItem) -> Unit,
    onUpgradeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its constraints apply before the full height,
    // background and 16dp side padding.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(colorResource(R.color.color_daynight_white))
            .padding(horizontal = 16.dp),
    ) {
        // Logo
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_g),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
            )
            // Pro users see the toolbar banner image 12dp after the logo; others see the logo
            // alone.
            if (isPro) {
                Spacer(modifier = Modifier.size(12.dp))
                ToolbarBanner()
            }
        }

        // Nav items
        SidebarItem.entries.filter { it !in hiddenItems }.forEach { item ->
            SidebarItemRow(
                item = item,
                isSelected = item == selected,
                hasDot = item in itemsWithDot,
                onClick = { onItemClick(item) },
            )
            // A 4dp gap follows every row, the last one included.
            Spacer(modifier = Modifier.height(4.dp))
        }

        // The weighted spacer takes whatever height the rows leave, which pushes the banner to the
        // bottom; when the rows fill the column it gets no height.
        Spacer(modifier = Modifier.fillMaxHeight().weight(1f))

        // Premium banner
        if (!isPro && premiumConfig != null) {
            // Shown only when the user is not Pro and a banner config exists; displayPrice may
            // still be null and is passed on unchanged.
            premiumBanner(
                content = premiumConfig,
                price = displayPrice,
                onUpgradeClick = onUpgradeClick,
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Shows the toolbar banner drawable at its intrinsic size, with no content description.
 */
@Composable
fun ToolbarBanner() {
    Image(
        painter = painterResource(R.drawable.banner_toolbar),
        contentDescription = null,
    )
}

/**
 * One clickable navigation row with an icon, a label and an optional dot, all styled by
 * isSelected.
 */
@Composable
fun SidebarItemRow(
    item: SidebarItem,
    isSelected: Boolean,
    hasDot: Boolean,
    onClick: () -> Unit,
) {
    // Selected rows use the item's own background color; others stay transparent so the panel
    // color shows through.
    val backgroundColor = if (isSelected) {
        colorResource(item.selectedBgColorRes)
    } else {
        Color.Transparent
    }

    // Clipping to a 100 percent corner radius before background and clickable gives a pill shape
    // and keeps the press ripple inside it; padding comes last so the padded area is clickable
    // too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(100))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selected rows swap to the item's selected icon; the 32dp box scales the drawable to fit.
        Image(
            painter = painterResource(if (isSelected) item.selectedIconRes else item.iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            contentScale = ContentScale.Fit,
            colorFilter = if (isSelected && item.selectedIconTintRes != null) {
                // Tint order: a selected item's own tint when it has one, otherwise white;
                // unselected icons always use the day/night black color.
                ColorFilter.tint(colorResource(item.selectedIconTintRes))
            } else if (isSelected) {
                ColorFilter.tint(Color.White)
            } else {
                ColorFilter.tint(colorResource(R.color.color_daynight_black))
            },
        )

        Spacer(modifier = Modifier.size(16.dp))

        // Label text is white when selected, matching the default tint of a selected icon.
        Text(
            text = stringResource(item.labelRes),
            fontFamily = appFontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            color = if (isSelected) Color.White else {
                colorResource(R.color.color_daynight_black)
            },
        )

        // The weighted spacer pushes the dot to the row's end; without a dot no spacer is added
        // and the label stays next to the icon.
        if (hasDot) {
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            // A 10dp filled circle in a fixed green that does not follow the day/night colors.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF45A181)),
            )
        }
    }
}
