/*
 * Click listener bound to a direct-store purchase screen. The action code fixed at construction
 * picks which activity method a click runs, so one class serves several buttons.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium4NewActivity;

import android.view.View;

import co.solvaza.library.objects.SkuInfo;

public final class DirectStoreClickHandler implements View.OnClickListener {
    public final int action;
    public final DirectStorePremium4NewActivity activity;

    /**
     * Action 0 closes the screen, 1 buys, 2 opens the privacy policy, and any other value opens
     * the terms of use.
     */
    public DirectStoreClickHandler(DirectStorePremium4NewActivity directStorePremium4NewActivity, int action) {
        this.action = action;
        this.activity = directStorePremium4NewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DirectStorePremium4NewActivity directStorePremium4NewActivity = this.activity;
        switch (this.action) {
            case 0:
                int markerOnClose = DirectStorePremium4NewActivity.staticMarker;
                directStorePremium4NewActivity.finish();
                break;
            case 1:
                int markerOnPurchase = DirectStorePremium4NewActivity.staticMarker;
                // The SKU is read at click time, so the current selection is used rather than one
                // captured at construction.
                SkuInfo skuInfo = directStorePremium4NewActivity.selectedSku;
                // With no SKU selected, the click does nothing. Otherwise the purchase starts with
                // the activity, its billing manager and the selected SKU.
                if (skuInfo != null) {
                    directStorePremium4NewActivity.onSkuInfoItemClick(directStorePremium4NewActivity, directStorePremium4NewActivity.getBillingManager(), skuInfo);
                    break;
                }
                break;
            case 2:
                int markerOnPrivacy = DirectStorePremium4NewActivity.staticMarker;
                directStorePremium4NewActivity.openPrivacyPolicy();
                break;
            default:
                int markerOnTerms = DirectStorePremium4NewActivity.staticMarker;
                directStorePremium4NewActivity.openTermsOfUse();
                break;
        }
    }
}
