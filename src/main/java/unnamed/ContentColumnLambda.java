/*
 * Draws one row that fills its parent's width. The row holds a weighted column with a title and an
 * optional subtitle, a 12-unit spacer, then an end-aligned column with the description,
 * highlighted when emphasized, and an optional footer. Each of the three layout nodes is built in
 * the same order: start the node, create it when the composer is inserting or reuse it otherwise,
 * then push the measure policy, locals, key hash and modifier. Groups close in the reverse order
 * they opened, so every end call must stay paired with its start call.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class ContentColumnLambda implements Function2 {
    public final String $description;
    public final boolean $emphasized;
    public final String $footer;
    public final String $subtitle;
    public final Premium12Colors $textStyle;
    public final String $title;

    public ContentColumnLambda(String title, Premium12Colors textStyle, String subtitle, String description, boolean emphasized, String footer) {
        this.$title = title;
        this.$textStyle = textStyle;
        this.$subtitle = subtitle;
        this.$description = description;
        this.$emphasized = emphasized;
        this.$footer = footer;
    }

    public final void invoke(Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The low two bits of i are the caller's change flags. The second argument is false only
        // when they equal 2 (for example i = 2). If shouldExecute returns false, the whole body is
        // skipped and skipToGroupEnd keeps the previous output.
        if (composerImpl.shouldExecute(i & 1, (i & 3) != 2)) {
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier modifier$default = SizeModifiers.fillMax(modifierCompanion, 1.0F);
            MeasurePolicyBox rowMeasurePolicy = RowColumnKt.rowMeasurePolicy(Arrangement.start, Alignment.centerVertically, composer, 48);
            // Hashes the composer's internal state into the key that is written into the node
            // below.
            int hashCodeAndComposerInternal = Long.hashCode(composerImpl.internalState);
            CompositionLocalMap compositionLocalMap = composerImpl.getCompositionLocalMap();
            Modifier modifier = androidx.compose.ui.b.c(composer, modifier$default);
            ComposeNodeFactory.Companion.getClass();
            Function0 constructor = androidx.compose.ui.node.d.b;
            composerImpl.startNode();
            Premium12Colors textStyle = this.$textStyle;
            // On first composition a node is created with the shared constructor; on recomposition
            // the existing node is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            // Each emitIfChanged writes its value into the node only when it differs from the last
            // composition.
            SpanSkuUtilsKt.emitIfChanged(composer, rowMeasurePolicy, androidx.compose.ui.node.d.g);
            SpanSkuUtilsKt.emitIfChanged(composer, compositionLocalMap, androidx.compose.ui.node.d.f);
            SpanSkuUtilsKt.emitIfChanged(composer, Integer.valueOf(hashCodeAndComposerInternal), androidx.compose.ui.node.d.j);
            SpanSkuUtilsKt.emitUnit(composer, androidx.compose.ui.node.d.k);
            SpanSkuUtilsKt.emitIfChanged(composer, modifier, androidx.compose.ui.node.d.d);
            // The weight must be positive; the constant 1.0 passes this check.
            if (!(1.0F > 0.0)) {
                Checks.illegalArgument("invalid weight; must be greater than zero");
            }
            // Weight 1 with true gives this column the row width that the spacer and the end
            // column leave.
            LayoutWeight weight = new LayoutWeight(1.0F, true);
            VerticalArrangement top = Arrangement.top;
            ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, Alignment.start, composer, 0);
            int hashCodeAndComposerInternal1 = Long.hashCode(composerImpl.internalState);
            CompositionLocalMap compositionLocalMap1 = composerImpl.getCompositionLocalMap();
            Modifier modifier1 = androidx.compose.ui.b.c(composer, weight);
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            SpanSkuUtilsKt.emitIfChanged(composer, columnMeasurePolicy, androidx.compose.ui.node.d.g);
            SpanSkuUtilsKt.emitIfChanged(composer, compositionLocalMap1, androidx.compose.ui.node.d.f);
            ComposeNodeSupport.updateCompositeKeyHash(hashCodeAndComposerInternal1, composer, androidx.compose.ui.node.d.j, composer, androidx.compose.ui.node.d.k);
            SpanSkuUtilsKt.emitIfChanged(composer, modifier1, androidx.compose.ui.node.d.d);
            PremiumOfferComponents.PaletteLabel(this.$title, textStyle, composer, 0);
            String subtitle = this.$subtitle;
            // Separate group keys for the two branches let the composer tell a skipped subtitle
            // from a drawn one across recompositions. When StringsKt.Q is true, the group is left
            // empty.
            if (StringsKt.Q(subtitle)) {
                composerImpl.startReplaceGroup(760393616);
            } else {
                composerImpl.startReplaceGroup(-252375598);
                PremiumOfferComponents.PaletteCaption(subtitle, textStyle, composer, 0);
            }
            // Closes the subtitle group; the end(true) after it closes the weighted column node.
            composerImpl.end(false);
            composerImpl.end(true);
            // Puts a fixed 12-unit gap between the two columns.
            SpacerComposables.Spacer(composer, SizeModifiers.size(modifierCompanion, 12));
            // The second column aligns its children to the end edge.
            ColumnMeasurePolicy columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(top, Alignment.end, composer, 48);
            int hashCodeAndComposerInternal2 = Long.hashCode(composerImpl.internalState);
            CompositionLocalMap compositionLocalMap2 = composerImpl.getCompositionLocalMap();
            Modifier modifier2 = androidx.compose.ui.b.c(composer, modifierCompanion);
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            SpanSkuUtilsKt.emitIfChanged(composer, columnMeasurePolicy2, androidx.compose.ui.node.d.g);
            SpanSkuUtilsKt.emitIfChanged(composer, compositionLocalMap2, androidx.compose.ui.node.d.f);
            ComposeNodeSupport.updateCompositeKeyHash(hashCodeAndComposerInternal2, composer, androidx.compose.ui.node.d.j, composer, androidx.compose.ui.node.d.k);
            SpanSkuUtilsKt.emitIfChanged(composer, modifier2, androidx.compose.ui.node.d.d);
            String description = this.$description;
            PremiumOfferComponents.HighlightedText(description, this.$emphasized, textStyle, composer, 0);
            String footer = this.$footer;
            // Uses the same two-key pattern as the subtitle, here for the footer.
            if (StringsKt.Q(footer)) {
                composerImpl.startReplaceGroup(1939616775);
            } else {
                composerImpl.startReplaceGroup(62766462);
                PremiumOfferComponents.PaletteCaption(footer, textStyle, composer, 0);
            }
            composerImpl.end(false);
            // The first end(true) closes the end-aligned column, and the second closes the row
            // started at the top.
            composerImpl.end(true);
            composerImpl.end(true);
            return;
        }
        composerImpl.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, (Integer) obj2);
        return Unit.INSTANCE;
    }
}
