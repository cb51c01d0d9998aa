/*
 * A Function0 whose invoke result depends on the kind given at construction. Kind 0 creates a
 * RecyclerView, and kind 1 creates a PremiumSkuItemAdapter for the activity's store config in the
 * DS_B2S01 style. Kind 2 picks a SKU and passes it to the activity's click handler, and any other
 * kind opens the cancel guide. Each instance reads the adapter, selected SKU and billing manager
 * of one DirectStoreB2S01TrialActivity.
 */
package unnamed;

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle;
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity;

import androidx.recyclerview.widget.RecyclerView;

import co.solvaza.library.objects.SkuInfo;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DirectStoreActions implements Function0 {
    /**
     * Picks the branch in invoke. Every value other than 0, 1 and 2 goes to the default branch.
     */
    public final int kind;
    public final DirectStoreB2S01TrialActivity activity;

    public DirectStoreActions(DirectStoreB2S01TrialActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (kind) {
            case 0: {
                int requestCode = DirectStoreB2S01TrialActivity.DEFAULT_REQUEST_CODE;
                result = new RecyclerView(this.activity);
                break;
            }
            case 1: {
                int requestCode = DirectStoreB2S01TrialActivity.DEFAULT_REQUEST_CODE;
                result = new PremiumSkuItemAdapter(this.activity, this.activity.getDirectStoreConfig(),
                        DirectStoreStyle.DS_B2S01);
                break;
            }
            case 2: {
                int requestCode = DirectStoreB2S01TrialActivity.DEFAULT_REQUEST_CODE;
                // prefer the first weekly trial, then the first trial, then the selected sku
                Iterator skuIterator = this.activity.getAdapter().skuItems.iterator();
                SkuInfo chosenSku = null;
                while (skuIterator.hasNext()) {
                    SkuInfo candidate = (SkuInfo) skuIterator.next();
                    // Both tests must pass, and the first match in adapter order wins. Example:
                    // for items [monthly trial, weekly trial], this loop picks the weekly trial.
                    if ((SpanSkuUtilsKt.isTrialSku(candidate))
                            && (SpanSkuUtilsKt.isWeeklySku(candidate))) {
                        chosenSku = candidate;
                        break;
                    }
                }
                // With no weekly trial, a second pass takes the first trial of any period. For
                // [monthly, yearly trial], it picks the yearly trial.
                if (chosenSku == null) {
                    Iterator trialIterator = this.activity.getAdapter().skuItems.iterator();
                    SkuInfo trialSku = null;
                    while (trialIterator.hasNext()) {
                        Object candidate = trialIterator.next();
                        if (SpanSkuUtilsKt.isTrialSku(((SkuInfo) candidate))) {
                            trialSku = (SkuInfo) candidate;
                            break;
                        }
                    }
                    if (trialSku == null) {
                        // The last fallback is selectedSku, which may itself be null.
                        trialSku = this.activity.selectedSku;
                    }
                    chosenSku = trialSku;
                }
                // When no SKU was found, nothing is logged and no click is made. Otherwise the
                // screen view is logged before the click handler runs.
                if (chosenSku != null) {
                    this.activity.logScreenView();
                    this.activity.onSkuInfoItemClick(this.activity, this.activity.getBillingManager(), chosenSku);
                }
                // Kind 2 and the default branch return Unit, so only kinds 0 and 1 return a new
                // object.
                result = Unit.INSTANCE;
                break;
            }
            default:
                this.activity.openCancelGuide();
                result = Unit.INSTANCE;
        }
        return result;
    }
}
