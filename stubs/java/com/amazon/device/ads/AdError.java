// Stand-in for Amazon APS's AdError (the APS SDK is not served): why a bid request failed.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { NETWORK_ERROR }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
