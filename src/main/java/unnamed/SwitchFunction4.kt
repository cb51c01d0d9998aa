/*
 * Packs several unrelated four-argument behaviours into one function, chosen by variant, with each
 * branch casting captured and its arguments to the types it needs. Variants 0 and 3 draw an image
 * for a pager page or a list icon. Variant 1 resolves a typeface through a loader, and variant 2
 * binds a query and builds a SQLite cursor. Any other variant runs captured content only when the
 * composer allows it. A wrong argument type fails at its cast with a ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore12.Premium12Page
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface

class SwitchFunction4(
    val captured: Any?,
    val variant: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    public override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        when (variant) {
            0 -> {
                arg1 as PagerItemScope
                val page = arg2 as Int
                val composer = arg3 as ComposeContext
                arg4 as Int
                val pages = captured as StableList<*>
                // The page index wraps with modulo, so page 7 of 3 pages shows pages[1]; an empty
                // list throws ArithmeticException.
                val painter = ResourcePainters.painterFor(
                    (pages[page % pages.size] as Premium12Page).imageRes, composer, 0
                )
                val scale = ImageScales.pagerImageScale
                val alignment = ImageAlignments.pagerImageAlignment
                ImageComposables.image(
                    painter, null, ModifierPresets.fullSize, alignment, scale, 0.0f, null, composer,
                    androidx.compose.ui.graphics.painter.a.`$stable` or 0x6db0, 96
                )
                return Unit
            }

            1 -> {
                val family = arg1 as FontFamilySpec
                val weight = arg2 as FontWeightSpec
                val style = arg3 as FontStyleSpec
                val synthesis = arg4 as FontSynthesisSpec
                val resolution = captured as TypefaceResolution
                val loader = resolution.loader
                val styleValue = style.value
                val synthesisValue = synthesis.value
                val result =
                    (loader as PlatformTypefaceLoader).load(family, weight, styleValue, synthesisValue)
                // An immutable result is returned as is; any other result is wrapped together with
                // the previous lastResolved and stored, so the mutable results form a chain.
                if (result is ImmutableTypefaceResult) {
                    return result.value as Typeface
                } else {
                    val holder =
                        TaggedHolder(result, resolution.lastResolved)
                    resolution.lastResolved = holder
                    return holder.value as Typeface
                }
            }

            2 -> {
                // The query is wrapped in a program and captured binds to it before the cursor is
                // created; a null query throws at the !! assertion.
                val database = arg1 as SQLiteDatabase?
                val driver = arg2 as SQLiteCursorDriver?
                val editTable = arg3 as String?
                val query = arg4 as SQLiteQuery?
                val program = QueryProgram(query!!)
                (captured as BindableQuery).bindTo(program)
                return SQLiteCursor(driver, editTable, query)
            }

            3 -> {
                arg1 as AnimatedItemScope
                val index = arg2 as Int
                val composer = arg3 as ComposeContext
                arg4 as Int
                // The captured list is indexed directly, without wrapping, so an index past its
                // end throws.
                val painter = ResourcePainters.painterFor(
                    ((captured as List<*>)[index] as IconItem).iconRes, composer, 0
                )
                val scale = ImageScales.iconImageScale
                ImageComposables.image(
                    painter, null, SizeModifiers.size(IconModifiers.current(composer), Dimensions.dp(24)),
                    null, scale, 0.0f, null, composer,
                    androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030, 104
                )
                return Unit
            }

            else -> {
                val content = arg1 as ItemContentScope?
                arg2 as Int
                val composer = arg3 as ComposeContext
                var changedFlags = arg4 as Int
                // When neither bit of mask 6 is set, the composer is asked whether content
                // changed, and 4 is added if it did or 2 if not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if ((composer as ComposeContextImpl).hasChanged(content)) 4 else 2
                }
                // changed is false only when bits 0x80 and 0x2 are set and bit 0x1 is clear: 130
                // gives false, while 131 and 132 give true.
                val changed = (changedFlags and 0x83) != 130
                val forceFlag = changedFlags and 1
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldRun(forceFlag, changed)) {
                    // Only the bits in mask 0xe are passed on, which drops bit 0x1 and every bit
                    // above 0xf; 131 becomes 2.
                    val flags: Int = changedFlags and 0xe
                    (captured as androidx.compose.runtime.internal.a).invoke(content, composer, flags)
                } else {
                    // When the composer declines to run, the rest of this group is skipped.
                    composerImpl.skipRemaining()
                }
                return Unit
            }
        }
    }
}
