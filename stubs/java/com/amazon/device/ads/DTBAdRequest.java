// Stand-in for Amazon APS's DTBAdRequest (the APS SDK is not served): no bid server can be reached, so every request fails as offline.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private List<DTBAdSize> sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError(AdError.ErrorCode.NETWORK_ERROR, "No network to reach the bid server"));
    }
}
