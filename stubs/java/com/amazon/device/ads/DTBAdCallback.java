// Stand-in for Amazon APS's DTBAdCallback (the APS SDK is not served): the answer to a bid request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
