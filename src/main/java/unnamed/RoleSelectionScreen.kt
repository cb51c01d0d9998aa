/*
 * Renders the role-selection onboarding step as a scrolling white column: a logo, then a title and
 * subtitle from the step's string resources, then one card per role. Tapping a card passes that
 * card's role to onRoleSelected. Nothing is rendered when the current step is not a RoleSelection.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object RoleSelectionScreen {
    @Composable
    fun RoleSelectionContent(
        state: Onboarding12UiState,
        onRoleSelected: (OnboardingRole) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Returning before any composable is emitted leaves the screen empty for other step types,
        // so the caller can pass any state.
        val step = state.currentStep.getStepContent() as? RoleSelection
            ?: return

        val white = colorResource(R.color.white)
        val blackColor = colorResource(R.color.black)
        val secondaryText = colorResource(R.color.black_60)
        val grayBorder = colorResource(R.color.alto_gray)

        // The order matters: background covers the whole area, including behind the system bars,
        // and systemBarsPadding keeps content clear of them. Padding placed after verticalScroll
        // insets the scrolled content rather than the scroll container.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(white)
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Logo
            Spacer(modifier = Modifier.height(27.dp))
            // A null contentDescription marks the logo as decorative, so accessibility services
            // skip it; the tint recolours it with the gray border colour.
            Image(
                painter = painterResource(R.drawable.ic_g),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(grayBorder),
            )
            Spacer(modifier = Modifier.height(24.dp))

            // Title
            Text(
                text = stringResource(step.titleRes),
                color = blackColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 31.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Subtitle
            Text(
                text = stringResource(step.subtitleRes),
                color = secondaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily,
            )
            Spacer(modifier = Modifier.height(24.dp))

            // Role cards
            step.cards.forEachIndexed { index, card ->
                if (index > 0) {
                    // Skipped for the first card, so gaps appear only between cards.
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // Each lambda captures its own card, so a click reports that card's role.
                CardComposables.CardContent(
                    card = card,
                    onClick = { onRoleSelected(card.role) },
                )
            }

            // Keeps a 24 dp gap below the last card when the column is scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
