// Stand-in for Amazon APS's DTBAdResponse (the APS SDK is not served): a bid; none arrives offline.
package com.amazon.device.ads;

public class DTBAdResponse {
}
