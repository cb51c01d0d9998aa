/*
 * Runs one deferred action, picked by an integer kind, against a single target object wherever a
 * no-argument function returning a value is expected. The constructor only stores the pair. All
 * the work happens in invoke, which casts target to the type its kind expects and then either
 * returns a computed value or returns Unit after a side effect. The branches cover unrelated jobs:
 * building an emoji drawable from shared sprite-sheet storage, creating a database helper,
 * checking split support, and stepping onboarding screens back one page or step. Nothing is kept
 * between calls apart from whatever the called code stores itself.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.core.ui.view.InputView
import ai.fenribex.grammargpt.databinding.ActivityOnboarding10Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding2Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyActions
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment
import ai.fenribex.grammargpt.feature.onboarding.Onboarding2Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding3Activity
import ai.fenribex.grammargpt.feature.onboarding.OnboardingActivity
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.transform.Onboarding11TransformFragment
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step

import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.compose.LottieAnimationState

import java.io.File
import java.lang.ref.SoftReference

import kotlin.jvm.internal.Ref

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A kind and target that don't match are not checked here; the mismatch throws ClassCastException
 * only when invoke runs.
 */
class DeferredAction3(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 to 28 each select one branch. Any other value, negatives included, falls to the last
     * branch and treats target as an OnboardingActivity.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Requests a reply through the fragment's view model and discards whatever
                // generateReply returns, so this branch yields Unit.
                EmailReplyActions.generateReply((target as EmailReplyResultFragment).getViewModel(), null, 31)
                Unit
            }
            1 -> {
                val tab = target as EmailTemplatesRepository
                // Joins the current values of both template sources with plus, with worker entries
                // first and student entries after them.
                tab.workerTemplates.value + tab.studentTemplates.value
            }
            2 -> {
                val span = target as EmojiSpan
                EmojiProviderHolder.ensureLoaded()
                val provider = EmojiProviderHolder.provider!!
                require(provider != null) { "Your provider needs to implement EmojiDrawableProvider" }
                // A span without an emoji stops here with IllegalArgumentException, before any
                // bitmap lookup or decoding.
                val emoji = span.emoji ?: throw IllegalArgumentException("emoji needs to be of type GoogleEmoji")
                val context = span.context
                val column = emoji.column
                val row = emoji.row
                // Column and row together form the Point key, used both for the first lookup and
                // for storing the cropped bitmap.
                val point = Point(column, row)
                val cache = com.vanniktech.emoji.google.a.d
                val bitmap = cache.get(point)
                val drawable: Drawable =
                    if (bitmap != null) {
                        BitmapDrawable(context.resources, bitmap)
                    } else {
                        // Sprite sheets are cached softly per column and loaded at most once at a time
                        val sheets = com.vanniktech.emoji.google.a.c
                        var sheet = sheets[column]?.get()
                        if (sheet == null) {
                            // Reading again inside the lock lets a waiting thread skip decoding
                            // when another thread has just filled this column. A soft reference
                            // cleared under memory pressure also sends the code back to decoding.
                            synchronized(com.vanniktech.emoji.google.a.b) {
                                sheet = sheets[column]?.get()
                                if (sheet == null) {
                                    sheet = BitmapFactory.decodeResource(
                                        context.resources,
                                        com.vanniktech.emoji.google.a.a[column],
                                    )
                                    sheets[column] = SoftReference(sheet)
                                }
                            }
                        }
                        // The cell is cut from the sheet at x 1 and y row*66+1, 64 pixels square;
                        // for row 2 the crop starts at y 133.
                        val cropped = Bitmap.createBitmap(
                            sheet!!,
                            1,
                            row * 66 + 1,
                            64,
                            64,
                        )
                        // After the crop is stored, later calls with the same point take the first
                        // branch and skip both decoding and cropping.
                        cache.put(point, cropped)
                        BitmapDrawable(context.resources, cropped)
                    }
                // The span's size is truncated to Int, so a size of 20.7 gives a 20 by 20 drawable
                // anchored at the origin.
                val size = span.size.toInt()
                drawable.setBounds(0, 0, size, size)
                drawable
            }
            3 -> {
                val check = target as SplitSupportCheck
                val marker = check.marker
                // Without a marker the result is UNAVAILABLE at any SDK level. With a marker, API
                // 31 and above ask the platform for the embedding split state, and lower levels
                // report AVAILABLE.
                if (marker != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        PlatformApiCompat.getEmbeddingSplitsState(check.context)
                    } else {
                        SplitSupportStatusHolder.AVAILABLE
                    }
                } else {
                    SplitSupportStatusHolder.UNAVAILABLE
                }
            }
            4 -> {
                (target as DiscountBannerAdapter).submitList(emptyList())
                Unit
            }
            5 -> {
                (target as FeatureInputViewV2New).listener?.onEnd()
                Unit
            }
            6 ->
                with(target as RoomDbConfig) {
                    val helper: SQLiteOpenHelper =
                        if (databaseName != null && noBackup) {
                            val noBackupFilesDir = androidContext.noBackupFilesDir
                            val absolutePath = File(noBackupFilesDir, databaseName).absolutePath
                            androidx.sqlite.db.framework.a(
                                androidContext,
                                absolutePath,
                                DelegateWrapper(14),
                                openDelegate,
                                allowDataLoss,
                            )
                        } else {
                            androidx.sqlite.db.framework.a(
                                androidContext,
                                databaseName,
                                DelegateWrapper(14),
                                openDelegate,
                                allowDataLoss,
                            )
                        }
                    // Write-ahead logging follows the config on whichever helper was built, before
                    // the helper is returned.
                    helper.setWriteAheadLoggingEnabled(writeAheadLogging)
                    helper
                }
            7 -> com.inmobi.media.Gd.a(target as com.inmobi.media.Gd)
            8 -> {
                // Follows parent links up to the root; an entry with no parent returns itself.
                var current = target as EmojiEntry
                while (true) {
                    current = current.parent ?: break
                }
                current
            }
            9 -> {
                (target as HumanizerFragment).onUpgradeClick()
                Unit
            }
            10 -> {
                (target as Ref.FloatRef).element = 0.0f
                Unit
            }
            11 -> androidx.compose.animation.core.e.i((target as AnimationStateOwner).currentValue())
            // Looks up the input method service through the view's context; the cast fails if
            // primary is not a View.
            12 ->
                ((target as CacheHelper).primary as View).context.getSystemService("input_method")
                    as InputMethodManager
            13 -> {
                (target as InputView).listener?.onInputEnd()
                Unit
            }
            14 -> com.inmobi.media.Kc.a(target as com.inmobi.media.Kc)
            15 -> (target as LottieAnimationState).value
            16 -> {
                co.solvaza.library.extension.b.o(target as AppCompatTextView)
                Unit
            }
            17 -> com.inmobi.media.L0.a(target as com.inmobi.media.L0)
            18 -> {
                val inputHost = (target as InputConnectionHost).ime
                // Passing false creates the connection as a non-full editor bound to the host's
                // ime view.
                BaseInputConnection(inputHost, false)
            }
            19 -> {
                (target as androidx.compose.material3.c).d.invoke()
                Unit
            }
            20 -> {
                (target as FunctionTourFragment).getViewModel().onDone()
                Unit
            }
            21 -> {
                val viewModel =
                    ((target as Onboarding11IntroFragment).viewModelDelegate as FragmentViewModelLazy).value
                        as Onboarding11ViewModel
                // The get-started event is tracked before the view model moves on to the next
                // step.
                Analytics.trackEvent(
                    AnalyticsEvent("onboarding_get_started", emptyMap()),
                )
                viewModel.goNext()
                Unit
            }
            22 ->
                with(target as Onboarding11TransformFragment) {
                    // The typing job is touched only while it is active; a null or finished job is
                    // left as it is.
                    typingJob?.let {
                        if (it.isActive) {
                            typingJob?.b(null)
                        }
                    }
                    fadeAnimator?.cancel()
                    // The animator is cancelled and its field cleared before the view model is
                    // reset, so the fragment keeps no reference to the old animator.
                    fadeAnimator = null
                    getViewModel().reset()
                    Unit
                }
            23 ->
                SerialDescriptorFactory.buildDescriptor(
                    "kotlin.Unit",
                    ObjectStructureKind.INSTANCE,
                    arrayOfNulls<SerialDescriptor>(0),
                    DescriptorBuilderAction(target as UnitSerializerDelegate, 0),
                )
            24 ->
                with(target as Onboarding10Activity) {
                    with(getBinding() as ActivityOnboarding10Binding) {
                        // Moves the pager back one page with smooth scrolling. On the first page
                        // nothing moves, so this action never targets an index below 0.
                        if (pager.currentItem > 0) {
                            pager.setCurrentItem(pager.currentItem - 1, true)
                        }
                    }
                    Unit
                }
            25 ->
                with(target as Onboarding11Activity) {
                    val state = getViewModel().uiState.stateFlow as kotlinx.coroutines.flow.l<*>
                    // Only SURVEY_OTHER steps back; at any other step this action does nothing.
                    if ((state.value as Onboarding11UiState).currentStep == Onboarding11Step.SURVEY_OTHER) {
                        getViewModel().goBack()
                    }
                    Unit
                }
            26 ->
                with(target as Onboarding12Activity) {
                    val state = getViewModel().uiStateHolder.stateFlow as kotlinx.coroutines.flow.l<*>
                    // This is the opposite test to kind 25: every step except ROLE_SELECTION calls
                    // goBack.
                    if ((state.value as Onboarding12UiState).currentStep != Onboarding12Step.ROLE_SELECTION) {
                        getViewModel().goBack()
                    }
                    Unit
                }
            27 ->
                with(target as Onboarding2Activity) {
                    with(getBinding() as ActivityOnboarding2Binding) {
                        // Same back-paging as kind 24 but tested with != 0; for a non-negative
                        // currentItem both tests give the same result.
                        if (pager.currentItem != 0) {
                            pager.setCurrentItem(pager.currentItem - 1, true)
                        }
                    }
                    Unit
                }
            28 ->
                with(target as Onboarding3Activity) {
                    with(getBinding() as ActivityOnboarding3Binding) {
                        if (pager.currentItem != 0) {
                            pager.setCurrentItem(pager.currentItem - 1, true)
                        }
                    }
                    Unit
                }
            else ->
                with(target as OnboardingActivity) {
                    with(getBinding() as ActivityOnboardingBinding) {
                        // Same back-paging as kinds 27 and 28, applied to viewPager; at item 0
                        // nothing moves.
                        if (viewPager.currentItem != 0) {
                            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                        }
                    }
                    Unit
                }
        }
}
