/*
 * Deferred action bound to a store activity and selected by mode: mode 0 buys the SKU on the
 * currently selected page, and every other mode closes the activity. It returns Unit so it can
 * serve as a no-argument callback.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizeVoiceExit10Activity;

import co.solvaza.library.objects.SkuInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ActivityActionFunction implements Function0 {

    public final int mode;
    public final DirectStoreHumanizeVoiceExit10Activity activity;

    @Override
    public final Object invoke() {
        DirectStoreHumanizeVoiceExit10Activity activity = this.activity;
        switch (mode) {
            default:
                int i = DirectStoreHumanizeVoiceExit10Activity.INITIAL_INDEX;
                activity.finish();
                return Unit.a;

            case 1:
                int j = DirectStoreHumanizeVoiceExit10Activity.INITIAL_INDEX;
                activity.finish();
                return Unit.a;

            case 0:
                int k = DirectStoreHumanizeVoiceExit10Activity.INITIAL_INDEX;
                // getOrNull yields null when the selected page index is outside the SKU list, e.g.
                // index 3 with a list of three SKUs, so no purchase starts.
                Object obj = (SkuInfo)CollectionsKt.getOrNull((List)((MutableStateImpl)activity.skuDetailList).getValue(), activity.pageIndex.getSelectedIndex());
                if (obj != null)
                {
                    // The selection is recorded and refreshed first; purchase then runs with the
                    // activity itself as first argument, its purchase source and the chosen SKU.
                    activity.selectedSku = ((SkuInfo) (obj));
                    activity.refreshSelection();
                    this.activity.purchase(this.activity, this.activity.getPurchaseSource(), ((SkuInfo) (obj)));
                }
                return Unit.a;
        }
    }

    public ActivityActionFunction(DirectStoreHumanizeVoiceExit10Activity directstorehumanizevoiceexit10activity, int i) {
        mode = i;
        activity = directstorehumanizevoiceexit10activity;
    }
}
