/*
 * Gathers static wrappers over Android platform calls, reachable from Java through @JvmStatic. The
 * edge-effect helpers try one API form and fall back to an older one on any Throwable. The
 * embedding check reads a manifest property and maps it to a SplitSupportStatusHolder value, and
 * the remaining helpers pass their arguments straight through.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.view.DisplayCutout
import android.widget.EdgeEffect

object PlatformApiCompat {

    @JvmStatic
    fun createEdgeEffect(context: Context): EdgeEffect {
        // The two-argument constructor takes an attribute set, here null; if it throws, the
        // one-argument form is used.
        return try {
            EdgeEffect(context, null)
        } catch (t: Throwable) {
            EdgeEffect(context)
        }
    }

    @JvmStatic
    fun getDistanceCompat(edgeEffect: EdgeEffect): Float {
        return try {
            // If reading distance throws, 0 is reported.
            edgeEffect.distance
        } catch (t: Throwable) {
            0f
        }
    }

    @JvmStatic
    fun onPullDistanceCompat(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return try {
            edgeEffect.onPullDistance(deltaDistance, displacement)
        } catch (t: Throwable) {
            // The older pull call returns nothing, so 0 is returned in its place.
            edgeEffect.onPull(deltaDistance, displacement)
            0f
        }
    }

    @JvmStatic
    fun getCutoutPathCompat(displayCutout: DisplayCutout): Path? {
        return displayCutout.cutoutPath
    }

    @JvmStatic
    fun getEmbeddingSplitsState(context: Context): SplitSupportStatusHolder {
        try {
            // Looks the property up under this app's own package name.
            val property = context.packageManager.getProperty(
                "android.window.PROPERTY_ACTIVITY_EMBEDDING_SPLITS_ENABLED",
                context.packageName
            )
            // A property that is not a boolean is treated as undeclared.
            if (!property.isBoolean()) {
                return SplitSupportStatusHolder.ERROR_PROPERTY_NOT_DECLARED
            }
            return if (property.boolean) {
                SplitSupportStatusHolder.AVAILABLE
            } else {
                SplitSupportStatusHolder.UNAVAILABLE
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing property and any other exception both map to the same not-declared result.
            return SplitSupportStatusHolder.ERROR_PROPERTY_NOT_DECLARED
        } catch (e: Exception) {
            return SplitSupportStatusHolder.ERROR_PROPERTY_NOT_DECLARED
        }
    }

    @JvmStatic
    fun setAuthenticationRequiredCompat(
        actionBuilder: Notification.Action.Builder,
        authenticationRequired: Boolean
    ) {
        actionBuilder.setAuthenticationRequired(authenticationRequired)
    }

    @JvmStatic
    fun isAuthenticationRequiredCompat(action: Notification.Action): Boolean {
        return action.isAuthenticationRequired
    }

    @JvmStatic
    fun setForegroundServiceBehaviorCompat(
        notificationBuilder: Notification.Builder,
        foregroundServiceBehavior: Int
    ) {
        notificationBuilder.setForegroundServiceBehavior(foregroundServiceBehavior)
    }
}
