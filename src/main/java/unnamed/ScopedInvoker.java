/*
 * Function2 that calls PremiumScreenKt.ShowBackLink again with the arguments captured in its
 * fields. The first argument must be the Composer, and the second is ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedInvoker implements Function2 {

    public final String title;

    public final boolean enabled;

    public final FontFamilyHolder model;

    public final long durationMs;

    public final Modifier3 provider;

    public final Function0 action;

    /**
     * Captured change bits; invoke ORs in 1 before converting them.
     */
    public final int flags;

    public ScopedInvoker(final String title, final boolean enabled, final FontFamilyHolder model,
            final long durationMs, final Modifier3 provider, final Function0 action, final int flags) {

        this.title = title;
        this.enabled = enabled;
        this.model = model;
        this.durationMs = durationMs;
        this.provider = provider;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {

        // The cast throws if p1 is not a Composer; p2 is never read.
        final Composer $composer = (Composer) p1;

        // Bit 0 is set before the conversion, so flags 6 become 7 and flags 7 stay 7.
        final int $changed = BitUtil.updateChangedFlags(flags | 1);

        PremiumScreenKt.ShowBackLink(title, enabled, model, durationMs, provider, action, $composer, $changed);

        return Unit.a;
    }
}
