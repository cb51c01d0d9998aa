/*
 * Two composables that follow the restartable-group pattern. Each opens a group keyed by a
 * constant and folds per-parameter change bits into flags. It then either emits its UI or skips to
 * the group end, and finally hands the restart scope an updater built from its original arguments
 * and changed value. ExitDialog shows a padded result sheet whose content lambda receives the
 * three callbacks. ColoredTextBlock emits a rounded, clickable box node of height 60 holding
 * styled text.
 */
package unnamed

import ai.fenribex.grammargpt.R

fun ExitDialog(
    onDismiss: Function0<Unit>,
    onDiscard: Function0<Unit>,
    onContinue: Function0<Unit>,
    composer: Composer,
    changed: Int
) {
    val c = composer as ComposerImpl
    c.startRestartGroup(1708565811)
    // Each parameter owns a three-bit slot: 4, 32 or 256 when its instance changed, 2, 16 or 128
    // when it did not, merged with the caller's changed bits.
    val flags = (if (c.changedInstance(onDismiss)) 4 else 2) or changed or
            (if (c.changedInstance(onDiscard)) 32 else 16) or
            (if (c.changedInstance(onContinue)) 256 else 128)
    // The masked value equals 146 = 2 + 16 + 128 only when every parameter reported unchanged and
    // bit 0 is clear; that is the one case that passes false to shouldExecute.
    if (c.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
        val horizontalSpacing = 16f
        val verticalSpacingTop = 20f
        val verticalSpacingBottom = 24f

        ResultSheet.show(
            onDismiss,
            Padding(
                horizontalSpacing,
                verticalSpacingTop,
                horizontalSpacing,
                verticalSpacingBottom
            ),
            null,
            R.color.exit_dialog_bg,
            ComposableLambdas.composableLambda(
                -924647957,
                c,
                ExitDialogContent(onDiscard, onContinue, onDismiss, 1)
            ),
            c,
            0x180d80 or (flags and 0xe),
            16
        )
    } else {
        c.skipToGroupEnd()
    }
    val scope = c.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = ExitDialogUpdater(onDismiss, onDiscard, onContinue, changed, 1)
    }
}

fun ColoredTextBlock(
    text: String,
    backgroundColor: Long,
    textColor: Long,
    onClick: Function0<Unit>,
    composer: Composer,
    changed: Int
) {
    val c = composer as ComposerImpl
    c.startRestartGroup(-494565122)
    // Uses the same slot layout as ExitDialog, extended to four parameters: text 4/2,
    // backgroundColor 32/16, textColor 256/128, onClick 2048/1024.
    val flags = changed or (if (c.changed(text)) 4 else 2) or
            (if (c.changed(backgroundColor)) 32 else 16) or
            (if (c.changed(textColor)) 256 else 128) or
            (if (c.changedInstance(onClick)) 2048 else 1024)
    // 1170 = 2 + 16 + 128 + 1024, so false goes to shouldExecute only when all four parameters
    // were unchanged and bit 0 is clear.
    if (c.shouldExecute(flags and 1, (flags and 0x493) != 1170)) {
        val shape = Shapes.rounded(16f)

        val modifier = SizeModifiers.height(
            SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0f),
            60f
        )

        // The modifier chain is built inside out: full width and height 60, then clip and
        // background with the same rounded shape, then clickable with onClick.
        val finalModifier = ClickableModifiers.clickable(
            BackgroundModifiers.background(ClipModifiers.clip(modifier, shape), backgroundColor, shape),
            false,
            null,
            onClick,
            15
        )

        // Box layout node holding the text
        val measurePolicy = BoxMeasurePolicy.create(Alignment.DEFAULT, false)
        val hashCode = c.compoundKeyHash.hashCode()
        val localMap = c.currentLocalMap()
        val materializedModifier = androidx.compose.ui.b.c(c, finalModifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        // The node has to be created when inserting, or reused otherwise, before the NodeUpdater
        // calls below write its measure policy, locals, key hash and modifier. The later
        // c.end(true) closes this node group.
        c.startReusableNode()
        if (c.inserting) {
            c.createNode(nodeFactory)
        } else {
            c.useNode()
        }
        NodeUpdater.set(c, measurePolicy, androidx.compose.ui.node.d.g)
        NodeUpdater.set(c, localMap, androidx.compose.ui.node.d.f)
        NodeUpdater.set(c, hashCode, androidx.compose.ui.node.d.j)
        NodeUpdater.update(c, androidx.compose.ui.node.d.k)
        NodeUpdater.set(c, materializedModifier, androidx.compose.ui.node.d.d)

        val family = AppFonts.DEFAULT_FAMILY
        val weight = FontWeight.LABEL
        val fontSize = TextUnits.sp(14)
        val style = TextStyle(0L, fontSize, weight, family, 0L, 0L, 0, 0, 0L, null, null, 16777177)
        // The mask 0x38e keeps only the slots of text (0xe) and textColor (0x380), which sit at
        // the same argument positions in the text call.
        TextComposables.text(
            text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
            c, flags and 0x38e, 0, 131066
        )
        c.end(true)
    } else {
        c.skipToGroupEnd()
    }
    val scope = c.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = TextBlockUpdater(text, backgroundColor, textColor, onClick, changed, 1)
    }
}
