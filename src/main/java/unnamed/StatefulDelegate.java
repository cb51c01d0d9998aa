/*
 * Drawable delegate that always reports itself stateful and otherwise passes its state unchanged
 * to the base class.
 */
package unnamed;

// 状态委托类
public final class StatefulDelegate extends DrawableDelegate {
    @Override
    public final boolean isStateful() {
        return true;
    }

    public StatefulDelegate(DelegateState state) {
        super(state);
    }
}
