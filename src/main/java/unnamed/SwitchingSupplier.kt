/*
 * Supplies one of many unrelated values on demand, chosen by the id given at construction. Each
 * invoke evaluates the branch anew, so most ids build a new object on every call. Some ids give
 * data such as email template lists, paints and collections, some look up SQLite methods by
 * reflection, and some log an analytics event and return Unit. Ids 2, 3 and 28, and any id without
 * a case, return Unit, while id 22 always throws.
 */
package unnamed

import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CancellationSignal

import androidx.compose.runtime.mutableStateOf

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

import java.lang.reflect.Method
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SwitchingSupplier(val id: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (id) {
            // Returns the shared instance, not a new one.
            0 -> EmptyContent.instance
            1 -> {
                StateHolder(0)
            }

            2 -> Unit
            3 -> Unit
            // Nine worker templates, and listOf keeps them in the order written.
            4 -> listOf(
                EmailTemplateItem(
                    "follow_up",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "status_update",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "thank_you",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "meeting_request",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "job_application",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "day_off_request",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "networking_outreach",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "request_feedback",
                    EmailTemplateCategory.WORKER
                ),
                EmailTemplateItem(
                    "action_request",
                    EmailTemplateCategory.WORKER
                )
            )

            // Ten student templates. The keys meeting_request and thank_you also appear under
            // WORKER, so an item is told apart only by key and category together.
            5 -> listOf(
                EmailTemplateItem(
                    "application_follow_up",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "deadline_extension_request",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "academic_question",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "assignment_submission",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "grade_review_request",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "meeting_request",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "professor_outreach",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "recommendation_request",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "funding_inquiry",
                    EmailTemplateCategory.STUDENT
                ),
                EmailTemplateItem(
                    "thank_you",
                    EmailTemplateCategory.STUDENT
                )
            )

            // Each call returns a separate Compose state that starts at false.
            6 -> mutableStateOf(false)
            // Logs a banner view for the home page and then returns Unit. Each invoke logs again,
            // so two calls record two events.
            7 -> {
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "aid_view_banner", mapOf(
                            "page_name" to "home"
                        )
                    )
                )
                Unit
            }

            8 -> EmailNoticeDialog()
            // Looks up getThreadSession through reflection and makes it accessible. runCatching
            // turns any failure, such as a missing method or a refused access, into null.
            9 -> runCatching {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            }.getOrNull()

            // If SqliteReflection.getThreadSessionMethod holds null, the safe-call chain gives
            // null. Otherwise it looks up beginTransaction with parameters int,
            // SQLiteTransactionListener, int and CancellationSignal on that method's return type,
            // and any failure also gives null.
            10 -> runCatching {
                (SqliteReflection.getThreadSessionMethod.value as Method?)?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.javaPrimitiveType,
                    SQLiteTransactionListener::class.java,
                    Int::class.javaPrimitiveType,
                    CancellationSignal::class.java
                )
            }.getOrNull()

            // Gives the delegate the enum's fully qualified name and all of its constants. Id 12
            // does the same for Month.
            11 -> UnitSerializerDelegate("io.ktor.util.date.WeekDay", WeekDay.values())
            12 -> UnitSerializerDelegate("io.ktor.util.date.Month", Month.values())
            // Anti-aliased, centered, fully opaque bold text paint. Id 14 is identical except for
            // the regular typeface.
            13 -> Paint().apply {
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                alpha = 255
                typeface = Typeface.DEFAULT_BOLD
            }

            14 -> Paint().apply {
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                alpha = 255
                typeface = Typeface.DEFAULT
            }

            // Anti-aliased paint that fills shapes without stroking them.
            15 -> Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }

            16 -> Paint().apply {
                isAntiAlias = true
                typeface = Typeface.DEFAULT
            }

            // Uses the main dispatcher with a SupervisorJob, so one failing child does not cancel
            // its siblings. Each call creates a separate scope whose jobs run until that scope is
            // cancelled.
            17 -> CoroutineScope(Dispatchers.Main + SupervisorJob())
            18 -> {
                // Logs a tap on the grammar result page, with the premium status pair added to the
                // parameters, and then returns Unit.
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "tap_explan",
                        mapOf(
                            "page_name" to PageScreen.GRAMMAR_RESULT.value,
                            AnalyticsParams.premiumStatus("is_premium")
                        ),
                    )
                )
                Unit
            }

            19 -> JobHolder2()
            // The new adapter registers a load-state listener that refers to the adapter itself
            // before it is returned.
            20 -> HistoryAdapter().apply {
                addLoadStateListener(FunctionDispatcher2(this, 7))
            }

            21 -> com.inmobi.media.Ho.a()
            // Id 22 never returns a value; it always throws with this message.
            22 -> throw IllegalStateException("CompositionLocal LocalHostDefaultProvider not present")
            23 -> GMTDateUtils.dateFromMillis(null)
            24 -> ConcurrentAttributes()
            // Ids 25 and 26 each return a new, separate empty list.
            25 -> ArrayList<Any?>()
            26 -> ArrayList<Any?>()
            // A LinkedHashMap, so iteration follows insertion order.
            27 -> LinkedHashMap<Any?, Any?>()
            28 -> Unit
            else -> Unit
        }
}
