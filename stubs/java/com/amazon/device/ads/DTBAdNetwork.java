// Stand-in for Amazon APS's DTBAdNetwork (the APS SDK is not served): the mediating ad network.
package com.amazon.device.ads;

public enum DTBAdNetwork { ADMOB }
