package unnamed

import android.os.Build

import java.util.Locale

public abstract class RobolectricDetector {

    /**
     * Evaluated once when the companion initializes, and a non-matching Build.FINGERPRINT gives
     * null.
     */
    public companion object {
        /**
         * The [RobolectricEnvironment], or null if the current environment is not Robolectric.
         */
        public val robolectricEnvironment: RobolectricEnvironment? = if (
            Build.FINGERPRINT?.lowercase() == "robolectric"
        ) {
            RobolectricEnvironment()
        } else {
            null
        }
    }
}
