/*
 * Draws one of two dialog bodies inside an AppDialogScope and is usable as a Compose Function3.
 * Each constructor fixes caseIndex and stores value as a FontFamily (case 0) or a String (case 1).
 * The content lambda branches on caseIndex and casts value to match, so each constructor is tied
 * to its own layout. invoke passes the scope, composer and change flags straight to that lambda.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DialogContent : Function3<AppDialogScope, Composer, Int, Unit> {
    /**
     * Only 0 and 1 are ever assigned. 0 selects the sorry_to_hear layout, and the else branch
     * handles 1.
     */
    private val caseIndex: Int
    private val textColor: Color
    /**
     * Cast without a check in each branch. The constructors keep the pairing, so case 0 always has
     * a FontFamily and case 1 always has a String.
     */
    private val value: Any
    private val secondaryColor: Color
    /**
     * In case 0 this is the share_feedback button. In case 1 it runs when the cancel text is
     * tapped.
     */
    private val onShareClick: () -> Unit
    /**
     * In case 0 this is the maybe_later link. In case 1 it is the replace button's action.
     */
    private val onDismiss: () -> Unit

    constructor(textColor: Color, value: FontFamily, secondaryColor: Color, onShareClick: () -> Unit, onDismiss: () -> Unit) {
        caseIndex = 0
        this.textColor = textColor
        this.value = value
        this.secondaryColor = secondaryColor
        this.onShareClick = onShareClick
        this.onDismiss = onDismiss
    }

    /**
     * The parameter order differs from the first constructor, with secondaryColor last. In this
     * case secondaryColor becomes the replace button's background.
     */
    constructor(textColor: Color, value: String, onShareClick: () -> Unit, onDismiss: () -> Unit, secondaryColor: Color) {
        caseIndex = 1
        this.textColor = textColor
        this.value = value
        this.onShareClick = onShareClick
        this.onDismiss = onDismiss
        this.secondaryColor = secondaryColor
    }

    override fun invoke(scope: AppDialogScope, composer: Composer, changed: Int) {
        // A composable lambda is compiled to take the composer and change flags, so it is called in that form.
        @Suppress("UNCHECKED_CAST")
        (content as (AppDialogScope, Composer, Int) -> Unit).invoke(scope, composer, changed)
    }

    private val content: @Composable AppDialogScope.() -> Unit = {
        when (caseIndex) {
            0 -> {
                // The title has only top padding. With zero start and end padding it spans the
                // same width as the centred text below it.
                Text(
                    text = stringResource(R.string.sorry_to_hear),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                    color = textColor,
                    fontSize = 20.sp,
                    fontWeight = Qq0.j,
                    fontFamily = value as FontFamily,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.tell_us_what_to_improve_desc),
                    color = secondaryColor,
                    fontSize = 14.sp,
                    fontWeight = Qq0.g,
                    fontFamily = value as FontFamily,
                    textAlign = TextAlign.Center
                )
                // The 40 dp gap separates the explanatory text from the action button, compared
                // with the 8 dp gap between title and description.
                Spacer(modifier = Modifier.height(40.dp))
                AppButton(
                    text = stringResource(R.string.share_feedback),
                    onClick = onShareClick,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(20.dp))
                // clickable comes before padding, so the 24/4 dp padding sits inside the touch
                // area and enlarges the tap target around the short label.
                Text(
                    text = stringResource(R.string.maybe_later),
                    modifier = Modifier
                        .clickable { onDismiss() }
                        .padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 4.dp),
                    color = secondaryColor,
                    fontSize = 14.sp,
                    fontWeight = Qq0.j,
                    fontFamily = value as FontFamily
                )
            }

            else -> {
                // This layout ignores value as a font and uses appFontFamily, because here value
                // carries the text argument.
                Text(
                    text = stringResource(R.string.replace_your_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = 20.sp,
                    fontWeight = Qq0.j,
                    fontFamily = appFontFamily
                )
                Spacer(modifier = Modifier.height(12.dp))
                // value is passed as the format argument of file_will_replace_typed_text, so that
                // resource must accept one string placeholder.
                Text(
                    text = stringResource(
                        R.string.file_will_replace_typed_text, value as String
                    ), modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = Qq0.g,
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = ng.b,
                    verticalAlignment = L91.l
                ) {
                    // The padding comes after clickable, so the full 16/12 dp area around cancel
                    // responds to taps.
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .clickable { onShareClick() }
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = Qq0.j,
                        fontFamily = appFontFamily
                    )
                    // The fixed 44 dp height and 20 dp horizontal padding size the button to sit
                    // beside the cancel text in the row.
                    AppButton(
                        text = stringResource(R.string.replace),
                        onClick = onDismiss,
                        modifier = Modifier.height(44.dp),
                        contentPadding = PaddingValues(horizontal = 20.dp),
                        backgroundColor = secondaryColor,
                        contentColor = dialogButtonTextColor,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
