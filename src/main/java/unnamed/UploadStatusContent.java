/*
 * Draws one of two Compose screens, chosen by the mode that the constructor used fixes. Mode 0
 * builds a full-size box that plays a Lottie animation and shows a rounded card listing processing
 * steps. The card marks each step as done, running or waiting, and is followed by a bold warning
 * text. Mode 1 builds a column with an icon, a "too large" title, a message carrying a number, and
 * two buttons whose remembered actions both wrap the stored callback. Every layout node follows
 * the same sequence: startReusableNode, create or reuse, emit its policy, local map, key hash and
 * modifier, emit the children, then end(true). Nodes must close in reverse order of opening.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.aidetector.input.compose.StepStatus;

import com.airbnb.lottie.compose.LottieAnimationKt;
import com.airbnb.lottie.compose.LottieCompositionResult;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class UploadStatusContent implements Function2 {
    /**
     * 0 or 1, fixed by the constructor. invoke treats any value other than 0 as mode 1.
     */
    public final int mode;
    /**
     * A LottieCompositionResult in mode 0 and a Function1 in mode 1. Each branch casts it to its
     * own type, so the pairing with mode must hold or the cast throws ClassCastException.
     */
    public final Object payload;
    /**
     * In mode 0 this is the index of the running step. In mode 1 it is the number formatted into
     * the size-limit message.
     */
    public final int maxSizeMb;
    /**
     * Used as the font family of every text in both modes.
     */
    public final FontFamily contentColor;

    /**
     * The two constructors differ in parameter order and in the payload type, which is how Java
     * tells the overloads apart. Swapping the argument kinds picks the other mode.
     */
    public UploadStatusContent(long textColor, LottieCompositionResult payload, long secondaryColor, long buttonColor, FontFamily contentColor, int maxSizeMb) {
        this.mode = 0;
        this.textColor = textColor;
        this.payload = payload;
        this.secondaryColor = secondaryColor;
        this.buttonColor = buttonColor;
        this.contentColor = contentColor;
        this.maxSizeMb = maxSizeMb;
    }

    public UploadStatusContent(long textColor, FontFamily contentColor, int maxSizeMb, long secondaryColor, Function1 payload, long buttonColor) {
        this.mode = 1;
        this.textColor = textColor;
        this.contentColor = contentColor;
        this.maxSizeMb = maxSizeMb;
        this.secondaryColor = secondaryColor;
        this.payload = payload;
        this.buttonColor = buttonColor;
    }

    /**
     * Background of the mode 0 box. In mode 1 it colors the title and is also passed to the close
     * button.
     */
    public final long textColor;
    /**
     * Background of the mode 0 card and color of the mode 1 limit text.
     */
    public final long secondaryColor;
    /**
     * Color of the mode 0 warning text. In mode 1 it is passed to the close button.
     */
    public final long buttonColor;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // For changed = 2 this gets 0 and false; for changed = 3 it gets 1 and true. A
                // false result skips the whole screen with skipToGroupEnd.
                if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    ProcessingAnimation.ViewEffect(composer, 0);
                    ModifierCompanion modifierCompanion = ModifierCompanion.instance;
                    FillElement fillMaxSize = SizeModifiers.fillMaxSize;
                    RectangleShape rectangle = ShapeDefaults.rectangle;
                    Modifier2 boxBackground = BackgroundKt.background(fillMaxSize, this.textColor, rectangle);
                    MeasurePolicy boxPolicy = BoxKt.boxMeasurePolicy(Alignment.center, false);
                    // compoundKeyHash is a long. Long.hashCode folds it to an int by XOR-ing its
                    // upper and lower halves.
                    int boxKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    CompositionLocalMap boxLocalMap = composerImpl.currentCompositionLocalMap();
                    Modifier2 boxModifier = androidx.compose.ui.b.c(composer, boxBackground);
                    ComposeNodeFactory.companion.getClass();
                    Function0 nodeConstructor = androidx.compose.ui.node.d.b;
                    // While the composer is inserting, a new node is created with nodeConstructor.
                    // Otherwise the node already at this position is reused. The same check is
                    // repeated for the column and the row.
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    Function2 setMeasurePolicy = androidx.compose.ui.node.d.g;
                    // Each emitIfChanged pairs a value with one of the function references held by
                    // d. These five references are kept in locals and reused for the column and
                    // the row.
                    SpanSkuUtilsKt.emitIfChanged(composer, boxPolicy, setMeasurePolicy);
                    Function2 setLocalMap = androidx.compose.ui.node.d.f;
                    SpanSkuUtilsKt.emitIfChanged(composer, boxLocalMap, setLocalMap);
                    Integer boxKeyHashValue = boxKeyHash;
                    Function2 setKeyHash = androidx.compose.ui.node.d.j;
                    SpanSkuUtilsKt.emitIfChanged(composer, boxKeyHashValue, setKeyHash);
                    Function1 applyDeferred = androidx.compose.ui.node.d.k;
                    SpanSkuUtilsKt.emitUnit(composer, applyDeferred);
                    Function2 setModifier = androidx.compose.ui.node.d.d;
                    SpanSkuUtilsKt.emitIfChanged(composer, boxModifier, setModifier);
                    Modifier2 fullWidth = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f);
                    float horizontalPadding = 16;
                    Modifier2 columnPadding = PaddingKt.paddingSymmetric(fullWidth, horizontalPadding, 0.0f, 2);
                    HorizontalAlignment centerHorizontally = Alignment.centerHorizontally;
                    // Column policy: top arrangement with children centered horizontally.
                    RowColumnMeasurePolicy columnPolicy = StateCache.remember(Arrangement.top, centerHorizontally, composer, 48);
                    int columnKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    CompositionLocalMap columnLocalMap = composerImpl.currentCompositionLocalMap();
                    Modifier2 columnModifier = androidx.compose.ui.b.c(composer, columnPadding);
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SpanSkuUtilsKt.emitIfChanged(composer, columnPolicy, setMeasurePolicy);
                    SpanSkuUtilsKt.emitIfChanged(composer, columnLocalMap, setLocalMap);
                    // Receives the key hash together with both functions that the box passed to
                    // two separate calls.
                    Strings2.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, applyDeferred);
                    SpanSkuUtilsKt.emitIfChanged(composer, columnModifier, setModifier);
                    // The composition is read from the payload's current value on every run,
                    // inside a 200 square.
                    LottieAnimationKt.LottieAnimation(((LottieCompositionResult) this.payload).getValue(), SizeModifiers.size(modifierCompanion, 200), false, false, null, 0.0f, Integer.MAX_VALUE, false, false, false, false, null, false, false, null, null, null, false, false, null, false, null, composer, 1572912, 0, 0, 4194236);
                    float sectionGap = 24;
                    SpacerComposables.Spacer(composer, SizeModifiers.height(modifierCompanion, sectionGap));
                    // clip comes before background in the chain, so the secondaryColor fill is cut
                    // to the 32 rounded corners. The 24 padding then insets the step list inside
                    // that fill.
                    Modifier2 rowPadding = PaddingKt.padding(BackgroundKt.background(BorderModifiers.clip(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), CornerSizeValues.rounded(32)), this.secondaryColor, rectangle), sectionGap);
                    // Row policy: children spaced 20 apart and centered vertically.
                    RowColumnMeasurePolicy rowPolicy = StateCache.remember(Arrangement.spacedBy(20), Alignment.centerVertically, composer, 6);
                    int rowKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    CompositionLocalMap rowLocalMap = composerImpl.currentCompositionLocalMap();
                    Modifier2 rowModifier = androidx.compose.ui.b.c(composer, rowPadding);
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SpanSkuUtilsKt.emitIfChanged(composer, rowPolicy, setMeasurePolicy);
                    SpanSkuUtilsKt.emitIfChanged(composer, rowLocalMap, setLocalMap);
                    Strings2.applyKeyHash(rowKeyHash, composer, setKeyHash, composer, applyDeferred);
                    SpanSkuUtilsKt.emitIfChanged(composer, rowModifier, setModifier);
                    // A replace group with a fixed key wraps the loop, so the varying number of
                    // step items sits in its own group. It is closed by end(false) after the loop.
                    composerImpl.startReplaceGroup(1223874428);
                    int index = 0;
                    for (Object message : ProcessingAnimation.processingMessages) {
                        int nextIndex = index + 1;
                        // The index turns negative only after int overflow.
                        // CollectionsKt.throwIndexOverflow then throws ArithmeticException.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        // processingMessages elements are Numbers used as string resource ids.
                        int messageRes = ((Number) message).intValue();
                        // Example: with maxSizeMb 2 and four messages, indices 0 and 1 are
                        // Completed, 2 is Running and 3 is Pending. A value at or above the count
                        // marks all steps Completed, and a negative one marks all Pending.
                        int currentStep = this.maxSizeMb;
                        // Steps before the current one are done, the current one runs, later ones wait.
                        StepStatus status = index < currentStep ? StepStatus.Completed
                                : index == currentStep ? StepStatus.Running : StepStatus.Pending;
                        StepStatusView.StepItem(StringResources.stringResource(composer, messageRes), status, null, composer, 0);
                        index = nextIndex;
                    }
                    // end(false) closes the replace group and the following end(true) closes the
                    // row node.
                    composerImpl.end(false);
                    composerImpl.end(true);
                    // Spacer of 40 between the card and the warning text.
                    SpacerComposables.Spacer(composer, SizeModifiers.height(modifierCompanion, 40));
                    String warningText = StringResources.stringResource(composer, ai.fenribex.grammargpt.R.string.processing_warning);
                    FontWeight fontWeight = FontWeight.BOLD;
                    long fontSize = CoroutineHelpers.packInt(12);
                    long lineHeight = CoroutineHelpers.packInt(14);
                    Modifier2 warningModifier = PaddingKt.paddingSymmetric(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), horizontalPadding, 0.0f, 2);
                    FontFamilyHolder2 textAlign = new FontFamilyHolder2(3);
                    // The warning is bold, colored with buttonColor and set in contentColor's font
                    // family. It uses the same full-width padded modifier shape as the column.
                    TextComposable.Text(warningText, warningModifier, this.buttonColor, fontSize, null, fontWeight, this.contentColor, 0L, null, textAlign, lineHeight, 0, false, 0, 0, null, null, composer, 14180400, 48, 258856);
                    // These two calls close the column and then the box, the last two nodes still
                    // open.
                    composerImpl.end(true);
                    composerImpl.end(true);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (composerImpl2.shouldExecute(changed2 & 1, (changed2 & 3) != 2)) {
                    HorizontalAlignment centerHorizontally2 = Alignment.centerHorizontally;
                    ModifierCompanion modifierCompanion2 = ModifierCompanion.instance;
                    // Full width with wrapped height, then padded further before it becomes the
                    // column modifier.
                    Modifier2 wrapHeight = SizeModifiers.wrapContentHeight(SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0f), 3);
                    float edgePadding = 16;
                    Modifier2 columnPadding2 = PaddingKt.paddingEdges(PaddingKt.paddingSymmetric(wrapHeight, edgePadding, 0.0f, 2), 0.0f, 0.0f, 0.0f, edgePadding, 7);
                    RowColumnMeasurePolicy columnPolicy2 = StateCache.remember(Arrangement.top, centerHorizontally2, composer2, 48);
                    int columnKeyHash2 = Long.hashCode(composerImpl2.compoundKeyHash);
                    CompositionLocalMap columnLocalMap2 = composerImpl2.currentCompositionLocalMap();
                    Modifier2 columnModifier2 = androidx.compose.ui.b.c(composer2, columnPadding2);
                    ComposeNodeFactory.companion.getClass();
                    Function0 nodeConstructor2 = androidx.compose.ui.node.d.b;
                    composerImpl2.startReusableNode();
                    if (composerImpl2.inserting) {
                        composerImpl2.createNode(nodeConstructor2);
                    } else {
                        composerImpl2.useNode();
                    }
                    // Unlike mode 0, the int key hash is passed straight to emitIfChanged and is
                    // boxed automatically.
                    SpanSkuUtilsKt.emitIfChanged(composer2, columnPolicy2, androidx.compose.ui.node.d.g);
                    SpanSkuUtilsKt.emitIfChanged(composer2, columnLocalMap2, androidx.compose.ui.node.d.f);
                    SpanSkuUtilsKt.emitIfChanged(composer2, columnKeyHash2, androidx.compose.ui.node.d.j);
                    SpanSkuUtilsKt.emitUnit(composer2, androidx.compose.ui.node.d.k);
                    SpanSkuUtilsKt.emitIfChanged(composer2, columnModifier2, androidx.compose.ui.node.d.d);
                    float iconGap = 24;
                    SpacerComposables.Spacer(composer2, SizeModifiers.height(modifierCompanion2, iconGap));
                    // The image is drawn at size 80 with the fit alignment, between two 24
                    // spacers.
                    androidx.compose.ui.graphics.painter.a painter = PainterResources.painterResource(ai.fenribex.grammargpt.R.drawable.ic_file_banned, composer2, 0);
                    Alignment fit = AlignmentConstants.fit;
                    CharsetResolver.Image(painter, null, SizeModifiers.size(modifierCompanion2, 80), null, fit, 0.0f, null, composer2, androidx.compose.ui.graphics.painter.a.$stable | 25008, 104);
                    SpacerComposables.Spacer(composer2, SizeModifiers.height(modifierCompanion2, iconGap));
                    String titleText = StringResources.stringResource(composer2, ai.fenribex.grammargpt.R.string.file_is_too_large);
                    FontWeight titleWeight = FontWeight.BOLD;
                    long titleSize = CoroutineHelpers.packInt(20);
                    long textColor = this.textColor;
                    FontFamily fontFamily = this.contentColor;
                    TextComposable.Text(titleText, null, textColor, titleSize, null, titleWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 14180352, 0, 261930);
                    float smallGap = 8;
                    SpacerComposables.Spacer(composer2, SizeModifiers.height(modifierCompanion2, smallGap));
                    // maxSizeMb is the only format argument. With a value of 10, for example, 10
                    // fills the placeholder.
                    String limitText = StringResources.formatStringResource(ai.fenribex.grammargpt.R.string.please_upload_a_file_smaller_than_x_mb, new Object[]{Integer.valueOf(this.maxSizeMb)}, composer2);
                    FontWeight limitWeight = FontWeight.THIN;
                    long limitSize = CoroutineHelpers.packInt(14);
                    TextComposable.Text(limitText, null, this.secondaryColor, limitSize, null, limitWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 14180352, 0, 261930);
                    SpacerComposables.Spacer(composer2, SizeModifiers.height(modifierCompanion2, 32));
                    String selectText = StringResources.stringResource(composer2, ai.fenribex.grammargpt.R.string.select_another);
                    // Both buttons wrap this one callback, each in its own remembered
                    // CallbackAction.
                    Function1 onResult = (Function1) this.payload;
                    // changed compares the callback with the one recorded at this slot. A new
                    // callback or an empty slot builds a fresh action; otherwise the remembered
                    // one is reused. The same holds for the close action below, which reads the
                    // next slot.
                    boolean changedSelect = composerImpl2.changed(onResult);
                    Object selectRemembered = composerImpl2.rememberedValue();
                    Alignment empty = ComposerCompanion.empty;
                    if (changedSelect || selectRemembered == empty) {
                        selectRemembered = new CallbackAction(21, onResult);
                        composerImpl2.updateRememberedValue(selectRemembered);
                    }
                    TurnOnButtonKt.PrimaryButton(selectText, (Function0) selectRemembered, SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0f), false, null, 0L, 0L, null, CoroutineHelpers.packInt(16), null, composer2, 100663680, 760);
                    SpacerComposables.Spacer(composer2, SizeModifiers.height(modifierCompanion2, smallGap));
                    String closeText = StringResources.stringResource(composer2, ai.fenribex.grammargpt.R.string.close);
                    Modifier2 closeModifier = SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0f);
                    long closeSize = CoroutineHelpers.packInt(16);
                    FontWeight closeWeight = FontWeight.REGULAR;
                    boolean changedClose = composerImpl2.changed(onResult);
                    Object closeRemembered = composerImpl2.rememberedValue();
                    if (changedClose || closeRemembered == empty) {
                        closeRemembered = new CallbackAction(22, onResult);
                        composerImpl2.updateRememberedValue(closeRemembered);
                    }
                    // The close button differs from the select button in the colors, the size and
                    // the weight passed to it.
                    TurnOnButtonKt.PrimaryButton(closeText, (Function0) closeRemembered, closeModifier, false, null, this.buttonColor, textColor, null, closeSize, closeWeight, composer2, 905970048, 152);
                    // Closes the column, the only node opened in mode 1.
                    composerImpl2.end(true);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
