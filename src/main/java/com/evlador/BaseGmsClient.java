/*
 * Supplies fixed settings for a dialog, such as colors, title, message, button labels, text sizes,
 * corner radius, show count and an always-show flag. Every text and color getter passes the shared
 * short table to a helper, together with three integers. Each int-returning getter that reads the
 * table then converts that helper's result with one further helper. Sizes, the radius, the show
 * count and the flag are plain literals. All table reads go through getEncodedData, so a single
 * guard call decides for each getter whether the table or null reaches the helpers, and
 * revokeChecked repeats that guard before acting.
 */
package com.evlador;

import ai.fenribex.grammargpt.ui.direct_store._u6e1u6e3u6e4;

import android.content.Context;

public class BaseGmsClient {
    /**
     * Backs every table-reading getter. The second and third integers they pass tile it end to end
     * as start and count: 0+7=7, 7+20=27, 27+109=136, and so on up to 191+7=198. Changing one
     * entry's count therefore shifts every later start.
     */
    private static final short[] encodedData = {2300, 2286, 2283, 2286, 2280, 2286, 2205, 914, 910, 910, 906, 960, 981, 981, 925, 917, 980, 919, 899, 981, 974, 928, 950, 963, 906, 955, 949, -8464, -9448, -8464, -9415, -8464, -9421, -8464, -9410, 1765, -8464, -9435, -8464, -10045, 1765, -8464, -9438, -8464, -9417, -8464, -9412, -8464, -9417, -8464, -9423, -8464, -9414, -8464, -9429, -8464, -9409, 1765, -8464, -9438, -8464, -9415, 1765, -8464, -9440, -8464, -9417, -8464, -9419, -8464, -9417, -8464, -9421, -8464, -10042, -8464, -9417, 1765, -8464, -9438, -8464, -9424, -8464, -9417, 1765, -8464, -9436, -8464, -9417, -8464, -10047, -8464, -9417, -8464, -10043, -8464, -10044, 1765, -8464, -9435, -8464, -9415, -8464, -9420, 1765, -8464, -9427, -8464, -9416, -8464, -9420, -8464, -9429, -8464, -10044, -8464, -9417, -8464, -10043, 1765, -8464, -9434, -8464, -9414, -8464, -9415, -8464, -9409, -8464, -9416, -8464, -10044, -8464, -9412, -8464, -10045, 2113, 2084, 2131, 2084, 2138, 2087, 2139, 550, 582, 563, 567, 573, 567, 573, -12015, -11022, -12015, -11013, -12015, -11066, -12015, -11070, -12015, -11012, 1862, 1873, 1827, 1830, 1878, 1827, 1874, -9039, -9885, -9039, -9892, -9039, -9893, -9039, -9892, -9039, -9890, -9039, -9887, -9039, -9904, -9039, -9884, 1083, 1083, 1034, 1076, 1057, 1027, 1032, 1046, 1312, 1349, 1330, 1349, 1339, 1350, 1338};

    public static int getDialogBackgroundColor() {
        // The helper's result is turned into an int by a second helper. The other four int getters
        // that read the table follow the same two-step pattern.
        return _u6dfu6e2u6e8u6e0u6e8._ۡۨۦ۠(_u6dfu6e2u6e8u6e0u6e8._۠ۦۧۥ(getEncodedData(), 0, 7, 2271));
    }

    public static int getDialogRadius() {
        return 25;
    }

    public static String getLink() {
        return u6e6u6e5u6e8u6e5._ۧۦۤۦ(getEncodedData(), 7, 20, 1018);
    }

    public static String getMesg() {
        return _u6dfu6e2u6e8u6e0u6e8._۠ۦۧۥ(getEncodedData(), 27, 109, 1733);
    }

    public static int getMesgColor() {
        return _u6dfu6e2u6e8u6e0u6e8._ۡۨۦ۠(u6e6u6e5u6e8u6e5._ۧۦۤۦ(getEncodedData(), 136, 7, 2146));
    }

    public static float getMesgTextSize() {
        return 15;
    }

    public static int getNegativeBtnTextColor() {
        return _u6dfu6e2u6e8u6e0u6e8._ۡۨۦ۠(_u6e1u6e3u6e4._۟۠ۢۦۤ(getEncodedData(), 143, 7, 517));
    }

    public static float getNegativeBtnTextSize() {
        return 14;
    }

    public static String getNegativeTitle() {
        return _u6dfu6e2u6e8u6e0u6e8._۠ۦۧۥ(getEncodedData(), 150, 10, 2340);
    }

    public static int getPositiveBtnTextColor() {
        return _u6dfu6e2u6e8u6e0u6e8._ۡۨۦ۠(u6e6u6e5u6e8u6e5._ۧۦۤۦ(getEncodedData(), 160, 7, 1893));
    }

    public static float getPositiveBtnTextSize() {
        return 14;
    }

    public static String getPositiveBtnTitle() {
        return _u6e1u6e3u6e4._۟۠ۢۦۤ(getEncodedData(), 167, 16, 1156);
    }

    public static int getShowTime() {
        return 1;
    }

    public static String getTitle() {
        return u6e6u6e5u6e8u6e5._ۧۦۤۦ(getEncodedData(), 183, 8, 1132);
    }

    public static int getTitleColor() {
        return _u6dfu6e2u6e8u6e0u6e8._ۡۨۦ۠(_u6e3u6dfu6e8u6e8._۟ۡۤۥۤ(getEncodedData(), 191, 7, 1283));
    }

    public static float getTitleTextSize() {
        return 22;
    }

    public static boolean isAlwaysShow() {
        return true;
    }

    public static void revoke(Context context) {
        // Hands the Context on typed as Object, so the cast back to Context in revokeChecked
        // cannot fail on this path.
        revokeChecked(context);
    }

    // Encoded string table, or null when the guard check fails.
    public static short[] getEncodedData() {
        // The guard is re-evaluated on every access and nothing here caches it. When the guard
        // fails, callers pass null on to the helpers.
        return _u6e3u6dfu6e8u6e8._۟ۨۤۤ() <= 0 ? encodedData : null;
    }

    /**
     * A target that is not a Context throws ClassCastException, but only when the guard passes.
     * Otherwise the call does nothing.
     */
    public static void revokeChecked(Object target) {
        if(_u6e3u6dfu6e8u6e8._۟ۨۤۤ() <= 0) {
            BaseGmsClient$.t0(((Context)target));
        }
    }
}
