/*
 * Draws the body of one of three voice dialogs inside a Compose composition, with kind choosing
 * the strings and the button component. Every branch emits the same shape: a full-width header
 * node holding a bold title and a 24-unit round close icon, then a warning text, then two stacked
 * buttons with spacers between. The callbacks are shared by all branches: the icon calls
 * onIconClick, the first button calls onDismiss and the second calls onConfirm.
 */
package unnamed

import ai.fenribex.grammargpt.R

/**
 * Body of the voice dialogs. [kind] picks the copy and buttons: 0 for the analyze error,
 * 1 for stopping a running analysis, anything else for deleting the entered voice data.
 */
class VoiceDialogContent(
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val onIconClick: () -> Unit,
    val kind: Int,
) : Function3<AppDialogScope, Composer?, Int, Unit> {
  /**
   * Takes the dialog scope, the composer and the change flags; p2 must be a non-null ComposerImpl,
   * since each branch casts it with as and throws otherwise.
   */
  override operator fun invoke(p1: AppDialogScope, p2: Composer?, p3: Int) {
    // kind is a val, so one instance always renders the same dialog; a value such as 2 or -1 falls
    // through to the delete dialog.
    when (kind) {
      0 -> {
        // The cast gives access to shouldExecute, inserting and the node calls used below.
        val `$composer` = p2 as ComposerImpl
        // shouldExecute gets bit 0 of p3 and whether the bits under 0x11 differ from 16: p3 = 16
        // gives 0 and false, p3 = 17 gives 1 and true, p3 = 0 gives 0 and true.
        if (`$composer`.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
          // The header fills the available width; its measure policy comes from getMaxSize with
          // centered alignment.
          val modifier = SizeModifiers.fillMaxWidth(Modifier.INSTANCE, 1.0f)
          val maxSize = Modifier2.getMaxSize(Alignment.center, false)
          // The key hash and current locals are read here and written into the header node by the
          // emit calls after it starts.
          val keyHash = `$composer`.compositeKeyHash.hashCode()
          val localMap = `$composer`.currentLocals()
          val skippableUpdater = androidx.compose.ui.b.c(`$composer`, modifier)
          val constructor = androidx.compose.ui.node.d.b
          // startNode opens the header node; a new node is created from the constructor only while
          // the composer is inserting, otherwise the node from the last composition is reused.
          `$composer`.startNode()
          if (`$composer`.inserting) {
            `$composer`.createNode(constructor)
          } else {
            `$composer`.useNode()
          }
          // These writes target the node just started, so they must stay between startNode and
          // end(true); the value derived from the full-width modifier is written last.
          emitIfChanged(`$composer`, maxSize, androidx.compose.ui.node.d.g)
          emitIfChanged(`$composer`, localMap, androidx.compose.ui.node.d.f)
          emitIfChanged(`$composer`, keyHash, androidx.compose.ui.node.d.j)
          emitUnit(`$composer`, androidx.compose.ui.node.d.k)
          emitIfChanged(`$composer`, skippableUpdater, androidx.compose.ui.node.d.d)
          // Children placed with this scope's align sit inside the header node, so the close icon
          // lands at centerEnd while the title keeps the default placement.
          val columnScopeInstance = ColumnScope.INSTANCE

          // Title row: heading text with a close icon aligned to the end
          TextComposable.Text(
              stringResource2.stringResource(`$composer`, R.string.something_went_wrong),
              null,
              colorResource(`$composer`, R.color.color_daynight_black),
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              TextStyle(
                  0L,
                  CoroutineHelpers.packInt(16),
                  FontWeight.BOLD,
                  FontFamilyHolder.fontFamily,
                  0L,
                  0L,
                  0,
                  0,
                  0L,
                  null,
                  null,
                  16777177
              ),
              `$composer`,
              0,
              0,
              131066,
          )
          // Alignment and the 24-unit size come first, then the circular clip, then the click
          // handler, so onIconClick is bound to the clipped icon.
          val modifier8 = ArrayMath.clickable(
              BorderModifiers.clip(
                  SizeModifiers.size(
                      columnScopeInstance.align(Modifier.INSTANCE, Alignment.centerEnd),
                      24f,
                  ),
                  CornerSizeValues.circle,
              ),
              false,
              null,
              onIconClick,
              15,
          )
          // The close drawable is drawn through a color filter built from color_daynight_black, so
          // its shown color follows that resource.
          val painter = PainterResources.painterResource(R.drawable.ic_close_white, `$composer`, 0)
          val clrContentDescription = colorResource(`$composer`, R.color.color_daynight_black)
          CharsetResolver.Image(
              painter,
              null,
              modifier8,
              null,
              AlignmentConstants.fit,
              0.0f,
              ColorFilterHolder(clrContentDescription, 5),
              `$composer`,
              androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030,
              40,
          )
          // Closes the header node; everything emitted after this goes to the parent layout,
          // outside the header.
          `$composer`.end(true)
          // Vertical spacing is 12 under the header, 20 above the buttons and 12 between them, the
          // same in all three branches.
          SpacerComposables.Spacer(`$composer`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          // The warning differs from the title by a regular 14 style with 20 as a further packed
          // value, the color_daynight_black80 color and an extra FontFamilyHolder2(3) argument;
          // the body texts of the other branches use the same settings.
          TextComposable.Text(
              stringResource2.stringResource(`$composer`, R.string.we_couldnt_analyze_voice_warning),
              null,
              colorResource(`$composer`, R.color.color_daynight_black80),
              0L,
              null,
              null,
              null,
              0L,
              null,
              FontFamilyHolder2(3),
              0L,
              0,
              false,
              0,
              0,
              null,
              TextStyle(
                  0L,
                  CoroutineHelpers.packInt(14),
                  FontWeight.REGULAR,
                  FontFamilyHolder.fontFamily,
                  0L,
                  0L,
                  0,
                  0,
                  CoroutineHelpers.packInt(
                      20,
                  ),
                  null,
                  null,
                  16646105,
              ),
              `$composer`,
              0,
              0,
              130042,
          )
          SpacerComposables.Spacer(`$composer`, SizeModifiers.height(Modifier.INSTANCE, 20f))
          // Cancel is the first button, on neutral_gray_bg, and calls onDismiss; Try again calls
          // onConfirm, so retrying the analysis is whatever the caller passes as onConfirm.
          DialogButton.Show(
              stringResource2.stringResource(`$composer`, R.string.cancel),
              colorResource(`$composer`, R.color.neutral_gray_bg),
              colorResource(`$composer`, R.color.color_daynight_black80),
              onDismiss,
              `$composer`,
              0,
          )
          SpacerComposables.Spacer(`$composer`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          DialogButton.Show(
              stringResource2.stringResource(`$composer`, R.string.try_again),
              colorResource(`$composer`, R.color.sky_blue_light),
              colorResource(`$composer`, R.color.black),
              onConfirm,
              `$composer`,
              0,
          )
        } else {
          // When shouldExecute returns false, skipToGroupEnd leaves the content composed last time
          // in place without emitting anything new.
          `$composer`.skipToGroupEnd()
        }
      }

      // Stop-analysis dialog: it repeats branch 0's layout and spacing, differing only in its
      // strings and in drawing its buttons with ColoredTextBlock.
      1 -> {
        val `$composer2` = p2 as ComposerImpl
        // Same skip decision as branch 0, made from the same p3 bits.
        if (`$composer2`.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
          val modifier = SizeModifiers.fillMaxWidth(Modifier.INSTANCE, 1.0f)
          val maxSize = Modifier2.getMaxSize(Alignment.center, false)
          val keyHash = `$composer2`.compositeKeyHash.hashCode()
          val localMap = `$composer2`.currentLocals()
          val skippableUpdater = androidx.compose.ui.b.c(`$composer2`, modifier)
          val constructor = androidx.compose.ui.node.d.b
          `$composer2`.startNode()
          if (`$composer2`.inserting) {
            `$composer2`.createNode(constructor)
          } else {
            `$composer2`.useNode()
          }
          emitIfChanged(`$composer2`, maxSize, androidx.compose.ui.node.d.g)
          emitIfChanged(`$composer2`, localMap, androidx.compose.ui.node.d.f)
          emitIfChanged(`$composer2`, keyHash, androidx.compose.ui.node.d.j)
          emitUnit(`$composer2`, androidx.compose.ui.node.d.k)
          emitIfChanged(`$composer2`, skippableUpdater, androidx.compose.ui.node.d.d)
          // This scope's align again places the close icon at centerEnd inside the header node.
          val columnScopeInstance3 = ColumnScope.INSTANCE

          TextComposable.Text(
              stringResource2.stringResource(`$composer2`, R.string.stop_voice_analyzing),
              null,
              colorResource(`$composer2`, R.color.color_daynight_black),
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              TextStyle(
                  0L,
                  CoroutineHelpers.packInt(16),
                  FontWeight.BOLD,
                  FontFamilyHolder.fontFamily,
                  0L,
                  0L,
                  0,
                  0,
                  0L,
                  null,
                  null,
                  16777177
              ),
              `$composer2`,
              0,
              0,
              131066,
          )
          // The close icon here also calls onIconClick, not onDismiss, so closing the dialog and
          // discarding can do different things.
          val modifier13 = ArrayMath.clickable(
              BorderModifiers.clip(
                  SizeModifiers.size(
                      columnScopeInstance3.align(Modifier.INSTANCE, Alignment.centerEnd),
                      24f,
                  ),
                  CornerSizeValues.circle,
              ),
              false,
              null,
              onIconClick,
              15,
          )
          val painter2 = PainterResources.painterResource(R.drawable.ic_close_white, `$composer2`, 0)
          val clrContentDescription2 = colorResource(`$composer2`, R.color.color_daynight_black)
          CharsetResolver.Image(
              painter2,
              null,
              modifier13,
              null,
              AlignmentConstants.fit,
              0.0f,
              ColorFilterHolder(clrContentDescription2, 5),
              `$composer2`,
              androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030,
              40,
          )
          // Ends the header node before the warning text, as in branch 0.
          `$composer2`.end(true)
          SpacerComposables.Spacer(`$composer2`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          // Body warning for a running analysis, styled like the body text of branch 0.
          TextComposable.Text(
              stringResource2.stringResource(`$composer2`, R.string.your_voice_is_still_being_analyzed_warning),
              null,
              colorResource(`$composer2`, R.color.color_daynight_black80),
              0L,
              null,
              null,
              null,
              0L,
              null,
              FontFamilyHolder2(3),
              0L,
              0,
              false,
              0,
              0,
              null,
              TextStyle(
                  0L,
                  CoroutineHelpers.packInt(14),
                  FontWeight.REGULAR,
                  FontFamilyHolder.fontFamily,
                  0L,
                  0L,
                  0,
                  0,
                  CoroutineHelpers.packInt(
                      20,
                  ),
                  null,
                  null,
                  16646105,
              ),
              `$composer2`,
              0,
              0,
              130042,
          )
          SpacerComposables.Spacer(`$composer2`, SizeModifiers.height(Modifier.INSTANCE, 20f))
          // Discard is the first button and calls onDismiss; Continue humanizing calls onConfirm,
          // so discarding the running analysis is whatever onDismiss does.
          DialogComposables.ColoredTextBlock(
              stringResource2.stringResource(`$composer2`, R.string.discard),
              colorResource(`$composer2`, R.color.neutral_gray_bg),
              colorResource(`$composer2`, R.color.color_daynight_black80),
              onDismiss,
              `$composer2`,
              0,
          )
          SpacerComposables.Spacer(`$composer2`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          DialogComposables.ColoredTextBlock(
              stringResource2.stringResource(`$composer2`, R.string.continue_humanizing),
              colorResource(`$composer2`, R.color.sky_blue_light),
              colorResource(`$composer2`, R.color.black),
              onConfirm,
              `$composer2`,
              0,
          )
        } else {
          `$composer2`.skipToGroupEnd()
        }
      }

      else -> {
        // Delete-data dialog, taken for every kind other than 0 and 1; it keeps the shared layout
        // and draws its buttons with ActionText.
        val `$composer3` = p2 as ComposerImpl
        if (`$composer3`.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
          val modifier = SizeModifiers.fillMaxWidth(Modifier.INSTANCE, 1.0f)
          val maxSize = Modifier2.getMaxSize(Alignment.center, false)
          val keyHash = `$composer3`.compositeKeyHash.hashCode()
          val localMap = `$composer3`.currentLocals()
          val skippableUpdater = androidx.compose.ui.b.c(`$composer3`, modifier)
          val constructor = androidx.compose.ui.node.d.b
          `$composer3`.startNode()
          if (`$composer3`.inserting) {
            `$composer3`.createNode(constructor)
          } else {
            `$composer3`.useNode()
          }
          emitIfChanged(`$composer3`, maxSize, androidx.compose.ui.node.d.g)
          emitIfChanged(`$composer3`, localMap, androidx.compose.ui.node.d.f)
          emitIfChanged(`$composer3`, keyHash, androidx.compose.ui.node.d.j)
          emitUnit(`$composer3`, androidx.compose.ui.node.d.k)
          // The header node gets the same five writes in the same order as in the other branches.
          emitIfChanged(`$composer3`, skippableUpdater, androidx.compose.ui.node.d.d)
          val columnScopeInstance5 = ColumnScope.INSTANCE

          // Built once into a val here; it has the same arguments as the inline title styles in
          // the other two branches.
          val textStyle = TextStyle(
              0L,
              CoroutineHelpers.packInt(16),
              FontWeight.BOLD,
              FontFamilyHolder.fontFamily,
              0L,
              0L,
              0,
              0,
              0L,
              null,
              null,
              16777177
          )
          TextComposable.Text(
              stringResource2.stringResource(`$composer3`, R.string.delete_voice_data_question),
              null,
              colorResource(`$composer3`, R.color.color_daynight_black),
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              textStyle,
              `$composer3`,
              0,
              0,
              131066,
          )
          val modifier18 = ArrayMath.clickable(
              BorderModifiers.clip(
                  SizeModifiers.size(
                      columnScopeInstance5.align(Modifier.INSTANCE, Alignment.centerEnd),
                      24f,
                  ),
                  CornerSizeValues.circle,
              ),
              false,
              null,
              onIconClick,
              15,
          )
          // Same close icon as the other branches: ic_close_white filtered with
          // color_daynight_black, clipped round, calling onIconClick.
          val painter3 = PainterResources.painterResource(R.drawable.ic_close_white, `$composer3`, 0)
          val clrContentDescription3 = colorResource(`$composer3`, R.color.color_daynight_black)
          CharsetResolver.Image(
              painter3,
              null,
              modifier18,
              null,
              AlignmentConstants.fit,
              0.0f,
              ColorFilterHolder(clrContentDescription3, 5),
              `$composer3`,
              androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030,
              40,
          )
          `$composer3`.end(true)
          SpacerComposables.Spacer(`$composer3`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          TextComposable.Text(
              stringResource2.stringResource(
                  `$composer3`,
                  R.string.leaving_now_deletes_all_your_input_warning,
              ),
              null,
              colorResource(`$composer3`, R.color.color_daynight_black80),
              0L,
              null,
              null,
              null,
              0L,
              null,
              FontFamilyHolder2(3),
              0L,
              0,
              false,
              0,
              0,
              null,
              TextStyle(
                  0L,
                  CoroutineHelpers.packInt(14),
                  FontWeight.REGULAR,
                  FontFamilyHolder.fontFamily,
                  0L,
                  0L,
                  0,
                  0,
                  CoroutineHelpers.packInt(
                      20,
                  ),
                  null,
                  null,
                  16646105,
              ),
              `$composer3`,
              0,
              0,
              130042,
          )
          SpacerComposables.Spacer(`$composer3`, SizeModifiers.height(Modifier.INSTANCE, 20f))
          // Delete is the first button and calls onDismiss, so in this dialog onDismiss is the
          // delete action; Continue humanize calls onConfirm.
          ActionText(
              stringResource2.stringResource(`$composer3`, R.string.delete),
              colorResource(`$composer3`, R.color.neutral_gray_bg),
              colorResource(`$composer3`, R.color.color_daynight_black80),
              onDismiss,
              `$composer3`,
              0,
          )
          SpacerComposables.Spacer(`$composer3`, SizeModifiers.height(Modifier.INSTANCE, 12f))
          ActionText(
              stringResource2.stringResource(`$composer3`, R.string.continue_humanize),
              colorResource(`$composer3`, R.color.sky_blue_light),
              colorResource(`$composer3`, R.color.black),
              onConfirm,
              `$composer3`,
              0,
          )
        } else {
          // Skips this dialog's group just as the other branches do when nothing needs to run.
          `$composer3`.skipToGroupEnd()
        }
      }
    }
  }
}
