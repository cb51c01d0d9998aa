/*
 * Abstract base whose methods share one untyped field, store, and cast it to whatever each group
 * of methods needs. Kind picks the default store: an s62 for kind 3, a plain Any for 8, a
 * NormalizedKeyMap for 9, and otherwise a 20-slot ArrayDeque. The name-to-values methods treat
 * store as a map of string lists, and new names pass through getOrCreateList and the onNewName
 * hook. The navigation methods cast this to Zg0 and read store as an s62, so they need a matching
 * subclass and kind. Other methods read store as a Class for type checks, a NumberFormat for
 * formatting, or an int grid that lays out emoji rows.
 */
package unnamed

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.emoji2.emojipicker.EmojiView

import java.text.FieldPosition
import java.text.NumberFormat
import java.util.ArrayDeque
import java.util.Collections

import org.apache.commons.math3.geometry.Vector

@Suppress("UNCHECKED_CAST")
abstract class PlayerBase : Zs1, j81, pW1 {

    /**
     * Fixed at construction; it picks the default store in the kind-only constructor and decides
     * how equals compares.
     */
    @JvmField
    val kind: Int

    // Backing object; what it holds depends on kind.
    @JvmField
    var store: Any? = null

    /**
     * Leaves store null until setData or a subclass assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(store: Any?, kind: Int) {
        this.kind = kind
        this.store = store
    }

    /**
     * Always uses kind 1 and leaves store null.
     */
    constructor(flag: Boolean) {
        this.kind = 1
    }

    /**
     * Only this constructor fills store from defaultStore, so kind 3 gets the s62 the navigation
     * methods cast to.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.store = defaultStore(kind)
    }

    /**
     * Returns null both when the name is absent and when its list is empty, so callers cannot tell
     * these cases apart.
     */
    open fun firstValue(name: String): String? {
        val values = a(name)
        if (values != null) {
            return values.firstOrNull()
        }
        return null
    }

    /**
     * Returns the sentinel -9223372036854775807L when s0().p() is true; otherwise it converts the
     * l field of the entry m returns for the index from p0().
     */
    fun getDuration(): Long {
        val player = this as Zg0
        val timeline = player.s0()
        if (timeline.p()) {
            return -9223372036854775807L
        }
        return Ed2.P(timeline.m(player.p0(), store as s62, 0L).l)
    }

    /**
     * Rejects any tag whose b field is not 128, the value the error message ties to
     * context-specific tags. It then decodes through the tag and checks the result against the
     * Class held in store.
     */
    fun readContextSpecific(tag: a0, explicit: Boolean): U {
        if (128 != tag.b) {
            throw IllegalStateException("this method only valid for CONTEXT_SPECIFIC tags")
        }
        val obj = tag.B(explicit, this)
        checkType(obj)
        return obj
    }

    /**
     * Throws, with a lateinit-style message, when store is null; a non-null store of another type
     * fails at the cast instead.
     */
    fun getTemplate(): Array<IntArray> {
        val template = store as Array<IntArray>?
        if (template != null) {
            return template
        }
        throw UninitializedPropertyAccessException("lateinit property template has not been initialized")
    }

    abstract fun createFunction(callback: Callback2): Function1<*, *>

    abstract fun getContext(): Context

    abstract fun getClickListener(): View.OnClickListener

    abstract fun getRowCount(): Int

    abstract fun getColumnCount(): Int

    abstract fun getContainer(): LinearLayout

    abstract fun getTemplateView(): View

    abstract fun getEmojis(): List<*>

    /**
     * The fallback step for seekToNext and seekToPrevious when they find no window to move to.
     */
    fun prepare() {
        (this as Zg0).Z0()
    }

    /**
     * Starts a fresh buffer with field position 0 and leaves the layout to the subclass's
     * formatVector.
     */
    fun format(vector: Vector<*>): String {
        return formatVector(vector, StringBuffer(), FieldPosition(0)).toString()
    }

    abstract fun formatVector(vector: Vector<*>, buffer: StringBuffer, position: FieldPosition): StringBuffer

    /**
     * Calls Z0 first, then looks up the command code in the bit set reached through O.
     */
    fun isCommandAvailable(command: Int): Boolean {
        val player = this as Zg0
        player.Z0()
        return player.O.a.a.get(command)
    }

    /**
     * This and the two checks below return false when s0().p() is true. Otherwise each reads a
     * different flag from the same m lookup on the current index, using store as an s62.
     */
    fun isCurrentWindowDynamic(): Boolean {
        val player = this as Zg0
        val timeline = player.s0()
        return !timeline.p() && timeline.m(player.p0(), store as s62, 0L).h
    }

    fun isCurrentWindowLive(): Boolean {
        val player = this as Zg0
        val timeline = player.s0()
        return !timeline.p() && timeline.m(player.p0(), store as s62, 0L).a()
    }

    fun isCurrentWindowSeekable(): Boolean {
        val player = this as Zg0
        val timeline = player.s0()
        return !timeline.p() && timeline.m(player.p0(), store as s62, 0L).g
    }

    /**
     * True only when x0() is 3, w0() is true and, after Z0, h0.n is 0. If any of these fails the
     * result is false.
     */
    fun isPlaying(): Boolean {
        val player = this as Zg0
        if (player.x0() == 3 && player.w0()) {
            player.Z0()
            if (player.h0.n == 0) {
                return true
            }
        }
        return false
    }

    /**
     * When the queue is full, new items are dropped and the oldest entries stay; nothing is
     * evicted. For example, a 21st call leaves the first 20 items in place.
     */
    fun addToRecent(item: Wt1) {
        val queue = store as ArrayDeque<Wt1>
        // The queue keeps at most 20 entries.
        if (queue.size < 20) {
            queue.offer(item)
        }
    }

    /**
     * Moves back by the v amount. The negation makes it a negative offset, and seekToOffset keeps
     * the result from going below 0.
     */
    fun seekBack() {
        val player = this as Zg0
        player.Z0()
        seekToOffset(11, -player.v)
    }

    /**
     * Moves forward by the w amount, capped at the duration by seekToOffset.
     */
    fun seekForward() {
        val player = this as Zg0
        player.Z0()
        seekToOffset(12, player.w)
    }

    /**
     * Stays in the current window given by p0() and passes false for restart; the command code
     * plays no part in the seek.
     */
    fun seekTo(command: Int, positionMs: Long) {
        seekToWindow((this as Zg0).p0(), positionMs, false)
    }

    /**
     * Works only when s0().p() and A0() are both false, and otherwise falls back to prepare. The
     * next index comes from s0().e with the current index, the adjusted repeat mode and H, and -1
     * means there is none.
     */
    fun seekToNext() {
        val player = this as Zg0
        if (!player.s0().p() && !player.A0()) {
            val timeline = player.s0()
            val nextIndex: Int
            if (timeline.p()) {
                nextIndex = -1
            } else {
                val currentIndex = player.p0()
                player.Z0()
                val repeatMode = player.G
                // Repeat mode 1 is treated as 0 when moving between windows.
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.Z0()
                nextIndex = timeline.e(currentIndex, mode, player.H)
            }
            // The target index is computed again from a fresh s0(), so this branch acts on the
            // timeline as it is at that moment.
            if (nextIndex != -1) {
                val timeline2 = player.s0()
                val targetIndex: Int
                if (timeline2.p()) {
                    targetIndex = -1
                } else {
                    val currentIndex = player.p0()
                    player.Z0()
                    val repeatMode = player.G
                    val mode = if (repeatMode == 1) 0 else repeatMode
                    player.Z0()
                    targetIndex = timeline2.e(currentIndex, mode, player.H)
                }
                if (targetIndex == -1) {
                    prepare()
                    return
                }
                // If the next index wraps back to the current window, the window is restarted at
                // the sentinel position with restart set to true instead of being treated as a new
                // window.
                if (targetIndex == player.p0()) {
                    seekToWindow(player.p0(), -9223372036854775807L, true)
                    return
                }
                seekToWindow(targetIndex, -9223372036854775807L, false)
                return
            }
            // With no next window, a live and dynamic current window is re-entered at the sentinel
            // position; any other window falls back to prepare.
            if (isCurrentWindowLive() && isCurrentWindowDynamic()) {
                seekToWindow(player.p0(), -9223372036854775807L, false)
                return
            }
            prepare()
            return
        }
        prepare()
    }

    abstract fun register(callback: Callback2)

    /**
     * Adds the offset to q0(), caps the result at v0() unless v0() is the sentinel, then raises it
     * to at least 0. For example, position 5000 with offset -10000 gives 0; position 55000 with
     * offset 10000 and duration 60000 gives 60000.
     */
    fun seekToOffset(command: Int, offsetMs: Long) {
        val player = this as Zg0
        val target = player.q0() + offsetMs
        val duration = player.v0()
        seekTo(command, Math.max(if (duration != -9223372036854775807L) Math.min(target, duration) else target, 0L))
    }

    abstract fun seekToWindow(windowIndex: Int, positionMs: Long, restart: Boolean)

    /**
     * Uses s0().k to find the previous index, with the same repeat-mode handling and -1 meaning
     * none. It has the same precondition as seekToNext: s0().p() and A0() false, otherwise
     * prepare.
     */
    fun seekToPrevious() {
        val player = this as Zg0
        if (!player.s0().p() && !player.A0()) {
            val timeline = player.s0()
            val previousIndex: Int
            if (timeline.p()) {
                previousIndex = -1
            } else {
                val currentIndex = player.p0()
                player.Z0()
                val repeatMode = player.G
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.Z0()
                previousIndex = timeline.k(currentIndex, mode, player.H)
            }
            val hasPrevious = previousIndex != -1
            // A live window that is not seekable cannot restart at 0, so it either moves to the
            // previous window or falls back to prepare.
            if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
                if (hasPrevious) {
                    val timeline2 = player.s0()
                    val targetIndex: Int
                    if (timeline2.p()) {
                        targetIndex = -1
                    } else {
                        val currentIndex = player.p0()
                        player.Z0()
                        val repeatMode = player.G
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.Z0()
                        targetIndex = timeline2.k(currentIndex, mode, player.H)
                    }
                    if (targetIndex == -1) {
                        prepare()
                        return
                    }
                    if (targetIndex == player.p0()) {
                        seekToWindow(player.p0(), -9223372036854775807L, true)
                        return
                    }
                    seekToWindow(targetIndex, -9223372036854775807L, false)
                    return
                }
                prepare()
                return
            }
            if (hasPrevious) {
                val position = player.q0()
                player.Z0()
                // Moves to the previous window only while the position is at most x. For example,
                // with x 3000, position 2000 goes to the previous window and position 5000 falls
                // through to restart the current one.
                if (position <= player.x) {
                    val timeline2 = player.s0()
                    val targetIndex: Int
                    if (timeline2.p()) {
                        targetIndex = -1
                    } else {
                        val currentIndex = player.p0()
                        player.Z0()
                        val repeatMode = player.G
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.Z0()
                        targetIndex = timeline2.k(currentIndex, mode, player.H)
                    }
                    if (targetIndex == -1) {
                        prepare()
                        return
                    }
                    if (targetIndex == player.p0()) {
                        seekToWindow(player.p0(), -9223372036854775807L, true)
                        return
                    }
                    seekToWindow(targetIndex, -9223372036854775807L, false)
                    return
                }
            }
            // Restart the current window from the beginning.
            seekTo(7, 0L)
            return
        }
        prepare()
    }

    abstract fun unregister(callback: Callback2)

    /**
     * Reads store as a name-to-list map; the returned list is the stored one, not a copy.
     */
    override fun a(name: String): List<String>? {
        return (store as Map<String, List<String>>).get(name)
    }

    /**
     * Validates before touching the map, so if an override of validateValue throws, no entry is
     * created or cleared. On success the name ends with exactly one value.
     */
    fun set(name: String, value: String) {
        validateValue(value)
        val list = getOrCreateList(name)
        list.clear()
        list.add(value)
    }

    open fun validateValue(value: String) {
    }

    /**
     * Wraps the live entry set so callers cannot add or remove entries through it, while later map
     * changes still show through.
     */
    override fun d(): Set<Map.Entry<String, List<String>>> {
        val entries = (store as Map<String, List<String>>).entries
        return Collections.unmodifiableSet(entries)
    }

    /**
     * Stores a copy so later changes to the caller's array do not reach store; null clears store.
     */
    fun setData(values: DoubleArray?) {
        this.store = if (values != null) values.clone() else null
    }

    open fun onNewName(name: String) {
    }

    /**
     * Kind 0 uses strict identity; every other kind defers to the inherited equals.
     */
    override fun equals(other: Any?): Boolean {
        return when (this.kind) {
            0 -> this === other
            else -> super.equals(other)
        }
    }

    /**
     * Creates the entry before validating, then checks every value before adding any. A rejected
     * value therefore adds none of the values, but the name may remain with its earlier contents
     * or an empty list.
     */
    override fun f(name: String, values: Iterable<String>) {
        val list = getOrCreateList(name)
        for (value in values) {
            validateValue(value)
        }
        list.addAll(values)
    }

    open fun onStart() {
    }

    open fun onStop() {
    }

    /**
     * Builds one horizontal wrap-content row per template row and adds it to getContainer() in
     * template order. Each cell copies getTemplateView()'s current width and height.
     */
    fun populateEmojiRows() {
        for (row in getTemplate()) {
            val rowLayout = LinearLayout(getContext())
            rowLayout.orientation = 0
            rowLayout.layoutParams = LinearLayout.LayoutParams(-2, -2)
            for (idx in row) {
                val cell: View
                // Template entries are 1-based indexes into getEmojis(), and 0 marks an empty
                // cell. For example, row [0, 3, 1] gives a blank cell, the third emoji, then the
                // first emoji.
                if (idx == 0) {
                    // An empty cell keeps the grid aligned.
                    cell = EmojiView(getContext(), null)
                } else {
                    val emojiView = EmojiView(getContext(), null)
                    emojiView.willDrawVariantIndicator = false
                    emojiView.emoji = getEmojis().get(idx - 1) as CharSequence
                    emojiView.setOnClickListener(getClickListener())
                    // Only cells with index 1 post a DispatchTask to the container, so each such
                    // cell queues its own task.
                    if (idx == 1) {
                        getContainer().post(DispatchTask(emojiView, 7))
                    }
                    cell = emojiView
                }
                cell.layoutParams = ViewGroup.LayoutParams(getTemplateView().width, getTemplateView().height)
                rowLayout.addView(cell)
            }
            getContainer().addView(rowLayout)
        }
    }

    /**
     * Unlike set, keeps the existing values and adds to the end.
     */
    fun append(name: String, value: String) {
        validateValue(value)
        getOrCreateList(name).add(value)
    }

    fun appendAll(stringValues: oW1) {
        stringValues.b(DispatchingFunction2(this, 9))
    }

    /**
     * Store must be a Class; the error names the rejected object's runtime class.
     */
    fun checkType(obj: U) {
        if (!(store as Class<*>).isInstance(obj)) {
            throw IllegalStateException("unexpected object: " + obj.javaClass.name)
        }
    }

    /**
     * The factory argument is not used; the result wraps store, cast to Al0, in an mu with code 2.
     */
    override fun m(factory: v02): i81 {
        return mu(store as Al0, 2)
    }

    /**
     * Removes every name and its values, so a later getOrCreateList on any name fires onNewName
     * again.
     */
    fun clear() {
        (store as MutableMap<*, *>).clear()
    }

    /**
     * Returns the map's live key set, not a snapshot.
     */
    override fun names(): Set<String> {
        return (store as Map<String, *>).keys
    }

    /**
     * Does nothing when holders p is empty. Otherwise it records the current index and position
     * from h0, then builds a new wt1 from the holders and M. It settles which index and position
     * to keep in a pair, builds new info through B0, posts message 20 to the handler, and finally
     * applies the info through X0.
     */
    open fun updateTimeline() {
        val player = this as Zg0
        player.Z0()
        val holders = player.p
        val size = holders.size
        // Because size never exceeds Integer.MAX_VALUE, count always equals size.
        val count = Math.min(Integer.MAX_VALUE, size)
        if (size > 0 && count != 0) {
            val info = player.h0
            val currentIndex = player.u0(info)
            val currentPosition = player.m0(info)
            val oldSize = holders.size
            player.I++
            player.H0(count)
            val newTimeline = wt1(holders, player.M)
            val oldTimeline = info.a
            var pair: Pair<Any?, Any?>
            // When both timelines have entries, the old position is mapped to a uid. It is kept if
            // the new timeline still has that uid; otherwise fh0.K picks a fallback index, and
            // when K finds none the index becomes -1 with the sentinel position.
            if (!oldTimeline.p() && !newTimeline.p()) {
                val positionUs = Ed2.F(currentPosition)
                pair = oldTimeline.i(player.store as s62, player.o, currentIndex, positionUs)
                val uid = pair.first
                if (newTimeline.b(uid) == -1) {
                    val repeatMode = player.G
                    val shuffle = player.H
                    val newIndex = fh0.K(player.store as s62, player.o, repeatMode, shuffle, uid, oldTimeline, newTimeline)
                    if (newIndex != -1) {
                        val window = player.store as s62
                        newTimeline.m(newIndex, window, 0L)
                        pair = player.C0(newTimeline, newIndex, Ed2.P(window.k))
                    } else {
                        pair = player.C0(newTimeline, -1, -9223372036854775807L)
                    }
                }
            } else {
                // If the old timeline had entries and the new one has none, the index becomes -1
                // and the position the sentinel. In every other case the current index and
                // position carry over.
                val cleared = !oldTimeline.p() && newTimeline.p()
                pair = player.C0(newTimeline, if (!cleared) currentIndex else -1, if (cleared) -9223372036854775807L else currentPosition)
            }
            var newInfo = player.B0(info, newTimeline, pair)
            val state = newInfo.e
            // Switches the new info to state 4 when its state is neither 1 nor 4, count matched
            // oldSize and the old index is at least o() of the new timeline.
            if (state != 1 && state != 4 && count > 0 && count == oldSize && currentIndex >= newInfo.a.o()) {
                newInfo = newInfo.g(4)
            }
            val shuffleOrder = player.M
            val handler = player.l.i
            val message = s02.b()
            // The message carries what and arg1 as 20 and 0, arg2 as count, and M as its object.
            message.a = handler.a.obtainMessage(20, 0, count, shuffleOrder)
            message.b()
            player.X0(newInfo, 0, !newInfo.b.a.equals(player.h0.b.a), 4, player.r0(newInfo), -1, false)
        }
    }

    /**
     * onNewName runs once per name, before the empty list is stored, and is not called for names
     * that already exist.
     */
    fun getOrCreateList(name: String): MutableList<String> {
        val map = store as MutableMap<String, MutableList<String>>
        var list = map.get(name)
        if (list == null) {
            list = ArrayList()
            onNewName(name)
            map.put(name, list)
        }
        return list
    }

    /**
     * Resets the field position to 0..0 and writes values as "{a; b; c}", each formatted with
     * store's NumberFormat. No values gives "{}", and one value gives no separator.
     */
    fun formatValues(buffer: StringBuffer, position: FieldPosition, vararg values: Double) {
        position.beginIndex = 0
        position.endIndex = 0
        buffer.append("{")
        for (i in values.indices) {
            if (i > 0) {
                buffer.append("; ")
            }
            iG0.c(values[i], store as NumberFormat, buffer, position)
        }
        buffer.append("}")
    }

    /**
     * Decodes with U.v and applies the same Class check as readContextSpecific.
     */
    fun parseBytes(encoding: ByteArray): U {
        val obj = U.v(encoding)
        checkType(obj)
        return obj
    }

    /**
     * Both implicit-encoding hooks throw by default; only subclasses that override them accept
     * such encodings.
     */
    open fun unexpectedImplicitConstructedEncoding(constructedTag: X): U {
        throw IllegalStateException("unexpected implicit constructed encoding")
    }

    open fun unexpectedImplicitPrimitiveEncoding(primitiveTag: RQ): U {
        throw IllegalStateException("unexpected implicit primitive encoding")
    }

    abstract fun reset()

    abstract fun release()

    abstract fun evaluate(values: DoubleArray, begin: Int, length: Int): Double

    companion object {
        // Picks the default backing object for the given kind.
        private fun defaultStore(kind: Int): Any {
            // Kinds with no case of their own, including 1, get a 20-slot ArrayDeque, the same
            // size addToRecent caps at.
            return when (kind) {
                3 -> s62()
                8 -> Any()
                9 -> NormalizedKeyMap()
                else -> ArrayDeque<Any>(20)
            }
        }
    }
}
