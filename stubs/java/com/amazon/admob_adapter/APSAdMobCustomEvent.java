// Stand-in for Amazon APS's AdMob adapter class (not served): named as the custom event of AdMob requests.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
