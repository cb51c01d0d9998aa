/*
 * Maps positions in one combined list onto an ordered list of AdapterWrapper entries held in
 * wrappers, and also keeps some ad-rendering state. getStartOffset and findWrapperAt both walk
 * wrappers in order and sum itemCount, so their results depend on the list order and on the counts
 * at the time of the call. updateStateRestorationPolicy combines every wrapped adapter's policy
 * into one and pushes it to the CombinedAdapter held in persistence. The constructor starts a
 * coroutine and builds a shared flow from stateFlow, and destroy releases that flow's current
 * value.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.`o$a`
import java.util.IdentityHashMap

/**
 * Every field is typed Any? and cast where it is read, so the value stored must match the cast in
 * each method that reads it, or that call fails with ClassCastException.
 */
class AdWrapperController : com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.l {
    @JvmField
    var localStore: Any? = null
    @JvmField
    var persistence: Any? = null
    @JvmField
    var syncEngine: Any? = null
    @JvmField
    var wrappers: Any? = null
    @JvmField
    var lookupCursor: Any? = null
    @JvmField
    var fallbackCursor: Any? = null
    @JvmField
    var stateFlow: Any? = null
    @JvmField
    var sharedState: Any? = null

    constructor(
        localStore: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.I?,
        intValue1: Int?,
        intValue2: Int?,
        persistence: String?,
        scope: CoroutineScope2,
        context: Context,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.a,
        externalLinkHandler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.G,
        lookupCursor: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e?,
        fallbackCursor: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e?
    ) {
        this.localStore = localStore
        this.persistence = persistence
        syncEngine = customUserEventBuilderService
        wrappers = externalLinkHandler
        this.lookupCursor = lookupCursor
        this.fallbackCursor = fallbackCursor
        // stateFlow starts out holding null, and destroy later reads its current value from here.
        val flow = StateFlows.mutableStateFlow(null)
        stateFlow = flow
        // Started in the given scope with this controller, the context and both optional ints.
        CoroutineBuilders.launch(
            scope,
            null,
            null,
            `o$a`(this, context, intValue1, intValue2, null),
            3,
        )
        // sharedState is derived from stateFlow and shared within the same scope.
        sharedState =
            kotlinx.coroutines.flow.e.u(
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.h(
                    flow,
                    1,
                ),
                scope,
                SharingStrategies.of(3),
                null,
            )
    }

    /**
     * The no-argument constructor leaves every field null, so the getters report not-initialized
     * and the methods that cast wrappers to a list fail until the fields are assigned.
     */
    constructor()

    // PREVENT when any wrapped adapter prevents restoration (or prevents it while empty and is empty), else ALLOW.
    fun updateStateRestorationPolicy() {
        var target = RecyclerView.Adapter.StateRestorationPolicy.ALLOW;
        val iterator = (wrappers as ArrayList<*>).iterator();
        while (iterator.hasNext()) {
            val wrapper = iterator.next() as AdapterWrapper;
            val policy = wrapper.adapter.stateRestorationPolicy;
            if (policy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT
                || (policy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        && wrapper.itemCount == 0)
            ) {
                target = RecyclerView.Adapter.StateRestorationPolicy.PREVENT;
                break;
            }
        }
        val persistence = persistence as CombinedAdapter;
        // The policy is applied only when it differs from the current one, so repeated calls with
        // no change leave the combined adapter untouched.
        if (target != persistence.stateRestorationPolicy) {
            persistence.applyStateRestorationPolicy(target);
        }
    }

    /**
     * Sums itemCount of the wrappers before uc to give the flat index of uc's first item; e.g.
     * counts 3, 5, 2 with uc third gives 8. Wrappers are matched by identity, and if uc is absent
     * the total of all counts is returned.
     */
    fun getStartOffset(uc: AdapterWrapper): Int {
        var total = 0;
        val iterator = (wrappers as ArrayList<*>).iterator();
        while (iterator.hasNext()) {
            val wrapper = iterator.next() as AdapterWrapper;
            if (wrapper === uc) {
                return total;
            }
            total += wrapper.itemCount;
        }
        return total;
    }

    /**
     * Converts flat position i into a wrapper and a local position by subtracting each wrapper's
     * count until one exceeds the remainder; e.g. counts 3 and 5 with i = 4 gives the second
     * wrapper at local position 1.
     */
    fun findWrapperAt(i: Int): WrapperPosition {
        var holder = lookupCursor as WrapperPosition;
        // The holder in lookupCursor is reused and marked inUse; while it is marked, each call
        // gets a fresh WrapperPosition instead, so an earlier result is not overwritten.
        if (holder.inUse) {
            holder = WrapperPosition(0, 0);
        } else {
            holder.inUse = true;
        }
        var offset = i;
        val iterator = (wrappers as ArrayList<*>).iterator();
        while (iterator.hasNext()) {
            val wrapper = iterator.next() as AdapterWrapper;
            val count = wrapper.itemCount;
            if (count > offset) {
                holder.wrapper = wrapper;
                holder.localPosition = offset;
                break;
            }
            offset -= count;
        }
        // When no wrapper has claimed the position, wrapper stays null and the call throws, naming
        // i.
        if (holder.wrapper == null) {
            throw IllegalArgumentException(
                ComposerUpdater.concatInt(i, "Cannot find wrapper for ")
            );
        }
        return holder;
    }

    /**
     * Each getter casts its field and checks it with assertNotNull under a message naming the
     * field before returning it.
     */
    fun getLocalStore(): LocalDataStore? {
        val c = localStore as LocalDataStore?;
        MiscUtils4.assertNotNull(c, "localStore not initialized yet");
        return c;
    }

    /**
     * Releases the current value of stateFlow when there is one, then passes null to the flow.
     */
    override fun destroy() {
        @Suppress("UNCHECKED_CAST")
        val flow = stateFlow as kotlinx.coroutines.flow.l<Any?>;
        val assetState =
            flow.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t?;
        if (assetState != null) {
            assetState.destroy();
        }
        flow.j(null);
    }

    fun getPersistence(): SerialDescriptorFactory? {
        val b = persistence as SerialDescriptorFactory?;
        MiscUtils4.assertNotNull(b, "persistence not initialized yet");
        return b;
    }

    fun getSyncEngine(): SyncCoordinator? {
        val d = syncEngine as SyncCoordinator?;
        MiscUtils4.assertNotNull(d, "syncEngine not initialized yet");
        return d;
    }

    /**
     * The lookup is by identity, so only the exact holder instance stored in the map resolves; any
     * other instance, even an equal one, throws IllegalStateException naming the holder and this
     * adapter.
     */
    fun getWrapper(holder: androidx.recyclerview.widget.y): AdapterWrapper {
        @Suppress("UNCHECKED_CAST")
        val wrapper = (syncEngine as IdentityHashMap<Any?, Any?>)[holder] as AdapterWrapper?;
        if (wrapper == null) {
            throw IllegalStateException("Cannot find wrapper for " + holder + ", seems like it is not bound by this adapter: " + this);
        }
        return wrapper;
    }
}
