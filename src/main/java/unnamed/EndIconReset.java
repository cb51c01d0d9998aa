/*
 * Vd0 subclass whose r() acts only when mode is 0. In that case it clears the layout's o field,
 * removes the end icon's long-click listener, and passes null to rG0.q for that icon. Every other
 * mode returns at once.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconReset extends Vd0
{
    public final int mode;

    public EndIconReset(final Ud0 layout, final int mode) {
        super(layout);
        this.mode = mode;
    }

    @Override
    public void r() {
        switch (this.mode) {
            case 0: {
                final Ud0 layout = this.b;
                layout.o = null;
                final CheckableImageButton endIconView = layout.g;
                endIconView.setOnLongClickListener(null);
                rG0.q(endIconView, null);
                return;
            }
            default:
                return;
        }
    }
}
