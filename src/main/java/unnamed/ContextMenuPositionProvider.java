/*
 * Supplies context-menu data and an anchor position for a text gestures node. Positions are
 * resolved against the node's placed anchor coordinates and the stored offset.
 */
package unnamed;

import kotlin.KotlinNothingValueException;

public final class ContextMenuPositionProvider implements ResultProvider {
    public final TextContextMenuGesturesNode gesturesNode;

    public final long offset;

    public ContextMenuPositionProvider(TextContextMenuGesturesNode gesturesNode, long offset) {
        this.gesturesNode = gesturesNode;
        this.offset = offset;
    }

    @Override
    public final TextContextMenuData menuData() {
        return androidx.compose.foundation.text.contextmenu.modifier.b.a(this.gesturesNode);
    }

    @Override
    public final long anchorPosition(LayoutCoordinates layoutCoordinates) {
        // The anchor is read from anchorState on every call, so the result follows its current
        // value.
        LayoutCoordinates anchor = (LayoutCoordinates) ((SnapshotValue) this.gesturesNode.anchorState).getValue();
        if (anchor != null) {
            return layoutCoordinates.positionOf(anchor, this.offset);
        }
        // With no anchor placed, fail is called. The throw after it ends the method even if fail
        // returns.
        Preconditions3.fail("Tried to open context menu before the anchor was placed.");
        throw new KotlinNothingValueException();
    }

    @Override
    public final ItemKey anchorBounds(LayoutCoordinates layoutCoordinates) {
        // Reuses anchorPosition, so it fails in the same way when no anchor is placed.
        return CoroutineDispatchers.of(anchorPosition(layoutCoordinates), 0L);
    }
}
