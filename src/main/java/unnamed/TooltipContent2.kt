/*
 * Renders tooltip content as a composable lambda whose type picks the body: type 0 lists
 * word-count issues from an IssueCounts value, and any other type shows value as one String in a
 * 14 sp normal-weight style with textColor. Each branch of every conditional opens exactly one
 * replace group, and the endGroup right after it closes that group, so the group count never
 * depends on which branch ran; branches that draw nothing share the key -2122099657.
 */
package unnamed

import ai.fenribex.grammargpt.R

class TooltipContent2(
  private val value: Any?,
  private val textColor: Long,
  private val type: Int,
) : Function3<AppDialogScope, UiComposer, Int, Unit> {

  override fun invoke(scope: AppDialogScope, composer: UiComposer, changed: Int) {
    val composerImpl = composer as UiComposerImpl
    when (type) {
      0 -> {
        // When shouldExecute declines for the changed bits, skipToGroupEnd skips the body instead
        // of drawing it.
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // Type 0 requires value to be an IssueCounts, and the cast throws otherwise; the String
          // branch relies on its cast the same way.
          val issues = value as IssueCounts
          val descUnder = issues.descUnder
          val samOver = issues.sampleOver
          val descOver = issues.descOver
          val samUnder = issues.sampleUnder
          val min = 10
          // The too-few-words section appears when either under field is set: a title, then one
          // bullet for each non-null under field, each passed min 10.
          if (descUnder == null && samUnder == null) {
            composerImpl.startReplaceGroup(-2122099657)
          } else {
            composerImpl.startReplaceGroup(-2120520238)
            WordCountText.title(R.string.too_few_words_please_add_more, textColor, composer, 0)
            val currentDescUnder = issues.descUnder
            if (currentDescUnder != null) {
              composerImpl.startReplaceGroup(-2120355163)
              WordCountText.bullet(
                R.string.description_bullet_words_count,
                currentDescUnder,
                min, textColor, composer, 384
              )
            } else {
              composerImpl.startReplaceGroup(-2122099657)
            }
            composerImpl.endGroup(false)
            if (samUnder != null) {
              composerImpl.startReplaceGroup(-2120038560)
              WordCountText.bullet(
                R.string.writing_sample_bullet_words_count,
                samUnder, min, textColor, composer, 384
              )
            } else {
              composerImpl.startReplaceGroup(-2122099657)
            }
            composerImpl.endGroup(false)
            // Inside the under section a spacer is added only when an over section follows as
            // well.
            if (descOver == null && samOver == null) {
              composerImpl.startReplaceGroup(-2122099657)
            } else {
              composerImpl.startReplaceGroup(-1453851821)
              SpacerComposables.spacer(
                composer,
                SizeModifiers.widthModifierHorizontalSpacer(EmptyModifier.INSTANCE, 8)
              )
            }
            composerImpl.endGroup(false)
          }
          // Closes the group opened for the under section; the over section below opens and closes
          // its group the same way.
          composerImpl.endGroup(false)
          // The too-many-words section mirrors the under one, passing 100 for the description
          // bullet and 500 for the sample bullet.
          if (descOver == null && samOver == null) {
            composerImpl.startReplaceGroup(-2122099657)
          } else {
            composerImpl.startReplaceGroup(-2119628926)
            WordCountText.title(R.string.too_many_words_please_shorten, textColor, composer, 0)
            if (descOver != null) {
              composerImpl.startReplaceGroup(-2119462425)
              WordCountText.bullet(
                R.string.description_bullet_words_count,
                descOver,
                100, textColor, composer, 384
              )
            } else {
              composerImpl.startReplaceGroup(-2122099657)
            }
            composerImpl.endGroup(false)
            if (samOver != null) {
              composerImpl.startReplaceGroup(-2119148736)
              WordCountText.bullet(
                R.string.writing_sample_bullet_words_count,
                samOver,
                500, textColor, composer, 384
              )
            } else {
              composerImpl.startReplaceGroup(-2122099657)
            }
            composerImpl.endGroup(false)
          }
          composerImpl.endGroup(false)
        } else {
          composerImpl.skipToGroupEnd()
        }
      }

      else -> {
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          val fontFamily = AppFontFamily.DEFAULT
          val fontWeight = TextWeight.NORMAL
          val fontSize = TextUnits.sp(14)
          val style = TextStyleSpec(0L, fontSize, fontWeight, fontFamily, 0L, 0L, 0, 0, 0L, null, null, 16777177)
          TextComposable.text(
            value as String, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, style, composer, 0, 0, 131066
          )
        } else {
          composerImpl.skipToGroupEnd()
        }
      }
    }
  }
}
