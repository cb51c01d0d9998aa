/*
 * Re-invokes PremiumPaywall.SkuItemCard with twelve values captured at construction. As a
 * Function2, invoke takes the composer and a changed value, does nothing with the latter beyond
 * unboxing it, and passes the captured values, the composer and adjusted flags to SkuItemCard
 * before returning Unit.
 */
package unnamed;

import co.solvaza.library.objects.SkuInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PurchaseInvocation implements Function2 {
    public final long $busyDelayMs;
    public final long $busyMaxWaitMs;
    public final SkuInfo $skuInfo;
    public final boolean $trialEnabled;
    public final String $productId;
    public final long $retryCheckIntervalMs;
    public final long $retryDelayMs;
    public final Function0<Unit> $onStart;
    public final long $startTimeoutMs;
    public final FontFamily $source;
    public final Modifier2 $scope;
    public final long $timeoutMs;
    /**
     * Flags captured from the caller; invoke builds the flags it passes from this field, not from
     * the changedArg it receives.
     */
    public final int $$changed;

    public PurchaseInvocation(
            SkuInfo skuInfo,
            boolean trialEnabled,
            Function0<Unit> onStart,
            String productId,
            long timeoutMs,
            FontFamily source,
            long retryCheckIntervalMs,
            long retryDelayMs,
            long busyDelayMs,
            long busyMaxWaitMs,
            long startTimeoutMs,
            Modifier2 scope,
            int $$changed
    ) {
       $skuInfo = skuInfo;
       $trialEnabled = trialEnabled;
       $onStart = onStart;
       $productId = productId;
       $timeoutMs = timeoutMs;
       $source = source;
       $retryCheckIntervalMs = retryCheckIntervalMs;
       $retryDelayMs = retryDelayMs;
       $busyDelayMs = busyDelayMs;
       $busyMaxWaitMs = busyMaxWaitMs;
       $startTimeoutMs = startTimeoutMs;
       $scope = scope;
       this.$$changed = $$changed;
    }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Bit 1 is set on the stored flags and the result goes through
      // ColorResources.adjustChangedFlags; the field itself is not changed, so each call starts
      // from the same value.
      int $$changed = ColorResources.adjustChangedFlags(this.$$changed | 1);
      PremiumPaywall.SkuItemCard(this.$skuInfo, this.$trialEnabled, this.$onStart, this.$productId, this.$timeoutMs, this.$source, this.$retryCheckIntervalMs, this.$retryDelayMs, this.$busyDelayMs, this.$busyMaxWaitMs, this.$startTimeoutMs, this.$scope, composer, $$changed);
      return Unit.INSTANCE;
   }
}
