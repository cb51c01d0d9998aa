/*
 * Holds four untyped slots that each constructor fills for a different job. Each method casts the
 * slots to the types its own role expects, so a method only works when the slots were filled for
 * that role. In the text role, appendFormattedText, addFormatSpan and addListItem collect text and
 * style ranges, and getFormattedText adds heading spans before it builds the result. In the
 * hash-chain role, the slots hold parameters, keyed hash functions and two seeds; setSeeds
 * replaces the seeds, and generatePublicKey runs hashChain once per chain. Other roles cache
 * models per key under a lock, serialize task continuations, sort a dependency graph, register a
 * receiver and reset keyboard views.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import ai.fenribex.grammargpt.databinding.PopupMoresFeatureSelectV3Binding
import ai.fenribex.grammargpt.domain.model.file.TextFormat
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View

import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.android.gmkeyboard.main.GmKeyboardView
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList

import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

import kotlin.reflect.KClass

// Four untyped slots whose meaning depends on the constructor that filled them.
class MultiRoleHolder : CompletionCallback {

    /**
     * These are public mutable fields, so they can also be assigned directly; several methods read
     * slot types that none of these constructors store.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Leaves all four slots null.
     */
    constructor()

    // Hash chain state: parameters, keyed hash functions, secret key seed, public seed
    constructor(pdfParameters: PdfBitMatrix?) {
        if (pdfParameters == null) {
            throw NullPointerException("params == null")
        }
        first = pdfParameters
        // The parameters' digest must be a HashDigest, or the cast throws ClassCastException; it
        // keys the hash functions stored in the second slot.
        val digest: HashDigest = pdfParameters.digest as HashDigest
        second = TargetChangeHolder(pdfParameters.digestSize, digest)
        // Both seed slots start as arrays of digestSize bytes; setSeeds replaces them and enforces
        // the same length.
        third = ByteArray(pdfParameters.digestSize)
        fourth = ByteArray(pdfParameters.digestSize)
    }

    /**
     * Only the first slot is set; the other three stay null.
     */
    constructor(handler: AdEntry) {
        first = handler
    }

    // Formatted text builder: (builder, styleRanges, formatSpanIndex, fontSizeRanges)
    constructor(variant: Int) {
        // Variant 6 fills the slots that the text-building methods read, while the default branch
        // puts into the second slot the EdgeMap that visitDependency reads.
        when (variant) {
            6 -> {
                first = StringBuilder()
                second = ArrayList<StyleRange>()
                // Maps each format to the index of its latest span in the style list, which
                // addFormatSpan uses to merge touching spans.
                third = EnumMap<TextFormat, Int>(TextFormat::class.java)
                fourth = ArrayList<FontSizeRange>()
            }

            11 -> {
                first = ArrayBackedCollection(0)
                second = SparseArray<Any>()
                third = ItemSlot(null)
                fourth = ArrayBackedCollection(0)
            }

            else -> {
                first = ListPool(10)
                second = EdgeMap(0)
                third = ArrayList<Any>()
                fourth = HashSet<Any>()
            }
        }
    }

    // Feature select popup: (unused, binding, popupWindow)
    constructor(context: Context) {
        // "layout_inflater" is the platform's layout inflater service name; when it yields null,
        // no popup is built and all slots stay null.
        val systemService = context.getSystemService("layout_inflater") as LayoutInflater?
        if (systemService != null) {
            val binding = PopupMoresFeatureSelectV3Binding.bind(
                systemService.inflate(R.layout.popup_mores_feature_select_v3, null, false)
            )
            this.second = binding
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
            // focusable.
            val popupWindow = PopupWindow(binding.root, -1, -2, true)
            this.third = popupWindow
            // Each listener receives this holder plus a distinct number, one per clickable view.
            binding.root.setOnClickListener(PopupClickListener(this, 0))
            binding.llDictionary.setOnClickListener(PopupClickListener(this, 1))
            binding.llWorldRelations.setOnClickListener(PopupClickListener(this, 2))
            popupWindow.setOnDismissListener(PopupDismissListener(this, 2))
        }
    }

    // Model provider: (store, factory, defaultCreationExtras, lock)
    constructor(
        store: ModelStore,
        factory: ViewModelFactory,
        defaultCreationExtras: CreationExtras2,
    ) {
        this.first = store
        this.second = factory
        this.third = defaultCreationExtras
        // The fourth slot serves only as a lock: getViewModel synchronizes on it, so lookup,
        // creation and storing for a key happen as one step.
        fourth = Pdf417Writer(16)
    }

    constructor(
        pendingUris: ArrayList<*>,
        uriProvider: UriSource,
        callback: UriCallback,
        contentResolver: ContentResolver,
    ) {
        // Arguments are stored in a different order than they are declared, so the pending URIs
        // end up in the fourth slot.
        first = uriProvider
        second = callback
        third = contentResolver
        fourth = pendingUris
    }

    constructor(entry: List<*>?, guideLines: CacheHelper, onboardingConfig: PointPair, listener: ItemListener) {
        // A null list becomes an empty immutable list. Otherwise the entries are copied, so later
        // changes to the caller's list aren't seen, and any null element makes ImmutableList
        // throw.
        first = if (entry != null) {
            ImmutableList.copyOf(entry)
        } else {
            ImmutableList.of()
        }
        second = guideLines
        third = onboardingConfig
        fourth = listener
    }

    constructor(
        keyboardView: GmKeyboardView,
        binding: LayoutKeyboardBinding,
        keyboardIME: KeyboardIME,
        topBar: KeyboardTopBarV2View,
    ) {
        // These four references are what onComplete reads back.
        this.first = keyboardView
        this.second = binding
        this.third = keyboardIME
        this.fourth = topBar
    }

    /**
     * Returns the model stored under key if it is already an instance of modelClass; otherwise it
     * builds one, stores it under key and clears whatever it displaced. A null entry and a
     * wrong-typed entry both count as missing, because isInstance(null) is false.
     */
    fun getViewModel(key: String, modelClass: KClass<*>): ManagedModel {
        var viewModel: ManagedModel? = null
        synchronized(fourth as Pdf417Writer) {
            val store: ModelStore = first as ModelStore
            viewModel = store.models[key] as ManagedModel?
            if (modelClass.isInstance(viewModel)) {
                // An existing model is reused as it is; a requerying factory is only told about
                // it.
                val factory = second as ViewModelFactory
                if (factory is RequeryingFactory) {
                    factory.onRequery(viewModel!!)
                }
            } else {
                // Extras are built from the default creation extras held in the third slot.
                val extras = ra1(third as CreationExtras2)
                extras.b(ModelKeys.KEY, key)
                val factory = second as ViewModelFactory
                // A factory that lacks the newer create overloads throws AbstractMethodError, so
                // creation falls back from the KClass form to the Java class with extras, and then
                // to the plain Java class.
                try {
                    viewModel = factory.createFromKClass(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        viewModel = factory.createWithExtras(ClassResolver.javaClassOf(modelClass), extras)
                    } catch (e1: AbstractMethodError) {
                        viewModel = factory.create(ClassResolver.javaClassOf(modelClass))
                    }
                }
                val targetStore: ModelStore = first as ModelStore
                // Storing replaces any previous entry under the key, even one of another class,
                // and the displaced model is cleared.
                val oldViewModel = targetStore.models.put(key, viewModel!!) as ManagedModel?
                if (oldViewModel != null) {
                    oldViewModel.clear()
                }
            }
        }
        return viewModel!!
    }

    fun getFormattedText(): FormattedText {
        val stringBuilder: StringBuilder = first as StringBuilder
        val rawStyleRanges: ArrayList<StyleRange> = second as ArrayList<StyleRange>
        val fontSizeRanges = fourth as ArrayList<FontSizeRange>
        // When no font sizes were recorded, no headings are added and only the collected spans are
        // returned.
        if (!fontSizeRanges.isEmpty()) {
            val fontSizeToRanges = mutableMapOf<Float, MutableList<FontSizeRange>>()
            for (info in fontSizeRanges) {
                // Ranges are grouped by exact font size, so 12.0 and 12.5 count as separate sizes.
                fontSizeToRanges.getOrPut(info.fontSize) { mutableListOf() }.add(info)
            }
            // The font size covering the most characters is taken as body text
            val topRanges = fontSizeToRanges.entries.maxByOrNull { entry ->
                entry.value.sumOf { it.end - it.start }
            }
            // Example: 12f runs covering 100 characters and 18f runs covering 10 make 12f the body
            // size, so the threshold is 14.4 and only the 18f runs become headings. Sizes recorded
            // by appendFormattedText are positive, so the body size never reaches its own
            // threshold.
            val fontSize = topRanges?.key ?: 0f
            // Runs at least 1.2 times larger than body text become headings
            val headingRanges = fontSizeRanges.filter { it.fontSize >= 1.2f * fontSize }
            for (heading in headingRanges) {
                // Headings go through addFormatSpan, so a heading run that starts where the latest
                // heading span ends is merged into that span.
                addFormatSpan(heading.start, heading.end, TextFormat.HEADING)
            }
        }
        return FormattedText(
            stringBuilder.toString(),
            rawStyleRanges
        ).trim()
    }

    fun addListItem(lineIndentLevel: Int, listNumberId: String) {
        // The marker is a one-character LIST_MARKER span starting at lineIndentLevel and labelled
        // with listNumberId. It is appended without touching the format index map, so it never
        // merges.
        val first = StyleRange(
            start = lineIndentLevel,
            end = lineIndentLevel + 1,
            format = TextFormat.LIST_MARKER,
            label = listNumberId
        )
        (second as ArrayList<StyleRange>).add(first)
    }

    fun addFormatSpan(blockStart: Int, blockEnd: Int, formatType: TextFormat) {
        val formatSpanMap = third as EnumMap<TextFormat, Int>
        // The index points into the style list in the second slot; these methods only append to
        // that list or replace entries in place, which keeps stored indices valid.
        val index = formatSpanMap[formatType]
        // When the last span with the same format ends where this one starts,
        // extend that span instead of adding a new one
        val last = second as ArrayList<StyleRange>
        val first = if (index != null) last[index] else null
        // Example: a BOLD span 0..5 followed by addFormatSpan(5, 9, BOLD) becomes 0..9, while a
        // call starting at 6 adds a new span and the map then points at it. Only the latest span
        // of each format can be extended.
        if (first != null && first.end == blockStart) {
            last[index!!] = first.copy(end = blockEnd)
        } else {
            formatSpanMap[formatType] = last.size
            last.add(
                StyleRange(
                    start = blockStart,
                    end = blockEnd,
                    format = formatType,
                    label = null
                )
            )
        }
    }

    fun appendFormattedText(text: String, styles: Set<TextFormat> = emptySet(), fontSize: Float = 0f) {
        // Empty text adds nothing, not even zero-length spans.
        if (text.isEmpty()) {
            return
        }
        val textBuilder = first as StringBuilder
        // Spans use the builder's length before and after the append; for example, with "Hello "
        // already held, appending "world" covers 6..11.
        val startIndex = textBuilder.length
        val endIndex = textBuilder.append(text).length
        styles.forEach { addFormatSpan(startIndex, endIndex, it) }
        // A size of 0 or less is not recorded, so such text never counts toward the body or
        // heading size.
        if (fontSize > 0f) {
            val fontSizeRanges = fourth as ArrayList<FontSizeRange>
            fontSizeRanges.add(FontSizeRange(startIndex, endIndex, fontSize))
        }
    }

    /**
     * Slots are read as processName, pid, importance and defaultProcess. Every missing one is
     * named in the message before check throws IllegalStateException, and a slot holding another
     * type throws ClassCastException instead.
     */
    fun buildProcessInfo(): ProcessInfo {
        var missingProperties = ""
        if (first as String? == null) {
            missingProperties += " processName"
        }
        if (second as Int? == null) {
            missingProperties += " pid"
        }
        if (third as Int? == null) {
            missingProperties += " importance"
        }
        if (fourth as Boolean? == null) {
            missingProperties += " defaultProcess"
        }
        check(missingProperties.isEmpty()) {
            "Missing required properties:$missingProperties"
        }
        // The constructor takes pid and importance before the process name.
        return ProcessInfo(
            second as Int,
            third as Int,
            first as String,
            fourth as Boolean,
        )
    }

    // Depth-first visit that appends dependencies before the node itself
    fun visitDependency(
        node: Any?,
        result: ArrayList<Any?>,
        visited: HashSet<Any?>
    ) {
        // Nodes already in result are finished and skipped, so shared dependencies appear once.
        // visited holds only the current path, so meeting a node on it again means a cycle.
        if (result.contains(node)) {
            return
        }

        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        // Adjacency lists come from the EdgeMap in the second slot, and a node with no entry is
        // treated as a leaf.
        val nodes: ArrayList<Any?>? = (second as EdgeMap).get(node) as ArrayList<Any?>?
        if (nodes != null) {
            for (i in nodes.indices) {
                val outEdge = nodes[i]
                visitDependency(outEdge, result, visited)
            }
        }
        // The node leaves the path before it joins result; for example, edges A→B and B→C give
        // result C, B, A. result.contains scans the list, so each check costs time linear in its
        // size.
        visited.remove(node)
        result.add(node)
    }

    fun generatePublicKey(para: HashAddress): WotsPublicKey {
        var para = para
        val otsParams: PdfBitMatrix = first as PdfBitMatrix
        // There is one chain per index from 0 until len. Each chain starts from a prf value of the
        // secret seed and the index, then is hashed winternitzParameter - 1 times.
        val publicKey = arrayOfNulls<ByteArray>(otsParams.len)
        for (i in publicKey.indices) {
            val builder = HashAddressBuilder(1)
            builder.layerAddress = para.layerAddress
            builder.treeAddress = para.treeAddress
            builder.otsAddress = para.otsAddress
            builder.chainAddress = i
            builder.hashAddress = para.hashAddress
            builder.keyAndMask = para.keyAndMask
            // The address is rebuilt each round with chainAddress = i and every other field
            // carried over from the previous address, so hashChain sees the current chain index.
            para = HashAddress(builder)
            if (i < 0 || i >= otsParams.len) {
                throw IllegalArgumentException("index out of bounds")
            }
            val secretKeySeed = third as ByteArray
            // Uses the secret seed in the third slot, as stored by setSeeds or the constructor.
            val secretKeyPart = (second as TargetChangeHolder).prf(secretKeySeed, ListUtils.toBytesBigEndian(32, i))
            publicKey[i] = hashChain(secretKeyPart, otsParams.winternitzParameter - 1, para)
        }
        val result = WotsPublicKey()
        if (otsParams == null) {
            throw NullPointerException("params == null")
        }
        for (key in publicKey) {
            if (key == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }
        if (publicKey.size != otsParams.len) {
            throw IllegalArgumentException("wrong publicKey size")
        }
        for (key in publicKey) {
            if (key!!.size != otsParams.digestSize) {
                throw IllegalArgumentException("wrong publicKey format")
            }
        }
        result.publicKey = ListUtils.deepCopy(publicKey)
        return result
    }

    fun computePrf(seed: ByteArray, para: HashAddress): ByteArray {
        // Only the layer, tree and OTS fields are copied; the chain, hash and key-and-mask fields
        // keep whatever HashAddressBuilder(1) starts with.
        val builder = HashAddressBuilder(1)
        builder.layerAddress = para.layerAddress
        builder.treeAddress = para.treeAddress
        builder.otsAddress = para.otsAddress
        val address = HashAddress(builder).toByteArray()
        return (second as TargetChangeHolder).prf(
            seed,
            address
        )
    }

    // Applies `steps` masked chaining iterations to startHash
    fun hashChain(startHash: ByteArray, steps: Int, para: HashAddress): ByteArray {
        val params: PdfBitMatrix = first as PdfBitMatrix
        val digestSize: Int = params.digestSize
        if (startHash.size != digestSize) {
            throw IllegalArgumentException("startHash needs to be " + digestSize + "bytes")
        }
        // return value unused
        para.toByteArray()
        // steps is bounded by winternitzParameter - 1, which also bounds the recursion depth.
        if (steps > params.winternitzParameter - 1) {
            throw IllegalArgumentException("max chain length must not be greater than w")
        }
        // If there's no hashing to be done
        // return the input (without copying it)
        if (steps == 0) {
            return startHash
        }
        // The recursion computes step steps - 1 first; for example, steps = 2 hashes once with
        // hashAddress 0 and then again with hashAddress 1.
        val previous: ByteArray = hashChain(startHash, steps - 1, para)

        val keyBuilder = HashAddressBuilder(1)
        keyBuilder.layerAddress = para.layerAddress
        keyBuilder.treeAddress = para.treeAddress
        keyBuilder.otsAddress = para.otsAddress
        keyBuilder.chainAddress = para.chainAddress
        keyBuilder.hashAddress = steps - 1
        // The key and the bitmask share one address and differ only in keyAndMask, 0 for the key
        // and 1 for the mask. Both are drawn from the public seed in the fourth slot.
        keyBuilder.keyAndMask = 0
        val keyAddress = HashAddress(keyBuilder)
        val publicSeed = fourth as ByteArray
        val hashFunctions = second as TargetChangeHolder
        val key: ByteArray = hashFunctions.prf(publicSeed, keyAddress.toByteArray())

        val maskBuilder = HashAddressBuilder(1)
        maskBuilder.layerAddress = keyAddress.layerAddress
        maskBuilder.treeAddress = keyAddress.treeAddress
        maskBuilder.otsAddress = keyAddress.otsAddress
        maskBuilder.chainAddress = keyAddress.chainAddress
        maskBuilder.hashAddress = keyAddress.hashAddress
        maskBuilder.keyAndMask = 1
        val maskAddress = HashAddress(maskBuilder)
        val bitmask: ByteArray = hashFunctions.prf(fourth as ByteArray, maskAddress.toByteArray())

        // The previous value is XORed byte by byte with the mask, then hashed under the key by
        // coreDigest.
        val masked = ByteArray(digestSize)
        for (i in 0 until digestSize) {
            masked[i] = (previous[i].toInt() xor bitmask[i].toInt()).toByte()
        }
        if (key.size != hashFunctions.digestSize) {
            throw IllegalArgumentException("wrong key length")
        }
        if (digestSize != hashFunctions.digestSize) {
            throw IllegalArgumentException("wrong in length")
        }
        return hashFunctions.coreDigest(key, 0, masked)
    }

    fun setSeeds(privateKeySeed: ByteArray, publicSeed: ByteArray?) {
        val params = first as PdfBitMatrix
        val digestSize: Int = params.digestSize

        // Both seeds must be exactly digestSize bytes. The arrays themselves are stored, not
        // copies, so later changes by the caller show up in the hash chains.
        if (privateKeySeed.size != digestSize) {
            throw IllegalArgumentException("size of secretKeySeed needs to be equal to size of digest")
        }

        if (publicSeed == null) {
            throw NullPointerException("publicSeed == null")
        }

        if (publicSeed.size != digestSize) {
            throw IllegalArgumentException("size of publicSeed needs to be equal to size of digest")
        }
        third = privateKeySeed
        fourth = publicSeed
    }

    fun startWatchdog() {
        Logger3.info("%s : start", "OneDTPropertyWatchdog")

        val context: Context? = second as Context?
        if (context == null) return

        // Returns quietly when the context or receiver is missing or the receiver is already
        // registered, so repeated calls register it at most once.
        val innerReceiver = (first as PropertyChangeReceiver?) ?: return

        if (innerReceiver.registered) {
            return
        }

        val intentFilter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
        // On API 33 and above registration goes through ReceiverRegistrar, while older versions
        // call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.register(
                context,
                innerReceiver,
                intentFilter
            )
        } else {
            context.registerReceiver(innerReceiver, intentFilter)
        }
        (first as PropertyChangeReceiver).registered = true
    }

    fun continueWithSerial(callable: Callable<*>): Task<*> {
        // The third slot is the lock and the second is the tail of the chain. Each callable runs
        // on the executor in the first slot only after the previous tail completes, so submissions
        // run one at a time in call order.
        synchronized(third!!) {
            val task: Task<*> = (second as Task<Any?>).continueWith(
                first as ExecutorService,
                MultiListenerAdapter(callable)
            )
            // The tail becomes a further continuation of this task, while the caller receives the
            // task that carries the callable's own result.
            second = task.continueWith(
                first as ExecutorService,
                SharedHelper(21)
            )
            return task
        }
    }

    fun continueWithTaskSerial(callable: Callable<*>): Task<*> {
        synchronized(third!!) {
            // The chaining is the same, but with continueWithTask the returned task completes only
            // when the task produced by the continuation completes, so that work also finishes
            // before the next callable starts.
            val task: Task<*> = (second as Task<Any?>).continueWithTask(
                first as ExecutorService,
                MultiListenerAdapter(callable)
            )
            second =
                task.continueWith(
                    first as ExecutorService,
                    SharedHelper(
                        21
                    )
                )
            return task
        }
    }

    override fun onComplete() {
        (first as GmKeyboardView).invalidate()
        // Resets the container to the IME's background colour and clears the tint flag.
        val keyboardIME = third as KeyboardIME
        (second as LayoutKeyboardBinding).flKeyboardContainer.setBackgroundColor(keyboardIME.keyboardBackgroundColor())
        keyboardIME.backgroundTinted = false

        // When the keyboard is hidden, the prediction views are removed from layout (GONE), while
        // the keyboard view is only made INVISIBLE and keeps its space.
        if (keyboardIME.stateMachine.state is HiddenKeyboardState) {
            (fourth as KeyboardTopBarV2View).getPredictionLayerViews().forEach { it.visibility = View.GONE }
            (first as GmKeyboardView).visibility = View.INVISIBLE
        }
    }

}
