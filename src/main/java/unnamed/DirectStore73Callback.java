/*
 * No-argument callback for the 7.3 premium store screen, with the action code choosing the work.
 * Code 0 builds a product adapter from the screen's store config in the DS_PREMIUM_7_3 style. Code
 * 1 logs a screen view and starts the purchase for the selected SKU. Other codes open the cancel
 * guide.
 */
package unnamed;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle;
import ai.fenribex.grammargpt.feature.directstore.directstore7.DirectStorePremium73Activity;

import co.solvaza.library.objects.SkuInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DirectStore73Callback implements Function0 {
   public final int action;
   public final DirectStorePremium73Activity activity;

   public DirectStore73Callback(DirectStorePremium73Activity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.action) {
         case 0:
            // Only this branch returns a real object; the others return Unit.
            PremiumProductAdapter adapter = new PremiumProductAdapter(this.activity.getDirectStoreConfig(), DirectStoreStyle.DS_PREMIUM_7_3);
            result = adapter;
            break;
         case 1:
            SkuInfo selectedSku = this.activity.selectedSku;
            // With no SKU selected nothing is logged or bought, but Unit is still returned.
            if (selectedSku != null) {
               this.activity.logScreenView();
               DirectStorePremium73Activity activity = this.activity;
               activity.onSkuInfoItemClick(activity, activity.getBillingManager(), selectedSku);
            }

            result = Unit.INSTANCE;
            break;
         default:
            this.activity.openCancelGuide();
            result = Unit.INSTANCE;
      }

      return result;
   }
}
