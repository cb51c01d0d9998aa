/*
 * Draws a gradient promotional row, with a title and subtitle on the left and a white pill button
 * on the right that calls onUpgradeClick. Each text comes from content when it is present and not
 * blank, otherwise from a string resource. The title's "$0" is swapped for price when price is
 * given. The two texts go to AutoResizeText with a larger and a smaller size, 17/13 sp for the
 * title and 13/9 sp for the subtitle.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun premiumBanner(
    content: PremiumBannerContent?,
    price: String?,
    onUpgradeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null content and a blank title such as " " both fall back to the resource string.
    var title =  content?.title?.takeIf { it.isNotBlank() } ?: stringResource(R.string.try_premium_for_0_dollar)
    // The price replaces the "$0" placeholder of the title
    price?.let {
        // Every literal "$0" is replaced, so "Try for $0" with price "$4.99" becomes "Try for
        // $4.99". A title without "$0" is unchanged.
        title =  title.replace("$0", it)
    }
    val subtitle = content?.subtitle?.takeIf { it.isNotBlank() } ?: stringResource(R.string.unlock_all_ai_writing_features)
    val buttonText = content?.buttonText?.takeIf { it.isNotBlank() } ?: stringResource(R.string.try_free)
    // Clip comes before background so the gradient is rounded, and padding follows it so the
    // gradient fills the padded area. IntrinsicSize.Min gives the row a bounded height for the
    // button's fillMaxHeight.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(
                Brush.linearGradient(
                    0f to colorResource(R.color.purple_iris),
                    0.5104f to colorResource(R.color.blue_curious),
                    1f to colorResource(R.color.color_button_green)
                )
            )
            .padding(16.dp)
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column whatever width the spacer and button leave.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            AutoResizeText(
                title,
                17.sp,
                13.sp,
                color = Color.White,
                fontFamily = BricolageGrotesk,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            AutoResizeText(
                subtitle,
                13.sp,
                9.sp,
                color = colorResource(R.color.white_80),
                fontFamily = BricolageGrotesk,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Shadow is drawn before the clip so it stays visible, and clickable comes before padding
        // so the whole pill is the touch target.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(100.dp)
                )
                .clip(RoundedCornerShape(100.dp))
                .background(color = Color.White)
                .clickable(onClick = onUpgradeClick)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = buttonText,
                color = colorResource(R.color.pine_dark),
                fontSize = 14.sp,
                fontFamily = BricolageGrotesk,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
