/*
 * Holds an owner and ad metadata until run is called, then passes both to one of two static
 * methods on the owner's class, chosen by mode.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;

public final class AdEventRunnable implements Runnable {
    public final com.inmobi.media.e2 owner;
    public final AdMetaInfo metaInfo;
    public final int mode;

    public AdEventRunnable(com.inmobi.media.e2 owner, AdMetaInfo adMetaInfo, int i) {
        this.mode = i;
        this.owner = owner;
        this.metaInfo = adMetaInfo;
    }

    @Override
    public final void run() {
        // Mode 0 goes to a, and every other mode goes to b.
        switch (this.mode) {
            case 0:
                com.inmobi.media.e2.a(this.owner, this.metaInfo);
                return;
            default:
                com.inmobi.media.e2.b(this.owner, this.metaInfo);
                return;
        }
    }
}
