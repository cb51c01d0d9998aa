// Stand-in for Amazon APS's DTBAdNetworkInfo (the APS SDK is not served): which network mediates the bids.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
