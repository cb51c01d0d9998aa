/*
 * A PlayerBase built with 2 for its base. It keeps its own kind, which decides which RecentItem
 * createDelegate builds.
 */
package unnamed;

public final class LayoutStrategyHolder extends PlayerBase {
    public final int kind2;

    public LayoutStrategyHolder(int kind) {
        super(2);
        this.kind2 = kind;
    }

    public final RecentItem createDelegate() {
        RecentItem delegate;
        switch (this.kind2) {
            // Kind 0 gives a DefaultRecentItem and any other value gives an AlternateRecentItem.
            // Each call makes a new one bound to this holder.
            case 0:
                delegate = new DefaultRecentItem(this);
                break;
            default:
                delegate = new AlternateRecentItem(this);
        }
        return delegate;
    }
}
