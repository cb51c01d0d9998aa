/*
 * Holds three untyped slots whose meaning is fixed by the constructor used, with kind recording
 * which role was picked. The roles include a network watcher, an HTTP client plugin, a
 * styled-attribute reader, a SQL query runner, a CMS decrypt-cipher builder, a subtitle-wrapping
 * extractor output, a deep-link request and an analytics logger that waits for an acknowledgement.
 * Only toString reads kind; every other method casts the slots straight to the types its role
 * expects, and nothing checks that the holder was built for that role. Some roles keep state
 * between calls, such as the subtitle cache, scratch TypedValue, layout map, pending latch and
 * registered network callback. Some also need a closing call: recycleAttributes after reading
 * attributes, and shutdown after the connectivity constructor.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue

import com.google.firebase.installations.remote.TokenResult.ResponseCode

import io.ktor.client.HttpClient

import java.io.IOException
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

import kotlin.reflect.typeOf

import org.bouncycastle.cms.CMSException
import org.joda.time.MutablePeriod
import org.joda.time.PeriodType

/** Multi-purpose holder; [kind] selects which role the three slots play. */
class TaggedHolder<PluginConfigT : Any> : AnalyticsReceiver, ConnectivityObserver,
    ClientPlugin<PluginConfigT, PluginInstance<PluginConfigT>>, AnalyticsLogger, ExtractorOutput, InstanceProvider {

    /**
     * Role tag set by each constructor; toString is the only member that reads it, using it to
     * pick the deep-link format for 15.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Main slot, usually the object the role delegates to, such as the ConnectivityManager,
     * ExtractorOutput, SQLiteDatabase or attribute Context.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot: for the logger role it is the monitor logEvent locks, for attribute reading the
     * TypedArray, and for queries the SQL text.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot, often a cache or per-call state: the text-track cache, the registered network
     * callback, the pending CountDownLatch, a lazily made TypedValue or the captured value of an
     * ObservedValue.
     */
    @JvmField
    var third: Any? = null

    /**
     * Sets only the role; all three slots stay null until assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Two-slot form; the attribute factories use it with kind 22 to store the Context and its
     * TypedArray.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Decrypt-cipher role read by createDecryptCipher: algorithm identifier in first, key in
     * second, and the helper that makes the Cipher in third.
     */
    constructor(helper: CmsCipherHelper, algorithmId: AlgorithmId, key: Key) {
        kind = 9
        third = helper
        first = algorithmId
        second = key
    }

    /**
     * General form that fills every slot, for roles such as query running or token results whose
     * slot contents the caller chooses.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(koin: KoinRoot) {
        kind = 13
        first = koin
        second = ConcurrentHashMap<Any, Any>()
        third = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Logger role: second is a fresh monitor, so concurrent logEvent calls on this holder run one
     * at a time; third stays null except while a logEvent is waiting.
     */
    constructor(logger: OriginAnalyticsLogger) {
        kind = 4
        second = Any()
        first = logger
    }

    /**
     * Extractor role: calls pass through to primary, except text tracks, which track wraps and
     * caches in the SparseArray by id.
     */
    constructor(primary: ExtractorOutput, factory: SubtitleParserFactory) {
        kind = 21
        first = primary
        second = factory
        third = SparseArray<TranscodingTrackOutput>()
    }

    /**
     * The slot starts with NaN as its float value, which compares unequal to every float, itself
     * included.
     */
    constructor() {
        kind = 2
        val slot = SlotHolder(6, false)
        slot.floatValue = Float.NaN
        first = slot
        second = PendingState()
    }

    /**
     * Copies the intent's data URI, action and MIME type now, so later setData or setAction calls
     * on the intent do not affect this holder; toString prints them.
     */
    constructor(intent: Intent) {
        kind = 15
        val data = intent.data
        val action = intent.action
        val type = intent.type
        first = data
        second = action
        third = type
    }

    /**
     * Plugin role: if typeOf throws, the key's type reference gets a null type instead of
     * construction failing; configurePlugin and installPlugin use the stored factory and body.
     */
    constructor(
        name: String,
        createConfiguration: () -> PluginConfigT,
        body: (PluginHookRegistry) -> Unit
    ) {
        kind = 0
        first = createConfiguration
        second = body
        val type = try {
            typeOf<PluginInstance<PluginConfigT>>()
        } catch (e: Throwable) {
            null
        }
        third = PluginKey(name, TypeRef(PluginInstance::class, type))
    }

    /**
     * The callback is registered right away and kept in third, so shutdown must be called to
     * unregister it.
     */
    constructor(manager: ConnectivityManager, callbacks: ImageLoaderCallbacks) {
        kind = 17
        first = manager
        second = callbacks
        val callback = ConnectivityCallback(this, 3)
        third = callback
        // 12 = internet capability
        manager.registerNetworkCallback(NetworkRequest.Builder().addCapability(12).build(), callback)
    }

    /**
     * third stays null, so parseMutablePeriod builds periods with a null PeriodType.
     */
    constructor(printer: PeriodTextPrinter, parser: PeriodTextParser) {
        kind = 16
        first = printer
        second = parser
        third = null
    }

    /**
     * Keeps the application context rather than the one passed in.
     */
    constructor(context: Context) {
        kind = 12
        first = context.applicationContext
        second = RequestDefaults.DEFAULT
        third = BuilderOptions(4)
    }

    /**
     * Captures the current value now; isChainValid later compares against it by identity, and
     * parent links this holder into a chain.
     */
    constructor(observed: ObservedValue, parent: TaggedHolder<*>?) {
        kind = 23
        first = observed
        second = parent
        third = observed.value
    }

    /**
     * Builds a single-thread executor whose thread name is a fixed prefix followed by
     * threadNameSuffix, then hands it to the executor constructor.
     */
    constructor(threadNameSuffix: String) : this(
        ReleasableExecutor(
            Executors.newSingleThreadExecutor(NamedThreadFactory("ExoPlayer:Loader:" + threadNameSuffix, 1)),
            ExecutorShutdown(3),
            1
        )
    )

    constructor(executor: ReleasableExecutor) {
        kind = 1
        first = executor
    }

    /**
     * Split role: first and second start as empty lists, and setSplitInfo replaces first.
     */
    constructor(registry: SplitCallbackRegistry) {
        kind = 10
        third = registry
        first = emptyList<Any>()
        second = emptyList<Any>()
    }

    /**
     * Layout role: the lock guards only the WeakHashMap of the last layout per activity, whose
     * weak keys let finished activities be collected.
     */
    constructor(delegate: MultiTypeDelegate) {
        kind = 20
        first = delegate
        second = ReentrantLock()
        third = WeakHashMap<Activity, LayoutInfo>()
    }

    /**
     * The request and the false flag are stored before scheduling, so both are set when a
     * TaskRunnable is queued 2000 ms out through the request's controller; the schedule call's
     * result is kept in first.
     */
    constructor(request: CameraRequest) {
        kind = 5
        third = request
        second = AtomicBoolean(false)
        first = (request.controller as androidx.camera.camera2.internal.i).d.schedule(
            TaskRunnable(this, 20),
            2000L,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Needs a Looper on the calling thread; Looper.myLooper returns null without one, and the !!
     * then throws.
     */
    constructor(source: ListenerSource) {
        kind = 7
        third = source
        first = Handler(Looper.myLooper()!!)
        second = HandlerCallback(this)
    }

    override fun seekMap(value: TrackerEvent) {
        (first as ExtractorOutput).seekMap(value)
    }

    // Text tracks (type 3) are wrapped once per id and cached.
    override fun track(id: Int, type: Int): TrackerSink {
        val source = first as ExtractorOutput
        if (type != 3) {
            return source.track(id, type)
        }

        val cache = third as SparseArray<TranscodingTrackOutput>
        var track = cache.get(id)
        if (track != null) {
            return track
        }

        // On a cache miss the underlying track is fetched once and wrapped with the factory from
        // second, so a repeated id reuses that wrapper without calling source.track again.
        track = TranscodingTrackOutput(source.track(id, type), second as SubtitleParserFactory)
        cache.put(id, track)
        return track
    }

    override fun endTracks() {
        (first as ExtractorOutput).endTracks()
    }

    companion object {
        @JvmField
        val UNSET_TIMESTAMP_A: LoadErrorAction = LoadErrorAction(2, -9223372036854775807L)

        @JvmField
        val UNSET_TIMESTAMP_B: LoadErrorAction = LoadErrorAction(3, -9223372036854775807L)

        /**
         * Recomputes online state after network changes: that network counts as online by
         * isConnected, and any other network only if it reports capability 12. The loop stops at
         * the first online network, and no networks means offline. Example: A disconnects while B
         * has capability 12, so isOnline is true. If the image loader reference has been cleared,
         * the callbacks are shut down instead of updated.
         */
        @JvmStatic
        fun onConnectivityChange(holder: TaggedHolder<*>, network: Network, isConnected: Boolean) {
            val allNetworks = (holder.first as ConnectivityManager).allNetworks
            var isOnline = false
            for (candidate in allNetworks) {
                val hasInternet = if (candidate == network) {
                    isConnected
                } else {
                    val capabilities = (holder.first as ConnectivityManager).getNetworkCapabilities(candidate)
                    capabilities != null && capabilities.hasCapability(12)
                }
                if (hasInternet) {
                    isOnline = true
                    break
                }
            }
            val callbacks = holder.second as ImageLoaderCallbacks
            if (callbacks.imageLoaderRef.get() != null) {
                callbacks.isOnline = isOnline
            } else {
                callbacks.shutdown()
            }
        }

        @JvmStatic
        fun ensureLegacyApi() {
            // Throws on API 29 and above and returns normally below.
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }

        @JvmStatic
        fun obtainAttributes(
            context: Context,
            attrs: AttributeSet?,
            set: IntArray
        ): TaggedHolder<Any> {
            // The returned holder owns the TypedArray; call recycleAttributes when done, and run
            // no getter afterwards.
            return TaggedHolder(22, context, context.obtainStyledAttributes(attrs, set))
        }

        @JvmStatic
        fun obtainAttributesWithStyle(
            context: Context,
            attrs: AttributeSet?,
            set: IntArray,
            defStyleRes: Int
        ): TaggedHolder<Any> {
            // defStyleRes is passed as the default style attribute, and the default style resource
            // is 0.
            return TaggedHolder(22, context, context.obtainStyledAttributes(attrs, set, defStyleRes, 0))
        }
    }

    /**
     * Unregisters the same callback instance the connectivity constructor registered.
     */
    override fun shutdown() {
        (first as ConnectivityManager).unregisterNetworkCallback(third as ConnectivityCallback)
    }

    /**
     * Unlike onConnectivityChange, every network is judged by its current capabilities; no
     * networks gives false.
     */
    override fun isNetworkAvailable(): Boolean {
        val source = first as ConnectivityManager
        return source.allNetworks.any { network ->
            val caps = source.getNetworkCapabilities(network)
            caps != null && caps.hasCapability(12)
        }
    }

    /**
     * The body runs against a fresh registry first, so any hooks it registers exist before the
     * loop installs each one on the client with its block; the registry's hook buffer is also kept
     * on the plugin.
     */
    override fun installPlugin(plugin: PluginInstance<PluginConfigT>, scope: HttpClient) {
        val registry = PluginHookRegistry(plugin.key, scope, plugin.config)
        plugin.body(registry)
        plugin.hookBuffer = registry.hookBuffer
        for (entry in registry.hooks) {
            val block = entry.block
            entry.hook.install(scope, block)
        }
    }

    /**
     * Calls the stored factory for a configuration, lets configure adjust it, then pairs it with
     * the stored key and body; installing is left to installPlugin.
     */
    override fun configurePlugin(configure: (PluginConfigT) -> Unit): PluginInstance<PluginConfigT> {
        val configuration = (first as () -> PluginConfigT).invoke()
        configure(configuration)
        return PluginInstance<PluginConfigT>(
            third as PluginKey,
            configuration,
            second as (PluginHookRegistry) -> Unit
        )
    }

    /**
     * Resolves both providers on every call and takes the context from the adapter's
     * EmojiInitializer target before assembling the provider.
     */
    override fun get(): Any {
        val service = (first as InstanceProvider).get()
        val store = (second as InstanceProvider).get() as UpdateStateStore
        val context = ((third as DelegatingAdapter).target as EmojiInitializer).context
        return AppUpdateTaskProvider(service as UpdateServiceClient, store, context)
    }

    /**
     * Replaces any earlier arguments; runQuery then goes through this cursor factory instead of a
     * plain rawQuery.
     */
    fun setQueryArgs(vararg args: Any?) {
        third = ArgsCursorFactory(args, 1)
    }

    /**
     * first is the database and second the SQL text; without setQueryArgs the query runs with no
     * selection arguments.
     */
    fun runQuery(): Cursor {
        val factory = third as ArgsCursorFactory?
        val query = second as String?
        val db = first as SQLiteDatabase

        return if (factory != null) {
            db.rawQueryWithFactory(factory, query, null, null)
        } else {
            db.rawQuery(query, null)
        }
    }

    /**
     * Checks only that second is set, which for query holders means SQL text is present.
     */
    fun isConfigured(): Boolean {
        return second != null
    }

    /**
     * use closes the cursor even if the consumer throws; the count is the number of rows visited,
     * 0 for an empty result.
     */
    fun forEachRow(consumer: RowConsumer): Int {
        val cursor = runQuery()
        var recordCount = 0

        cursor.use {
            while (it.moveToNext()) {
                recordCount++
                consumer.accept(it)
            }
        }

        return recordCount
    }

    /**
     * The char's code is the level index: with 3 levels, code 2 returns the last entry and code 3
     * throws IllegalArgumentException naming the key and the count.
     */
    fun getLevel(key: Char): ListLevelEntry? {
        val objectKeyLevels = third as ListFormat
        val objectLevels = objectKeyLevels.levels

        if (key.code >= objectLevels.size) {
            val builder = EndpointParamsBuilder.builderOf(
                key, "Required level ", " is more than number of level for list ("
            )
            throw IllegalArgumentException(
                TextUtils3.appendIntAndString(objectKeyLevels.levels.size, ")", builder)
            )
        }

        return objectLevels[key.code]
    }

    /**
     * A resource id is resolved through ColorUtils with the stored context; a missing attribute,
     * an id of 0 or a null result falls back to the TypedArray's own lookup.
     */
    fun getColorStateList(colorResId: Int): ColorStateList? {
        val typedArray = second as TypedArray

        if (typedArray.hasValue(colorResId)) {
            val list = typedArray.getResourceId(colorResId, 0)
            if (list != 0) {
                val colorStateList = ColorUtils.getColorStateList(first as Context, list)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }

        return typedArray.getColorStateList(colorResId)
    }

    /**
     * Unlike getColorStateList, a non-zero resource id returns the loadDrawable result directly,
     * with no fallback to the TypedArray.
     */
    fun getDrawable(id: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(id)) {
            val resourceId = typedArray.getResourceId(id, 0)
            if (resourceId != 0) {
                val context = first as Context
                return CompositeHashes.loadDrawable(context, resourceId)
            }
        }
        return typedArray.getDrawable(id)
    }

    /**
     * Null when the attribute is absent or holds no resource id; otherwise fetched from the shared
     * DrawableLoader while holding its monitor.
     */
    fun getCachedDrawable(id: Int): Drawable? {
        val typedArray = second as TypedArray
        if (!typedArray.hasValue(id) || typedArray.getResourceId(id, 0) == 0) {
            return null
        }

        val resourceId = typedArray.getResourceId(id, 0)
        if (resourceId != 0) {
            val instance = DrawableLoader.getInstance()
            val context = first as Context
            synchronized(instance) {
                val cacheDrawableLoader = instance.resourceManager
                return cacheDrawableLoader.getDrawable(context, resourceId, true)
            }
        }

        return null
    }

    /**
     * id is the attribute index; resourceId and callback go unchanged to FontLoader.loadFont.
     */
    fun getFont(id: Int, resourceId: Int, callback: FontCallback?): Typeface? {
        val typedArray = second as TypedArray
        val fontResourceId = typedArray.getResourceId(id, 0)

        if (fontResourceId == 0) {
            return null
        }

        // Created on first use and kept in third, so later calls reuse one scratch TypedValue.
        if (third == null) {
            third = TypedValue()
        }
        val typedValue = third as TypedValue
        val context = first as Context
        // A restricted context gives null, even though the scratch TypedValue has already been
        // made.
        if (context.isRestricted) {
            return null
        }

        return FontLoader.loadFont(
            context,
            fontResourceId,
            typedValue,
            resourceId,
            callback,
            true,
            false
        )
    }

    fun setSplitInfo(splitInfo: ArrayList<*>) {
        // The new list is stored before the registry's listeners are visited.
        first = splitInfo

        val iterator = (third as SplitCallbackRegistry).listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next() as SplitListenerWrapper
            val list = ArrayList<Any?>()
            val entries = splitInfo.iterator()
            if (entries.hasNext()) {
                entries.next() as SplitEntry
                throw NullPointerException()
            }
            if (list != listener.lastValue) {
                listener.lastValue = list
                throw NullPointerException()
            }
        }
    }

    fun updateLayout(target: Activity, group: LayoutInfo) {
        // Only the map update is under the lock; listeners are notified after unlocking, and the
        // early return inside try still unlocks through finally.
        val lock = (second as ReentrantLock).also { it.lock() }
        val layouts = third as WeakHashMap<Activity, LayoutInfo>
        try {
            val latestLayout = layouts[target]
            // A layout equal to the last one recorded for this activity is a duplicate: nothing is
            // stored and no listener is notified.
            if (group == latestLayout) {
                return
            }

            layouts.put(target, group)
        } finally {
            lock.unlock()
        }

        // Each listener for target records the layout and gets a SwitchRunnable on its own
        // executor; listeners for other activities are skipped.
        for (task in ((first as MultiTypeDelegate).delegate as LayoutCallbackRegistry).listeners) {
            if (task.activity != target) {
                continue
            }

            task.lastInfo = group
            task.executor.execute(SwitchRunnable(16, task, group))
        }
    }

    /**
     * Success requires parseInto to consume the whole text. A non-negative result short of the
     * length marks leftover text there, and a negative result is the complement of the failure
     * index, so -4 becomes 3. With no parser in second it throws UnsupportedOperationException.
     */
    fun parseMutablePeriod(text: String): MutablePeriod {
        val parser = second as PeriodTextParser?
            ?: throw UnsupportedOperationException("Parsing not supported")
        val period = MutablePeriod(third as PeriodType?)
        var position = parser.parseInto(period, text, 0)
        if (position >= 0) {
            if (position >= text.length) {
                return period
            }
        } else {
            position = position.inv()
        }
        throw IllegalArgumentException(ParseMessages.createErrorMessage(position, text))
    }

    override fun toString(): String {
        val loggingTag = kind

        // Only kind 15 gets this format; each present field adds a leading space, so with only
        // action x it gives NavDeepLinkRequest{ action=x }.
        if (loggingTag != 15) {
            return super.toString()
        }

        val sb = StringBuilder("NavDeepLinkRequest{")
        val uri = first as Uri?
        if (uri != null) {
            sb.append(" uri=")
            sb.append(uri.toString())
        }

        val action = second as String?
        if (action != null) {
            sb.append(" action=")
            sb.append(action)
        }

        val mimeType = third as String?
        if (mimeType != null) {
            sb.append(" mimetype=")
            sb.append(mimeType)
        }

        sb.append(" }")
        return sb.toString()
    }

    /**
     * Out-of-range or null levels give false rather than throwing as getLevel does; a level whose
     * start is 0 or whose legal flag is set also gives false.
     */
    fun isLevelEnabled(level: Char): Boolean {
        val fileLogOutput = second as ListData
        val funcs = fileLogOutput.levels
        val lvl = if (funcs.size > level.code) funcs[level.code] else null

        if (lvl == null) {
            return false
        }

        return if (lvl.properties.iStartAt == 0 || ListLevelProperties.legalFlag.isSet(lvl.properties.flags)) {
            false
        } else {
            true
        }
    }

    override fun getKey(): PluginKey {
        return third as PluginKey
    }

    fun build2(): TokenResultValue {
        if ("".isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        // Each slot may be null and is passed through as is.
        return TokenResultValue(
            first as String?,
            second as Long?,
            third as ResponseCode?
        )
    }

    /**
     * The TypedArray must not be read after this, so call it last.
     */
    fun recycleAttributes() {
        (second as TypedArray).recycle()
    }

    /**
     * Builds a decrypt-mode Cipher for the stored algorithm and key. Parameters other than
     * NullValue are decoded into AlgorithmParameters; if that fails with NoSuchAlgorithmException,
     * OIDs in the first list read the parameters as an octet-string IV and others rethrow. Without
     * parameters, OIDs in the second list get an IV over a new 8-byte array, and the rest are set
     * up with the key alone.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CMSException::class
    )
    fun createDecryptCipher(): Cipher {
        val context = first as AlgorithmId
        val cipher = (third as CmsCipherHelper).createCipher(context.algorithm)
        val params = context.parameters
        val oid = context.algorithm
        val name = oid.id
        val algorithm = second as Key
        if (params != null && params !is NullValue) {
            val failure = try {
                // The mapped base cipher name is tried first, with the OID string as fallback when
                // there is no mapping or no provider knows the base name.
                val baseName = CmsCipherHelper.BASE_CIPHER_NAMES[oid] as String?
                val algorithmParameters = if (baseName != null) {
                    try {
                        AlgorithmParameters.getInstance(baseName)
                    } catch (e: NoSuchAlgorithmException) {
                        AlgorithmParameters.getInstance(name)
                    }
                } else {
                    AlgorithmParameters.getInstance(name)
                }

                // ASN.1 decoding is tried first; any exception falls back to the default format,
                // and only an IOException from that retry becomes a CMSException.
                try {
                    algorithmParameters.init(params.toPrimitive().encoded, "ASN.1")
                } catch (e: Exception) {
                    try {
                        algorithmParameters.init(params.toPrimitive().encoded)
                    } catch (e: IOException) {
                        throw CMSException("error encoding algorithm parameters.", e)
                    }
                }

                cipher.init(2, algorithm, algorithmParameters)
                return cipher
            } catch (e: NoSuchAlgorithmException) {
                e
            }

            // This list differs from the no-parameter one below: both share the first three
            // entries, but this one adds the second to fourth CbcCipherOids entries while that one
            // adds a different literal OID.
            if (!name.equals(ContentCipherIds.primary.id)
                && !name.equals(CbcCipherOids.firstIvCipher)
                && !name.equals("1.3.6.1.4.1.188.7.1.1.2")
                && !name.equals(CbcCipherOids.secondIvCipher)
                && !name.equals(CbcCipherOids.thirdIvCipher)
                && !name.equals(CbcCipherOids.fourthIvCipher)
            ) {
                throw failure
            }
            cipher.init(2, algorithm, IvParameterSpec(Asn1Octets.fromEncodable(params).octets))
            return cipher
        }

        if (name.equals(ContentCipherIds.primary.id)
            || name.equals(CbcCipherOids.firstIvCipher)
            || name.equals("1.3.6.1.4.1.188.7.1.1.2")
            || name.equals("1.2.840.113533.7.66.10")
        ) {
            cipher.init(2, algorithm, IvParameterSpec(ByteArray(8)))
        } else {
            cipher.init(2, algorithm)
        }

        return cipher
    }

    override fun onEvent(name: String, data: Bundle) {
        // Counts down only for the "_ae" event and only while a logEvent is waiting, as third is
        // null at other times.
        val latch = third as CountDownLatch?
        if (latch != null) {
            val n = "_ae"
            if (n.equals(name)) {
                latch.countDown()
            }
        }
    }

    // Forwards the event and waits briefly for the matching "_ae" callback.
    override fun logEvent(data: Bundle) {
        // The latch is installed before forwarding, so an acknowledgement arriving during the
        // forward call still counts. After 500 ms or an interrupt it stops waiting and goes on,
        // and third is then cleared so later events are ignored.
        synchronized(second!!) {
            Objects.toString(data)
            Log.isLoggable("FirebaseCrashlytics", 2)
            third = CountDownLatch(1)
            (first as OriginAnalyticsLogger).logEvent(data)
            Log.isLoggable("FirebaseCrashlytics", 2)
            try {
                if ((third as CountDownLatch).await(500, TimeUnit.MILLISECONDS)) {
                    Log.isLoggable("FirebaseCrashlytics", 2)
                }
            } catch (e: InterruptedException) {
            }
            third = null
        }
    }

    // True when this value or any parent in the chain changed since capture.
    fun isChainValid(): Boolean {
        val observed = first as ObservedValue

        // A changed node returns true without checking its parent. Example: root A, unchanged with
        // no parent, gives false; child B, unchanged with parent A, also gives false; but if A's
        // value changed, A and B both give true.
        if (observed.value === third) {
            val previousNode = second as TaggedHolder<*>?
            if (previousNode == null || !previousNode.isChainValid()) {
                return false
            }
        }

        return true
    }
}
