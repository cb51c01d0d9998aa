/*
 * Runs one of several deferred actions, chosen by kind, by casting the untyped target, argument
 * and extra fields and reading position to match. Kind 0 finishes a grammar-error selection on a
 * GrammarResultView, kind 1 sizes a premium item to a share of the RecyclerView width, kind 2
 * parses bytes into an entry stored in a shared map, kind 3 runs an upload attempt for a transport
 * context, and any other kind forwards all four values to the static method a of
 * com.applovin.impl.sdk.l. The typed constructors fix the kind; the general constructor needs
 * objects that fit that kind's casts.
 */
package unnamed;

import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DeferredTask2 implements Runnable {
    public final int kind;

    public final Object target, argument, extra;
    public final int position;

    public DeferredTask2(int position, int kind, Object target, Object argument, Object extra) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.position = position;
        this.extra = extra;
    }

    /**
     * Here position carries the column count used by case 1, not an adapter position.
     */
    public DeferredTask2(RecyclerView recyclerView, PremiumViewHolder3 holder, PremiumAdapter adapter, int columns) {
        this.kind = 1;
        this.target = recyclerView;
        this.argument = holder;
        this.extra = adapter;
        this.position = columns;
    }

    @Override
    public final void run() {
        int calculatedWidth;
        switch (this.kind) {
            case 0:
                GrammarResultView grammarResultView = (GrammarResultView) this.target;
                // Acts only while selectedIndex still equals the stored position; resetting it to
                // -1 at the end makes a second run of the same task do nothing.
                if (grammarResultView.selectedIndex == this.position) {
                    RecyclerView recyclerView = grammarResultView.getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(this.position);
                    }
                    grammarResultView.lastDetachedIndex = this.position;
                    GrammarResultViewListener grammarResultViewListener = grammarResultView.listener;
                    if (grammarResultViewListener != null) {
                        grammarResultViewListener.onErrorSelected((GrammarError) this.argument, (List) this.extra);
                    }
                    grammarResultView.selectedIndex = -1;
                    return;
                }
                return;
            case 1:
                RecyclerView recyclerView2 = (RecyclerView) this.target;
                // A width of 0 means the list has no width yet and -1 means the holder has no
                // adapter position; either one skips sizing.
                if (recyclerView2.getWidth() > 0 && ((PremiumViewHolder3) this.argument).getBindingAdapterPosition() != -1) {
                    // Integer division truncates: 1080 across 3 columns gives 360, and 1000 across
                    // 3 gives 333.
                    calculatedWidth = recyclerView2.getWidth() / this.position;
                    ((PremiumAdapter) this.extra).applyItemWidth((PremiumViewHolder3) this.argument, calculatedWidth);
                    return;
                }
                return;
            case 2:
                HeaderedEntry entry = ((TimerScheduler) this.target).parseEntry(this.position, (byte[]) this.argument);
                Map map = (Map) this.extra;
                // Locking the map serializes puts from tasks on other threads; an entry whose id
                // is already present replaces the earlier one.
                synchronized (map) {
                    map.put(entry.header.id, entry);
                }
                return;
            case 3:
                TransportContext transportContext = (TransportContext) this.argument;
                int i = this.position;
                Runnable runnable = (Runnable) this.extra;
                UploadRunner uploadRunner = (UploadRunner) this.target;
                SyncGuard guard = uploadRunner.guard;
                try {
                    LocalEventStore eventStore = uploadRunner.eventStore;
                    Objects.requireNonNull(eventStore);
                    StoreCallback storeCallback = new StoreCallback(eventStore, 16);
                    ((LocalSyncGuard) guard).runCritical(storeCallback);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploadRunner.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // Missing network info, or a network that is not connected, sends the attempt
                    // to CmpCallback under the guard instead of uploading.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploadRunner.upload(transportContext, i);
                    } else {
                        CmpCallback cmpCallback = new CmpCallback(uploadRunner, transportContext, i, 5);
                        ((LocalSyncGuard) guard).runCritical(cmpCallback);
                    }
                    return;
                } catch (SynchronizationException e) {
                    // A SynchronizationException from either guarded call reschedules the same
                    // context with i + 1.
                    uploadRunner.retryScheduler.schedule(transportContext, i + 1, false);
                    return;
                } finally {
                    // runnable runs on every exit, including the reschedule path and any other
                    // exception leaving the method.
                    runnable.run();
                }
            default:
                com.applovin.impl.sdk.l.a((com.applovin.impl.sdk.l) this.target, (String) this.argument, this.position, (String) this.extra);
                return;
        }
    }

    public DeferredTask2(GrammarResultView grammarResultView, int position, GrammarError grammarError, List list) {
        this.kind = 0;
        this.target = grammarResultView;
        this.position = position;
        this.argument = grammarError;
        this.extra = list;
    }
}
