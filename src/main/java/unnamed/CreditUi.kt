/*
 * Composables that draw a credit transaction history. renderTransactionList stacks the items in
 * one rounded card and puts dividers between them. Each item is drawn by renderTransactionItem as
 * a plus or minus icon, a star and the star amount. renderDateLabel draws the heading text for one
 * date group. All colors are read from context color resources on each composition.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.credit.CreditTransactionType
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import java.util.Locale

@Composable
fun renderTransactionItem(item: CreditTransactionItem) {
    val context = LocalContext.current
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    val iconTint = Color(0xFFAEAEB2) // #aeaeb2
    // The when has no else branch, so it must cover every CreditTransactionType, and a new type
    // needs its own icon branch here.
    val iconRes = when (item.type) {
        CreditTransactionType.PURCHASE -> R.drawable.ic_plus_bold
        CreditTransactionType.SPEND -> R.drawable.ic_minus_bold
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Type icon (24dp)
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(iconTint)
        )

        // The gaps of 16dp after the type icon and 7dp after the star are fixed, so the amount
        // text always starts at the same offset.
        Spacer(modifier = Modifier.width(16.dp))

        // Star icon (18dp)
        Image(
            painter = painterResource(R.drawable.ic_star_gradient_v2),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )

        Spacer(modifier = Modifier.width(7.dp))

        // With Locale.US and "%,d", thousands are grouped with commas whatever the device locale
        // is, so 12500 shows as "12,500".
        Text(
            text = String.format(Locale.US, "%,d", item.starAmount),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontReg
        )
    }
}

@Composable
fun renderDateLabel(group: DateGroup, spaced: Boolean) {
    val context = LocalContext.current
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black30))
    val backgroundColor = Color(ContextCompat.getColor(context, R.color.result_sheet_bg))
    // Only the week and month groups have a singular case: weeks == 1 uses week_ago with no
    // argument, while weeks == 3 passes 3 into weeks_ago. DaysAgoGroup always uses the counted
    // string, and ExactDate shows its date text unchanged.
    val label = when (group) {
        TodayGroup -> stringResource(R.string.today)
        YesterdayGroup -> stringResource(R.string.yesterday)
        is DaysAgoGroup -> stringResource(R.string.days_ago, group.days)
        is WeeksAgoGroup -> if (group.weeks == 1) stringResource(R.string.week_ago) else stringResource(R.string.weeks_ago, group.weeks)
        is MonthsAgoGroup -> if (group.months == 1) stringResource(R.string.month_ago) else stringResource(R.string.months_ago, group.months)
        is ExactDate -> group.date
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor),
        horizontalAlignment = Alignment.Start
    ) {
        // When spaced is true the gap above the label is 32dp instead of 16dp, which sets this
        // heading further from the content above.
        Spacer(Modifier.height(if (spaced) 32.dp else 16.dp))
        Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontReg
        )
    }
}

@Composable
fun renderTransactionList(list: List<CreditTransactionItem>) {
    val context = LocalContext.current
    val itemBackground = Color(ContextCompat.getColor(context, R.color.credit_section_item_bg))
    val dividerColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black05))

    // clip comes before background so the fill is cut to the 32dp corners. padding comes after it,
    // so the 4dp vertical padding also shows the item color.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(itemBackground)
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A divider is drawn only before items after the first, so n items get n - 1 dividers. An
        // empty list still draws an 8dp-tall card from the vertical padding alone.
        list.forEachIndexed { index, item ->
            if (index > 0) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 1.dp,
                    color = dividerColor
                )
            }
            renderTransactionItem(item)
        }
    }
}
