/*
 * Wraps a Context and serves it through several factory interfaces: as a plain value, for an
 * advertising ID lookup, as the context of a string iterator, and to choose between asynchronous
 * and synchronous codec adapters. The secondary constructor stores the application context, not
 * the one passed in.
 */
package unnamed

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.io.IOException
import java.util.Locale

class ContextMediaFactory(val context: Context?, z: Boolean) :
    ObjectProvider, CodecAdapterFactory, ContextBound, ValueFactory, ContextSource {
    constructor(context: Context) : this(context.applicationContext, false)

    override fun get(): Any? {
        return context
    }

    fun fetchAdvertisingId(input: Any?): Any {
        input as String
        try {
            // Any failure here, including a null context, gives an empty string. A null ID also
            // becomes empty, and a present ID is upper-cased with the root locale.
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
            return (advertisingIdInfo.id ?: "").uppercase(Locale.ROOT)
        } catch (ignored: Exception) {
            return ""
        }
    }

    @Throws(IOException::class)
    override fun createAsyncAdapter(configuration: ComponentHolder): CodecAdapter {
        val sdkInt = Util2.sdkInt
        // Below API 23 the synchronous factory is used on every device, and below API 31 a null
        // context also falls back to it.
        if (sdkInt >= 23) {
            // Asynchronous adapters are used from API 31, and from API 28 on Amazon TV devices.
            var useAsync = true

            if (sdkInt < 31) {
                useAsync = context != null && sdkInt >= 28 &&
                    context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
            }

            if (useAsync) {
                val format = configuration.format as androidx.media3.common.b
                val mimeType = format.n

                val trackType = MimeTypeUtil.getTrackType(mimeType)
                CommonUtils2.logWarning("Creating an asynchronous MediaCodec adapter for track type " + Util2.trackTypeName(trackType))
                return AsyncCodecAdapterFactory(trackType).createAsyncAdapter(configuration)
            }
        }
        return SyncCodecAdapterFactory(16).createAsyncAdapter(configuration)
    }

    override fun createRenderer(key: RequestKey): StringIterator {
        return ContextStringIterator(context, 2)
    }
}
