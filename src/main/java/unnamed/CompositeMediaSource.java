/*
 * Media source that owns child sources keyed by an identifier and forwards lifecycle calls to
 * them. addChildSource stores each child in childHolders with a Token and a Callback3 built for
 * that identifier, attaches the callback to the child's event and DRM dispatchers, and prepares
 * the child on this source's looper. enableInternal, disableInternal and
 * maybeThrowSourceInfoRefreshError loop over every registered child. releaseSourceInternal
 * releases each child, detaches its listeners and empties the map. mainHandler and looper must be
 * set before any child is added.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class CompositeMediaSource extends MediaSourceBase {
    /**
     * Given to each child's event dispatcher in addChildSource, which throws NullPointerException
     * through getClass if this is still null.
     */
    public Handler mainHandler;
    /**
     * Passed unchanged to each child's prepareSource call.
     */
    public Renderer sourceRegistry;
    /**
     * Maps a child identifier to its SourceEntry holding the source, its token and its callback;
     * addChildSource checks each identifier against the existing keys before storing it.
     */
    public final HashMap childHolders = new HashMap();

    public abstract MediaPeriodId mapMediaPeriodId(Object identifier, MediaPeriodId mediaPeriodId);

    public abstract void onChildSourceCreated(Object identifier, MediaSourceBase mediaSource, Bundle2 bundle2);

    /**
     * Each child is disabled with the same token it was prepared with, so the call matches that
     * child's registration.
     */
    @Override
    public final void disableInternal() {
        for (SourceEntry sourceEntry : (Collection<SourceEntry>) this.childHolders.values()) {
            SourceHandle sourceHandle = sourceEntry.source;
            Token token = sourceEntry.token;
            ((MediaSourceBase) sourceHandle).disable(token);
        }
    }

    @Override
    public final void enableInternal() {
        for (SourceEntry sourceEntry : (Collection<SourceEntry>) this.childHolders.values()) {
            SourceHandle sourceHandle = sourceEntry.source;
            Token token = sourceEntry.token;
            ((MediaSourceBase) sourceHandle).enable(token);
        }
    }

    /**
     * Each child is released with its own token, then the one Callback3 is removed from both its
     * event and its DRM listener lists; clearing the map afterwards lets the same identifiers be
     * added again.
     */
    @Override
    public void releaseSourceInternal() {
        HashMap map = this.childHolders;
        for (SourceEntry sourceEntry : (Collection<SourceEntry>) map.values()) {
            SourceHandle sourceHandle = sourceEntry.source;
            Token token = sourceEntry.token;
            ((MediaSourceBase) sourceHandle).releaseSource(token);
            MediaSourceBase mediaSourceBase = (MediaSourceBase) sourceEntry.source;
            Callback3 callback3 = sourceEntry.callback;
            mediaSourceBase.removeEventListener(callback3);
            mediaSourceBase.removeDrmEventListener(callback3);
        }
        map.clear();
    }

    /**
     * A child that throws ends the loop, so any children after it in the map are not checked.
     */
    @Override
    public void maybeThrowSourceInfoRefreshError() {
        Iterator it = this.childHolders.values().iterator();
        while (it.hasNext()) {
            ((SourceEntry) it.next()).source.maybeThrowSourceInfoRefreshError();
        }
    }

    /**
     * Identity by default: adjustTimeUs(id, 5000) returns 5000 unless a subclass overrides it.
     */
    public long adjustTimeUs(Object obj, long j) {
        return j;
    }

    /**
     * Identity by default: adjustWindowIndex(id, 2) returns 2 unless a subclass overrides it.
     */
    public int adjustWindowIndex(Object obj, int i) {
        return i;
    }

    public final void addChildSource(final Object id, SourceHandle newChildSource) {
        HashMap map = this.childHolders;
        boolean z = true;
        if (map.containsKey(id)) {
            z = false;
        }
        // z is false when the identifier is already a key, and it is checked before anything is
        // stored or wired.
        GeneralUtils2.checkArgument(z);
        Token token = new Token(this, id);
        Callback3 callback3 = new Callback3(this, id);
        int i = 0;
        SourceEntry sourceEntry = new SourceEntry(newChildSource, token, callback3);
        // The entry is stored before any listener wiring or preparation takes place.
        map.put(id, sourceEntry);
        Handler handler = this.mainHandler;
        // Each getClass call in this method serves only as a null check and throws
        // NullPointerException on a null reference.
        handler.getClass();
        MediaSourceBase mediaSourceBase = (MediaSourceBase) newChildSource;
        mediaSourceBase.getClass();
        EventDispatcher eventDispatcher = mediaSourceBase.eventDispatcher;
        eventDispatcher.getClass();
        // The event listener is bound to mainHandler, while the DRM forwarder below carries only
        // the callback and no handler.
        HandlerListener handlerListener = new HandlerListener();
        handlerListener.handler = handler;
        handlerListener.listener = callback3;
        eventDispatcher.listeners.add(handlerListener);
        this.mainHandler.getClass();
        EventDispatcher eventDispatcher2 = mediaSourceBase.drmEventDispatcher;
        eventDispatcher2.getClass();
        EventForwarder eventForwarder = new EventForwarder();
        eventForwarder.listener = callback3;
        eventDispatcher2.listeners.add(eventForwarder);
        Renderer eventListenerOrProvider = this.sourceRegistry;
        Looper2 looper2 = this.looper;
        GeneralUtils2.checkNotNull(looper2);
        // The looper was null-checked just above; the child is prepared under this source's token
        // and registry.
        mediaSourceBase.prepareSource(token, eventListenerOrProvider, looper2);
        // A non-empty enabledCallers sets i to 1, which skips the disable call below.
        if (!this.enabledCallers.isEmpty()) {
            i = 1;
        }
        // a child added while this source is not enabled starts out disabled
        if (i == 0) {
            mediaSourceBase.disable(token);
        }
    }
}
