/*
 * Switch table for LayoutNode.LayoutState ordinals: Idle maps to 1 and every other state stays 0.
 * A missing Idle constant is tolerated, which leaves the table all zeros.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

public abstract class LayoutStateMapping
{
    public static final int[] $SwitchMap$androidx$compose$ui$node$LayoutNode$LayoutState;

    static {
        final int[] mapping = new int[LayoutNode.LayoutState.values().length];
        try {
            mapping[LayoutNode.LayoutState.Idle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$ui$node$LayoutNode$LayoutState = mapping;
    }
}
