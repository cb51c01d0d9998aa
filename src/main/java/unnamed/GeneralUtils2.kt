/*
 * Static helpers live in the companion, while the abstract class itself only declares onFailure
 * and onSuccess. The largest helper, buildIsoFormatter, copies a list of DateTimeFieldType values
 * into a set and hands the date part to appendIsoDateFields, to appendIsoWeekDateFields or to its
 * own branch for field g; each step removes the fields it writes. How far the set shrank tells it
 * whether a date was written. Fields r, t, v and x then become the time part, and the caller's
 * list is cut down to the unconsumed fields. Other helpers check preconditions, edit ConstraintSet
 * connections, map single-bit types, test key events, send an event ping and write frame slots.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import org.joda.time.DateTimeFieldType

abstract class GeneralUtils2 {

    companion object {
        @JvmStatic
        fun appendDash(positionHolder: PositionHolder) {
            positionHolder.appendLiteral('-')
        }

        @JvmField
        val bufferPool: TypeSwitchFactory = TypeSwitchFactory(28)

        /**
         * One shared table with a count of 0 and zero-length key and value arrays.
         */
        @JvmField
        val emptyTable: LongObjectTable =
            LongObjectTable(0, LongArray(0), arrayOfNulls<Any>(0))

        @JvmStatic
        inline fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit) {
            val constraintSet = ConstraintSet()
            constraintSet.f(this)
            // Each call uses a fresh ConstraintSet, and block runs after f(this) and before
            // b(this), so its edits fall between those two calls on this layout.
            block(constraintSet)
            constraintSet.b(this)
        }

        @JvmStatic
        inline suspend fun suspendCancellable(): Any? {
            return suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                CancellableSuspension(1, ContinuationSupport.wrap(continuation)).installCancellation()
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun checkArgument(message: String?, expression: Boolean) {
            if (!expression) {
                // A null message becomes the text "null", because toString is called on the
                // nullable value.
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkElementIndex(i: Int, size: Int) {
            // Valid indices run from 0 to size - 1, so with size 0 every index throws.
            if (i < 0 || i >= size) {
                throw IndexOutOfBoundsException()
            }
        }

        @JvmStatic
        fun checkState(message: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(message.toString())
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun checkNotNull(`object`: Any?) {
            // A null here raises IllegalStateException with no message, and nothing is returned.
            if (`object` == null) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun checkNotNull(any: Any?, message: String) {
            if (any == null) {
                throw IllegalStateException(message)
            }
        }

        @JvmStatic
        fun clearSideConnections(
            constraintSet: ConstraintSet,
            view: View
        ) {
            // Walks the ConstraintSet side constants TOP (3), BOTTOM (4), LEFT (1) and RIGHT (2)
            // in that order, calling e with the view's id for each.
            for (i in listOf(3, 4, 1, 2)) {
                constraintSet.e(view.id, i)
            }
        }

        /**
         * Appends the calendar-date part for fields f, h and i, removes each one it writes from
         * set, and returns true when the output ends early (reduced precision). Write Y for the
         * year element, hh for two digits of h and DD for the two-digit day of month. {f,h,i}
         * gives Y-hh-DD and false; {f,h} gives Y-hh and true; {f} gives Y and true; {f,i} throws
         * when strict, else gives Y--DD and false. Without f: {h,i} gives --hh-DD and false, {h}
         * gives --hh and true, {i} gives ---DD and false, and none of them gives nothing and
         * false.
         */
        @JvmStatic
        fun appendIsoDateFields(
            positionHolder: PositionHolder,
            set: HashSet<DateTimeFieldType?>,
            strict: Boolean
        ): Boolean {
            if (set.remove(DateTimeFieldType.f)) {
                positionHolder.append(IsoElements.yearElement)
                val dateTimeFieldType: DateTimeFieldType = DateTimeFieldType.h
                if (set.remove(dateTimeFieldType)) {
                    if (set.remove(DateTimeFieldType.i)) {
                        appendDash(positionHolder)
                        positionHolder.appendDecimal(dateTimeFieldType, 2, 2)
                        appendDash(positionHolder)
                        positionHolder.appendDayOfMonth(2)
                        return false
                    }
                    positionHolder.appendLiteral('-')
                    positionHolder.appendDecimal(dateTimeFieldType, 2, 2)
                    return true
                }
                if (set.remove(DateTimeFieldType.i)) {
                    if (strict) {
                        // set has already lost f and i at this point, so the message lists only
                        // the fields still unhandled.
                        throw IllegalArgumentException("No valid ISO8601 format for fields: $set")
                    }
                    positionHolder.appendLiteral('-')
                    positionHolder.appendLiteral('-')
                    positionHolder.appendDayOfMonth(2)
                    return false
                }
            } else {
                val dateTimeFieldType2: DateTimeFieldType = DateTimeFieldType.h
                if (!set.remove(dateTimeFieldType2)) {
                    if (set.remove(DateTimeFieldType.i)) {
                        positionHolder.appendLiteral('-')
                        positionHolder.appendLiteral('-')
                        positionHolder.appendLiteral('-')
                        positionHolder.appendDayOfMonth(2)
                    }
                    return false
                }
                positionHolder.appendLiteral('-')
                positionHolder.appendLiteral('-')
                positionHolder.appendDecimal(dateTimeFieldType2, 2, 2)
                if (set.remove(DateTimeFieldType.i)) {
                    appendDash(positionHolder)
                    positionHolder.appendDayOfMonth(2)
                    return false
                }
            }
            return true
        }

        /**
         * Week-date counterpart of appendIsoDateFields for fields k, l and m. Here k writes the
         * weekyear element Y, l writes two digits ll after a 'W', and m writes a one-digit day of
         * week D. {k,l,m} gives Y-Wll-D and false; {k,l} gives Y-Wll and true; {k} gives Y and
         * true; {k,m} throws when strict, else gives Y-W-D and false. Without k: {l,m} gives
         * -Wll-D and false, {l} gives -Wll and true, {m} gives -W-D and false, and none gives
         * nothing and false.
         */
        @JvmStatic
        fun appendIsoWeekDateFields(
            positionHolder: PositionHolder,
            set: HashSet<DateTimeFieldType?>,
            strict: Boolean
        ): Boolean {
            if (set.remove(DateTimeFieldType.k)) {
                positionHolder.append(IsoElements.weekyearElement)
                val dateTimeFieldType: DateTimeFieldType = DateTimeFieldType.l
                if (set.remove(dateTimeFieldType)) {
                    appendDash(positionHolder)
                    positionHolder.appendLiteral('W')
                    positionHolder.appendDecimal(dateTimeFieldType, 2, 2)
                    if (set.remove(DateTimeFieldType.m)) {
                        appendDash(positionHolder)
                        positionHolder.appendDayOfWeek(1)
                        return false
                    }
                } else if (set.remove(DateTimeFieldType.m)) {
                    if (strict) {
                        throw IllegalArgumentException("No valid ISO8601 format for fields: $set")
                    }
                    appendDash(positionHolder)
                    positionHolder.appendLiteral('W')
                    positionHolder.appendLiteral('-')
                    positionHolder.appendDayOfWeek(1)
                    return false
                }
            } else {
                val dateTimeFieldType2: DateTimeFieldType = DateTimeFieldType.l
                if (!set.remove(dateTimeFieldType2)) {
                    if (set.remove(DateTimeFieldType.m)) {
                        positionHolder.appendLiteral('-')
                        positionHolder.appendLiteral('W')
                        positionHolder.appendLiteral('-')
                        positionHolder.appendDayOfWeek(1)
                    }
                    return false
                }
                positionHolder.appendLiteral('-')
                positionHolder.appendLiteral('W')
                positionHolder.appendDecimal(dateTimeFieldType2, 2, 2)
                if (set.remove(DateTimeFieldType.m)) {
                    appendDash(positionHolder)
                    positionHolder.appendDayOfWeek(1)
                    return false
                }
            }
            return true
        }

        /**
         * Returns a formatter for the given fields and also trims collection to the fields the ISO
         * layout could not place. An empty list throws. The date branch is chosen by priority: h,
         * then g, then l, then i, then m, then a lone f or k. reducedPrecision records whether the
         * date ended early.
         */
        @JvmStatic
        fun buildIsoFormatter(collection: ArrayList<DateTimeFieldType?>, strict: Boolean): DateFormatter {
            var yearOnly: Boolean
            var reducedPrecision: Boolean
            var hasDate: Boolean
            if (collection.size == 0) {
                throw IllegalArgumentException("The fields must not be null or empty")
            }
            // This is a working copy: the branches below remove the fields they write, so whatever
            // remains at the end is the unhandled set, while size keeps the starting count.
            val hashSet = HashSet(collection)
            val size = hashSet.size
            val positionHolder = PositionHolder(12)
            val dateTimeFieldType: DateTimeFieldType = DateTimeFieldType.h
            if (hashSet.contains(dateTimeFieldType)) {
                reducedPrecision = appendIsoDateFields(positionHolder, hashSet, strict)
            } else {
                val dateTimeFieldType2: DateTimeFieldType = DateTimeFieldType.g
                if (hashSet.contains(dateTimeFieldType2)) {
                    // Ordinal form: Y, a dash and three digits of g, or just -ggg with no year.
                    // reducedPrecision comes out false whenever g is written.
                    if (hashSet.remove(DateTimeFieldType.f)) {
                        positionHolder.append(IsoElements.yearElement)
                        if (hashSet.remove(dateTimeFieldType2)) {
                            appendDash(positionHolder)
                            positionHolder.appendDecimal(dateTimeFieldType2, 3, 3)
                            yearOnly = false
                        } else {
                            yearOnly = true
                        }
                    } else {
                        if (hashSet.remove(dateTimeFieldType2)) {
                            positionHolder.appendLiteral('-')
                            positionHolder.appendDecimal(dateTimeFieldType2, 3, 3)
                        }
                        yearOnly = false
                    }
                    reducedPrecision = yearOnly
                } else if (hashSet.contains(DateTimeFieldType.l)) {
                    reducedPrecision = appendIsoWeekDateFields(positionHolder, hashSet, strict)
                } else {
                    val dateTimeFieldType3: DateTimeFieldType = DateTimeFieldType.i
                    if (hashSet.contains(dateTimeFieldType3)) {
                        reducedPrecision = appendIsoDateFields(positionHolder, hashSet, strict)
                    } else {
                        val dateTimeFieldType4: DateTimeFieldType = DateTimeFieldType.m
                        if (hashSet.contains(dateTimeFieldType4)) {
                            reducedPrecision = appendIsoWeekDateFields(positionHolder, hashSet, strict)
                        } else {
                            // None of h, g, l, i or m is present. A lone f or k writes only its
                            // year element and counts as reduced precision; otherwise nothing is
                            // written.
                            if (hashSet.remove(DateTimeFieldType.f)) {
                                positionHolder.append(IsoElements.yearElement)
                                reducedPrecision = true
                            } else if (hashSet.remove(DateTimeFieldType.k)) {
                                positionHolder.append(IsoElements.weekyearElement)
                                reducedPrecision = true
                            } else {
                                reducedPrecision = false
                            }
                        }
                    }
                }
            }
            // hasDate becomes true once any date field was consumed. For example, starting from
            // {f, r}, f is removed, so the size drops from 2 to 1.
            if (hashSet.size < size) {
                hasDate = true
            } else {
                hasDate = false
            }
            val dateTimeFieldType5: DateTimeFieldType = DateTimeFieldType.r
            // Each remove records whether that time field was requested and also takes it out of
            // the leftover set.
            val remove = hashSet.remove(dateTimeFieldType5)
            val dateTimeFieldType6: DateTimeFieldType = DateTimeFieldType.t
            val remove2 = hashSet.remove(dateTimeFieldType6)
            val dateTimeFieldType7: DateTimeFieldType = DateTimeFieldType.v
            val remove3 = hashSet.remove(dateTimeFieldType7)
            val dateTimeFieldType8: DateTimeFieldType = DateTimeFieldType.x
            val remove4 = hashSet.remove(dateTimeFieldType8)
            if (remove || remove2 || remove3 || remove4) {
                if (remove || remove2 || remove3 || remove4) {
                    // In strict mode, time may not follow a reduced-precision date such as a year
                    // alone. Otherwise a 'T' separates date and time only when a date was written.
                    if (strict && reducedPrecision) {
                        throw IllegalArgumentException("No valid ISO8601 format for fields because Date was reduced precision: $hashSet")
                    }
                    if (hasDate) {
                        positionHolder.appendLiteral('T')
                    }
                }
                // This is true unless the time fields are r alone, r with t, all of r, t and v, or
                // r, t, v and x. In strict mode such a set is rejected after a date. With no date
                // it is still rejected if r is present, or if v is missing, except for t without
                // x. So a strict, dateless {t,v} passes.
                if ((!remove || !remove2 || !remove3) && (!remove || remove3 || remove4)) {
                    if (strict && hasDate) {
                        throw IllegalArgumentException("No valid ISO8601 format for fields because Time was truncated: $hashSet")
                    }
                    if ((remove || (!remove2 || !remove3) && (!remove2 || remove4) && !remove3) && strict) {
                        throw IllegalArgumentException("No valid ISO8601 format for fields: $hashSet")
                    }
                }
                // Missing leading fields become '-' placeholders, and ':' only joins the adjacent
                // r-t and t-v pairs. {r,t,v,x} prints rr:tt:vv.xxx, {r,x} prints rr--.xxx and
                // {t,v} prints -tt:vv.
                if (remove) {
                    positionHolder.appendDecimal(dateTimeFieldType5, 2, 2)
                } else if (remove2 || remove3 || remove4) {
                    positionHolder.appendLiteral('-')
                }
                if (remove && remove2) {
                    positionHolder.appendLiteral(':')
                }
                if (remove2) {
                    positionHolder.appendDecimal(dateTimeFieldType6, 2, 2)
                } else if (remove3 || remove4) {
                    positionHolder.appendLiteral('-')
                }
                if (remove2 && remove3) {
                    positionHolder.appendLiteral(':')
                }
                if (remove3) {
                    positionHolder.appendDecimal(dateTimeFieldType7, 2, 2)
                } else if (remove4) {
                    positionHolder.appendLiteral('-')
                }
                if (remove4) {
                    positionHolder.appendLiteral('.')
                    positionHolder.appendDecimal(dateTimeFieldType8, 3, 3)
                }
            }
            val formatter = positionHolder.getFormatter()
            // The result must be able to print or, failing that, parse. A composite whose printer
            // is null counts as unable to print.
            if ((formatter !is DatePrinter || formatter is CompositeFormatter && formatter.printer == null) &&
                !PositionHolder.isParser(formatter)
            ) {
                throw IllegalArgumentException("No valid format for fields: $collection")
            }
            try {
                // Leaves only the unconsumed fields in the caller's list. An
                // UnsupportedOperationException from this trim is ignored, and the formatter is
                // still returned.
                collection.retainAll(hashSet)
            } catch (unused: UnsupportedOperationException) {
            }
            return positionHolder.toFormatter()
        }

        /**
         * Each accepted type is a single bit, and the result is its bit position: 64 = 2^6 gives
         * 6. Zero, values with several bits such as 3, and anything above 512 throw.
         */
        @JvmStatic
        fun typeToIndex(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException(ErrorMessages.withValue(type, "type needs to be >= FIRST and <= LAST, type="))
            }
        }

        @JvmStatic
        fun isPrintableKeyDown(keyEvent: KeyEvent): Boolean {
            // Action 0 is KeyEvent.ACTION_DOWN. Keys with no character report unicodeChar 0, which
            // is an ISO control code, so they are rejected along with the other control
            // characters.
            return keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)
        }

        /**
         * Builds a ping URL from fixed metadata plus the sender's parameters and adds it as a
         * PingRequest to the queue from CacheUtils. Nothing is returned, and the outcome goes to
         * the two callback objects.
         */
        @JvmStatic
        fun reportEvent(eventSender: TrackerComponent, context: Context) {
            val urlBuilder = HashMap<String?, String?>()
            val instance = MediationSuiteSettings.getInstance()
            val metaData = HashMap<String?, String?>()
            metaData["id"] = "gmob-apps"
            metaData["application_id"] = context.packageName
            metaData["admob_app_id"] = instance.admobAppId
            metaData["test_suite_version"] = "3.0.0"
            metaData["session_id"] = MediationSuiteSettings.sessionId
            // The timestamp is milliseconds since the epoch at call time, written as a decimal
            // string.
            metaData["timestamp"] = java.lang.Long.toString(Date().getTime())
            val agentSettings = MediationSuiteSettings.getInstance()

            if (agentSettings.userAgentSuffix != null) {
                metaData["user_agent"] =
                    "mediationtestsuite_android_" + agentSettings.userAgentSuffix
            } else {
                metaData["user_agent"] =
                    "mediationtestsuite_android"
            }

            urlBuilder.putAll(metaData)
            // Sender parameters are merged last, so any key they share with the metadata replaces
            // the metadata value.
            urlBuilder.putAll(eventSender.getParameters())
            val builder =
                Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204").buildUpon()
            // HashMap order is unspecified, so the order of these query parameters can differ
            // between calls. event_type is appended after all of them.
            val it = urlBuilder.keys.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val key: String? = it.next()
                builder.appendQueryParameter(key, urlBuilder[key])
            }
            builder.appendQueryParameter("event_type", eventSender.getEventType())
            val sb = StringBuilder()
            sb.append(builder.build())
            val url = sb.toString()
            val requestQueue = CacheUtils.getRequestQueue(context)
            val responseCallbacks = ResponseCallbacks(7)
            val errorCallbacks = Pdf417Writer(7)
            val request = PingRequest(url, responseCallbacks, errorCallbacks)
            requestQueue.add(request)
        }

        @JvmStatic
        fun setStackValue(
            framePointer2: FrameStack,
            offset: Int,
            value: Any?
        ) {
            // The index is slotCount minus the slotStart of the last frame, plus offset: slotCount
            // 10, slotStart 4 and offset 2 write slots[8]. With frameCount 0 the frame lookup at
            // index -1 throws.
            framePointer2.slots[framePointer2.slotCount - framePointer2.frames[framePointer2.frameCount - 1].slotStart + offset] =
                value
        }

        @JvmStatic
        fun setTwoStackValues(
            framePointer2: FrameStack,
            offset: Int,
            value: Any?,
            offset2: Int,
            value2: Any?
        ) {
            // Computes the same base as setStackValue once and writes both values relative to it.
            // If offset equals offset2, value2 overwrites value.
            val base = framePointer2.slotCount - framePointer2.frames[framePointer2.frameCount - 1].slotStart
            val array = framePointer2.slots
            array[offset + base] = value
            array[base + offset2] = value2
        }

        @JvmStatic
        fun connectAbove(constraintSet: ConstraintSet, v1: View, v2: View) {
            // Ties the ConstraintSet TOP (3) of v1 to the BOTTOM (4) of v2 with zero margin, which
            // places v1 directly below v2.
            constraintSet.connect(v1.id, 3, v2.id, 4, 0)
        }
    }

    abstract fun onFailure(throwable: Throwable)

    abstract fun onSuccess(requestKey: RequestKey)
}
