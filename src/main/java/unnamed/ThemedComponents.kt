/*
 * Provides two composable text fields that share one theming routine. Each opens a restart group
 * and folds argument changes into a dirty mask. When shouldExecute allows, it reads two colors
 * from the Android Context, remembers SelectionColors keyed on them, builds a TextStyleSpec and
 * runs a remembered content lambda under a SelectionColorLocals provider. After the group ends, a
 * non-null scope gets a restart block holding the arguments this pass resolved. DefaultPadding is
 * the shared padding both fields receive.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.content.Context
import androidx.compose.ui.platform.LocalContext

object ThemedComponents {

    /**
     * A shared instance that both fields use in place of the caller's padding whenever they
     * execute.
     */
    val DefaultPadding = CameraScreenKt(126)

    // Text field bound to a state holder; size, weight and padding always take their defaults.
    fun themedContent(
        state: TextInputState,
        modifier: UiModifier,
        fontFamily: TypefaceFamily?,
        fontSize: Long,
        fontWeight: TextWeight?,
        padding: CameraScreenKt?,
        composer: UiComposer,
        changed: Int
    ) {
        var size = fontSize
        val impl = composer as ComposerImpl2
        impl.startRestartGroup(1367176685)
        // The modifier adds 32 when changed or 16 otherwise, and the remaining bits are fixed; for
        // example, changed = 0 with an unchanged modifier gives 0xdb6010.
        val dirty = changed or (if (impl.changed(modifier)) 32 else 16) or 0xdb6000
        val paddingValue: CameraScreenKt?
        val weight: TextWeight?
        if (impl.shouldExecute(dirty and 1, (0x492493 and dirty) != 4793490)) {
            size = BoardLayout20.packInt(16)
            weight = TextWeight.REGULAR
            val context = impl.consume(LocalContext) as Context
            val contextColor = ColorUtils2.fromArgb(ContextColors.getColor(context, R.color.color_daynight_black80))
            val backgroundColor = ColorUtils2.fromArgb(ContextColors.getColor(context, R.color.cambridge_blue))
            // The non-short-circuit or runs both changedLong checks on every pass, and a change in
            // either color rebuilds the remembered SelectionColors.
            val colorsChanged = impl.changedLong(contextColor) or impl.changedLong(backgroundColor)
            var remembered = impl.rememberedValue()
            if (colorsChanged || remembered === ComposerDefaults.empty) {
                remembered = SelectionColors(contextColor, backgroundColor)
                impl.updateRememberedValue(remembered)
            }
            val colorScheme = remembered as SelectionColors
            val textFieldStyle =
                TextStyleSpec(contextColor, size, weight, fontFamily, 0L, 0L, 0, 0, 0L, null, null, 16777176)
            paddingValue = DefaultPadding
            CompositionProviders.provide(
                SelectionColorLocals.local.provides(colorScheme),
                ComposableLambdas.remember(
                    -437182286,
                    impl,
                    StateFieldContent(textFieldStyle, contextColor, state, modifier, paddingValue)
                ),
                impl,
                56
            )
        } else {
            impl.skipToGroupEnd()
            weight = fontWeight
            paddingValue = padding
        }
        // The skip branch keeps the caller's weight and padding, so the restart block gets
        // whichever values this pass used.
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = StateFieldRestart(state, modifier, fontFamily, size, weight, paddingValue, changed)
        }
    }

    // Text field driven by a value and change callback; only the font size honours the caller's default mask.
    fun themedTextField(
        value: String,
        onValueChange: Function1<*, *>,
        modifier: UiModifier,
        enabled: Boolean,
        fontFamily: TypefaceFamily?,
        fontSize: Long,
        fontWeight: TextWeight?,
        padding: CameraScreenKt?,
        composer: UiComposer,
        changed: Int,
        defaults: Int
    ) {
        var isEnabled = enabled
        var size = fontSize
        val impl = composer as ComposerImpl2
        impl.startRestartGroup(-1027919904)
        // Each parameter is compared only when the caller's bits for it are zero; otherwise
        // changed is kept. With changed = 0, a new value, the same callback and a new modifier,
        // dirty becomes 4 + 16 + 256 = 276.
        var dirty = if ((changed and 6) == 0) {
            (if (impl.changed(value)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changedInstance(onValueChange)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changed(modifier)) 256 else 128)
        }
        var withDefaults = dirty or 0x6c00
        val fontSizeDefault = defaults and 0x20
        // When bit 0x20 of defaults is set, the size bits are forced on and size becomes
        // packInt(16) below; otherwise changedLong(size) adds 131072 or 65536, unless the caller
        // already set those bits.
        if (fontSizeDefault != 0) {
            withDefaults = 0x36c00 or dirty
        } else if ((0x30000 and changed) == 0) {
            withDefaults = withDefaults or (if (impl.changedLong(size)) 131072 else 65536)
        }
        val finalDirty = 0xd80000 or withDefaults
        val weight: TextWeight?
        val family: TypefaceFamily?
        val paddingValue: CameraScreenKt?
        if (impl.shouldExecute(finalDirty and 1, (0x492493 and finalDirty) != 4793490)) {
            // Family, weight and padding are set to DefaultTypefaces.standard, REGULAR and
            // DefaultPadding here, whatever the caller passed.
            family = DefaultTypefaces.standard
            if (fontSizeDefault != 0) {
                size = BoardLayout20.packInt(16)
            }
            weight = TextWeight.REGULAR
            val context = impl.consume(LocalContext) as Context
            val contextColor = ColorUtils2.fromArgb(ContextColors.getColor(context, R.color.color_daynight_black80))
            val cursorColor = ColorUtils2.fromArgb(ContextColors.getColor(context, R.color.cambridge_blue))
            val colorsChanged = impl.changedLong(contextColor) or impl.changedLong(cursorColor)
            var remembered = impl.rememberedValue()
            if (colorsChanged || remembered === ComposerDefaults.empty) {
                remembered = SelectionColors(contextColor, cursorColor)
                impl.updateRememberedValue(remembered)
            }
            val selectionColors = remembered as SelectionColors
            val textFieldStyle =
                TextStyleSpec(contextColor, size, weight, family, 0L, 0L, 0, 0, 0L, null, null, 16777176)
            paddingValue = DefaultPadding
            CompositionProviders.provide(
                SelectionColorLocals.local.provides(selectionColors),
                ComposableLambdas.remember(
                    -437182286,
                    impl,
                    ValueFieldContent(textFieldStyle, contextColor, value, onValueChange, modifier, paddingValue)
                ),
                impl,
                56
            )
            isEnabled = true
        } else {
            // When skipping, the caller's family, padding and weight are kept, so the restart
            // block repeats them.
            impl.skipToGroupEnd()
            family = fontFamily
            paddingValue = padding
            weight = fontWeight
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ValueFieldRestart(
                value,
                onValueChange,
                modifier,
                isEnabled,
                family,
                size,
                weight,
                paddingValue,
                changed,
                defaults
            )
        }
    }
}
