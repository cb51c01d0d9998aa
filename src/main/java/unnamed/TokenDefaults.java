/*
 * Defines index, which is always 0. The static initializer also reads a shape token, a color
 * token, a typography token and ya0.a into locals that it does not keep.
 */
package unnamed;

import androidx.compose.material3.tokens.ColorSchemeKeyTokens;
import androidx.compose.material3.tokens.ShapeKeyTokens;
import androidx.compose.material3.tokens.TypographyKeyTokens;

public abstract class TokenDefaults {
    public static final int index;

    static {
        index = 0;
        final ShapeKeyTokens colorSchemeKeyTokens = ShapeKeyTokens.CornerExtraExtraLarge;
        final ColorSchemeKeyTokens background = ColorSchemeKeyTokens.Background;
        final float elevation = ya0.a;
        final TypographyKeyTokens typographyKeyTokens = TypographyKeyTokens.BodyLarge;
    }
}
