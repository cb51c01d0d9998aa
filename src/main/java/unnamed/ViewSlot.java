/*
 * Groups the view field, its ViewSlotConfig and an int position in three final fields and has no
 * logic of its own.
 */
package unnamed;

public final class ViewSlot {
    public final androidx.appcompat.widget.d view;
    public final ViewSlotConfig config;
    public final int position;

    public ViewSlot(androidx.appcompat.widget.d view, ViewSlotConfig config, int position) {
        this.view = view;
        this.config = config;
        this.position = position;
    }
}
