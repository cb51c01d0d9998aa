/*
 * Bundles many small callback implementations into one class, whose variant selects behaviour in
 * create. The substantive parts are a lazily built Room database singleton, pass-throughs to the
 * platform codec list, a field-by-field list item comparison and a signed piecewise-linear
 * interpolation in the companion object. Most other overrides return a constant or return the
 * input unchanged.
 */
package unnamed

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import androidx.room.Room
import androidx.room.RoomDatabase
import com.google.android.gms.internal.play_billing.zzjg
import java.io.InputStream
import java.io.Serializable
import java.util.Arrays
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * variant only changes the result of create; the other when blocks treat every value alike.
 */
open class DatabaseAndCodecProvider(val variant: Int):
    CodecListSource, CodecRequirementChecker, ValueMapper, CoroutineContext.Key<CoroutineContext.Element>,
    ErrorCodeListener, StartCallback, TimeMapper, ComponentCreator, ItemComparator, LoaderFactory,
    StopCallback, ItemFilter, DecoderCapabilities {

    override fun areSame(oldItem: Any?, newItem: Any?): Boolean {
        // Two nulls compare equal and exactly one null compares unequal; otherwise all five fields
        // must match. A non-null argument that is not a ListItemState throws ClassCastException.
        val first = oldItem as ListItemState?
        val second = newItem as ListItemState?
        if (first == null || second == null) {
            return (first == null) == (second == null)
        }
        return first.id == second.id && first.label == second.label && first.checked == second.checked &&
                first.enabled == second.enabled && first.order == second.order
    }

    override fun onEvent(code: Int, data: Serializable?) {
        when (variant) {
            else -> {
                if (code == 6 || code == 7 || code == 8) {
                    val throwable = data as Throwable?
                }
            }
        }
    }

    override fun test(o: Any?): Boolean {
        return false
    }

    /**
     * Returns 1 for any input; subclasses may override it.
     */
    open fun getScale(unpadded: Float, padded: Float): Float {
        return 1.0F
    }

    open fun getDatabase(context: Context): GrammarRoomDatabase {
        // Double-checked locking: the unlocked read returns an already built instance, and the
        // re-check inside the lock returns early, so only the first caller builds the database.
        return GrammarRoomDatabase.instance ?: synchronized(DatabaseAndCodecProvider::class.java) {
            GrammarRoomDatabase.instance?.let { return it }
            // The application context is used so the database keeps no reference to the caller's
            // own context.
            val applicationContext = context.applicationContext
            // Room applies the two migrations when a path exists and otherwise drops and recreates
            // the tables. Queries run on a fixed pool of four threads with write-ahead logging.
            val database = Room.databaseBuilder(
                applicationContext,
                GrammarRoomDatabase::class.java,
                "grammar_gpt_database"
            )
                .addMigrations(GrammarRoomDatabase.FIRST_MIGRATION, GrammarRoomDatabase.SECOND_MIGRATION)
                .fallbackToDestructiveMigration()
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .setQueryExecutor(Executors.newFixedThreadPool(4))
                .build()
            GrammarRoomDatabase.instance = database
            database
        }
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo? {
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    override fun isSupported(name: String?, codecCapabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    override fun isFeatureSupported(
        feature: String?,
        mimeType: String?,
        codecCapabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean {
        // The capabilities argument is ignored; only the secure-playback feature for video/avc
        // reports true.
        return "secure-playback" == feature && "video/avc" == mimeType
    }

    override fun onStop() {
        when (variant) {
            else -> { }
        }
    }

    override fun onStart() {
        when (variant) {
            else -> { }
        }
    }

    override fun map(value: Any?): Any? {
        // Any value other than a zzjg throws ClassCastException.
        return (value as zzjg).zzQ()
    }

    override fun mapTime(time: Long): Long {
        return time
    }

    /**
     * Variant 22 yields a new DependentComponent. Every other variant wraps the RemoteConfigSource
     * provider itself rather than a resolved instance.
     */
    override fun create(componentFactory: ComponentFactory): Any = when (variant) {
        22 -> {
            componentFactory.get(ComponentDependency::class.java)
            DependentComponent()
        }
        else -> {
            val remoteConfigSourceProvider = componentFactory.getProvider(RemoteConfigSource::class.java)
            RemoteConfigSourceHolder(remoteConfigSourceProvider)
        }
    }

    override fun build(registry: LoaderRegistry): ResourceLoader {
        return WrappedResourceLoader(registry.build(Uri::class.java, InputStream::class.java), 0)
    }

    companion object {
        @JvmField
        var instance: DatabaseAndCodecProvider? = null

        // Piecewise-linear lookup of |amount| in x mapped to y, keeping the sign of amount
        @JvmStatic
        fun interpolate(amount: Float, x: FloatArray, y: FloatArray): Float {
            val abs = Math.abs(amount)
            val sign = Math.signum(amount)
            // x must be sorted ascending for binarySearch. An exact hit returns y at that index
            // with amount's sign.
            val pos = Arrays.binarySearch(x, abs)
            if (pos >= 0) {
                return sign * y[pos]
            }
            // This is the insertion point of abs. For example, x = [1, 2] and abs = 1.5 give pos =
            // -2, ins = 1 and prev = 0.
            val ins = -(pos + 1)
            val prev = ins - 1
            // Past the last point, the result follows the line through the origin and the last
            // point. For example, x = [1, 2], y = [10, 30] and amount = 4 give 30 / 2 * 4 = 60,
            // and amount carries the sign. A last x of 0 returns 0 to avoid dividing by zero.
            if (prev >= x.size - 1) {
                val start = x[x.size - 1]
                val end = y[x.size - 1]
                if (start == 0f) {
                    return 0f
                }
                return end / start * amount
            }
            val linearX: Float
            val nextX: Float
            val linearY: Float
            val nextY: Float
            // Below the first point, the segment starts at the origin. For example, abs = 0.5 with
            // x[0] = 1 and y[0] = 10 gives 5.
            if (prev == -1) {
                linearX = 0f
                nextX = x[0]
                linearY = 0f
                nextY = y[0]
            } else {
                linearX = x[prev]
                nextX = x[ins]
                linearY = y[prev]
                nextY = y[ins]
            }
            // Equal neighbours give a zero fraction, and the clamp keeps the fraction within [0,
            // 1]. With x = [1, 2], y = [10, 30] and amount = -1.5, gap is 0.5 and the result is
            // (20 * 0.5 + 10) * -1 = -20.
            val gap: Float = if (linearX == nextX) 0f else (abs - linearX) / (nextX - linearX)
            return ((nextY - linearY) * Math.max(0f, Math.min(1f, gap)) + linearY) * sign
        }
    }
}
