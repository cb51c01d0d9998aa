package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ai.fenribex.grammargpt.R

/** How the humanizer's input field is outlined: the empty field Humanize was tapped on, or as usual. */
sealed class FieldStyle

object EmptyFieldStyle : FieldStyle()
object FilledFieldStyle : FieldStyle()

/** The free-usage message under the input, with its Upgrade button. */
@Composable
fun UpgradeBanner(message: CharSequence, modifier: Modifier = Modifier, onUpgrade: () -> Unit) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Text(message.toString(), Modifier.weight(1f), color = colorResource(R.color.color_daynight_black))
        TextButton(onClick = onUpgrade) { Text(stringResource(R.string.upgrade)) }
    }
}

/** The screen's main button: [icon] then [text]. */
@Composable
fun HumanizePrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, icon: Int) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Icon(painterResource(icon), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}
