/*
 * Shows a subscription terms block made of fixed bulleted text lines plus optional lines for a
 * weekly trial, each regular subscription and a lifetime purchase. setSubscriptionTermInformation
 * launches on the view's Main scope and builds every styled string on Dispatchers.Default into one
 * ProcessedSubscriptionTerms. It then assigns the texts on Main and hides optional lines that have
 * no content. Bullet colors are taken from colorRes when the strings are built, so a later
 * setTextColor recolors the text but not bullets already built. A new call cancels the previous
 * build, and detaching from the window cancels any build still running.
 */
package ai.fenribex.grammargpt.core.directstore.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutSubscriptionTermBinding
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.objects.SkuInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DirectStoreScreenConfig
import unnamed.ProcessedSubscriptionTerms
import unnamed.SubscriptionTermConfig
import unnamed.SubscriptionTermStringPack
import unnamed.TextViewHelper
import unnamed.findMatchingProduct
import unnamed.getColor
import unnamed.isLifetimeSku
import unnamed.isTrialSku
import unnamed.isWeeklyTrialSku

class SubscriptionTermView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var binding: LayoutSubscriptionTermBinding

    @ColorRes
    var colorRes: Int? = null

    /**
     * Runs on Main, so work launched here may touch views. onDetachedFromWindow cancels only the
     * work in flight, so the scope stays usable for later launches, including cancel-link clicks.
     */
    internal val scope by lazy { CoroutineScope(Dispatchers.Main) }

    /**
     * Build launched by the latest setSubscriptionTermInformation call, kept so the next call can
     * cancel it.
     */
    private var termJob: Job? = null

    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_subscription_term, this, false)
        addView(contentView)
        binding = LayoutSubscriptionTermBinding.bind(contentView)

        // Below API 28 the text views keep only their layout styling; the same API check picks the
        // bullet style in createBulletSpannable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val textViews: MutableList<AppCompatTextView> = mutableListOf(
                binding.tvTermPart1,
                binding.tvTermPart2,
                binding.tvTermPart3,
                binding.tvTermForTrial,
                binding.tvTermForPackagePrice,
                binding.tvTermForLifeTime,
                binding.tvTermPart5,
                binding.tvTermPart6,
                binding.tvTermPart7,
                binding.tvTermPart8,
                binding.tvTermPart9,
                binding.tvTermPart10
            )
            for (tv in textViews) {
                TextViewHelper.applyStyle(tv)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling the children stops an unfinished term build, so the text views keep whatever
        // they showed before.
        if (scope.isActive)
            scope.coroutineContext.cancelChildren()
    }

    /**
     * Returns at once, and the texts change later, after the background build. The first
     * weekly-trial SKU and the first lifetime SKU each get a line, and each SKU that is none of
     * lifetime, weekly trial or trial gets a line in the package block. A SKU that is a trial but
     * neither a weekly trial nor lifetime is shown nowhere, and any weekly-trial or lifetime SKUs
     * after the first are ignored.
     */
    fun setSubscriptionTermInformation(
        skuItems: List<SkuInfo>,
        directStoreScreenConfig: DirectStoreScreenConfig?,
        subscriptionTermConfig: SubscriptionTermConfig? = null,
        onCancelSubscriptionCallback: (() -> Unit)? = null,
        stringPack: SubscriptionTermStringPack = SubscriptionTermStringPack.DEFAULT
    ) {
        // Cancels an earlier build first, so its older texts are not written after this call's.
        termJob?.cancel()
        termJob = scope.launch {
            val thisContext = context

            // Snapshot of the caller's list, so changes the caller makes to it while the build
            // runs do not reach the background thread.
            val skuListCopy = skuItems.toList()
            // This exact, case-sensitive text is searched for in the trial and package lines to
            // place the cancel link; a line whose text lacks it gets no link.
            val cancelTextValue = thisContext.getString(stringPack.cancelSubscription)

            val processedTerms: ProcessedSubscriptionTerms =
                withContext(Dispatchers.Default) {
                    val trialSubVariant = skuListCopy.firstOrNull { it.isWeeklyTrialSku() }
                    val lifetimeVariant = skuListCopy.firstOrNull { it.isLifetimeSku() }
                    val normalSubList = skuListCopy.filterNot {
                        it.isLifetimeSku() || it.isWeeklyTrialSku() || it.isTrialSku()
                    }

                    val part1Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part1))
                    val part2Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part2))
                    val part3Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part3))
                    val part5Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part5))
                    val part6Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part6))
                    val part7Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part7))
                    val part8Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part8))
                    val part9Str =
                        createBulletSpannable(this@SubscriptionTermView, thisContext.getString(stringPack.part9))
                    // The last part is set as plain text with no bullet.
                    val part10Str = thisContext.getString(stringPack.part10)

                    var trialSpannable: SpannableString? = null
                    // Only trial and package lines get a cancel link; the lifetime line further
                    // down does not.
                    if (trialSubVariant != null) {
                        val trialStr = thisContext.getString(
                            stringPack.partForTrial,
                            trialSubVariant.formattedPrice
                        )
                        trialSpannable = createBulletSpannable(this@SubscriptionTermView, trialStr)
                        updateCancelSubscriptionSpannable(
                            this@SubscriptionTermView,
                            trialSpannable,
                            cancelTextValue
                        ) { onCancelSubscriptionCallback?.invoke() }
                    }

                    var subscriptionPackagePriceStr: SpannableStringBuilder? = null
                    if (normalSubList.isNotEmpty()) {
                        val tempBuilder = SpannableStringBuilder()
                        for (index in normalSubList.indices) {
                            val sub = normalSubList[index]

                            // Config entries without an item never match
                            val subscriptionTermConfigItem =
                                subscriptionTermConfig?.configs?.firstOrNull {
                                    val item = it.item
                                    item != null && sub.sku.productDetails.productId.contains(item)
                                }

                            val matchedProduct = directStoreScreenConfig?.findMatchingProduct(sub)

                            // The unit is lowercased only for the unitLabels lookup; with no label
                            // it is kept as written. For example, unit "Month" looks up "month"
                            // and, with no entry, stays "Month", while no config gives "".
                            val mappedUnit = (subscriptionTermConfigItem?.unit ?: "")
                                .lowercase()
                                .let { stringPack.unitLabels[it] ?: (subscriptionTermConfigItem?.unit ?: "") }

                            // Prefers the matched product's title, then its name, skipping blank
                            // ones, then the SKU's own display name.
                            val productDisplayName = matchedProduct?.title?.takeIf { it.isNotBlank() }
                                ?: matchedProduct?.name?.takeIf { it.isNotBlank() }
                                ?: sub.displayName

                            // The format arguments are the name, the price with unit, and the unit
                            // alone; formattedPrice "4.99" with unit "Month" gives "4.99/Month",
                            // and with no unit it gives "4.99/".
                            val formattedTerms = thisContext.getString(
                                stringPack.partForPackagePrice,
                                productDisplayName,
                                "${sub.formattedPrice}/${mappedUnit}",
                                mappedUnit
                            )
                            val subPackageStr = createBulletSpannable(
                                this@SubscriptionTermView,
                                formattedTerms
                            )
                            updateCancelSubscriptionSpannable(
                                this@SubscriptionTermView,
                                subPackageStr,
                                cancelTextValue
                            ) { onCancelSubscriptionCallback?.invoke() }
                            // Appending to the builder keeps each line's bullet and link spans.
                            tempBuilder.append(subPackageStr)

                            // Newlines go only between lines, so three SKUs give two separators
                            // and no trailing blank line.
                            if (index != normalSubList.lastIndex) {
                                tempBuilder.append("\n")
                            }
                        }
                        subscriptionPackagePriceStr = tempBuilder
                    }

                    var lifetimeSpannable: SpannableString? = null
                    if (lifetimeVariant != null) {
                        val lifetimeStr = thisContext.getString(
                            stringPack.partLifeTime,
                            lifetimeVariant.formattedPrice
                        )
                        lifetimeSpannable = createBulletSpannable(this@SubscriptionTermView, lifetimeStr)
                    }

                    ProcessedSubscriptionTerms(
                        headline = part1Str,
                        bodyText = part2Str,
                        termsText = part3Str,
                        trialNote = part5Str,
                        renewalText = part6Str,
                        cancelNote = part7Str,
                        privacyText = part8Str,
                        disclaimer = part9Str,
                        languageTag = part10Str,
                        trial = trialSpannable,
                        normal = subscriptionPackagePriceStr,
                        lifeTime = lifetimeSpannable,
                    )
                }

            // Runs on Main again once withContext returns, so the text views can be updated here.
            binding.tvTermPart1.text = processedTerms.headline
            binding.tvTermPart2.text = processedTerms.bodyText
            binding.tvTermPart3.text = processedTerms.termsText
            binding.tvTermPart5.text = processedTerms.trialNote
            binding.tvTermPart6.text = processedTerms.renewalText
            binding.tvTermPart7.text = processedTerms.cancelNote
            binding.tvTermPart8.text = processedTerms.privacyText
            binding.tvTermPart9.text = processedTerms.disclaimer
            binding.tvTermPart10.text = processedTerms.languageTag

            // Content needs LinkMovementMethod so that taps reach the cancel span; with null
            // content the view is hidden and its earlier text is left as it was.
            binding.tvTermForTrial.run {
                val trialContent = processedTerms.trial
                visibility = if (trialContent == null) View.GONE else View.VISIBLE
                if (trialContent != null) {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = trialContent
                }
            }

            binding.tvTermForPackagePrice.run {
                val normalSubscriptionPackagePrice = processedTerms.normal
                visibility = if (normalSubscriptionPackagePrice == null) View.GONE else View.VISIBLE
                if (normalSubscriptionPackagePrice != null) {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = normalSubscriptionPackagePrice
                }
            }

            // The lifetime line has no clickable span, so no movement method is set.
            binding.tvTermForLifeTime.run {
                val lifetimeContent = processedTerms.lifeTime
                visibility = if (lifetimeContent == null) View.GONE else View.VISIBLE
                if (lifetimeContent != null) {
                    text = lifetimeContent
                }
            }
        }
    }

    /**
     * Recolors every line's text now and stores colorRes. Cancel links read it whenever they are
     * drawn, but bullets already built keep their color until the next
     * setSubscriptionTermInformation call.
     */
    fun setTextColor(@ColorRes colorRes: Int) {
        val textViews: List<TextView> = listOf(
            binding.tvTermPart1,
            binding.tvTermPart2,
            binding.tvTermPart3,
            binding.tvTermForTrial,
            binding.tvTermForPackagePrice,
            binding.tvTermForLifeTime,
            binding.tvTermPart5,
            binding.tvTermPart6,
            binding.tvTermPart7,
            binding.tvTermPart8,
            binding.tvTermPart9,
            binding.tvTermPart10
        )
        textViews.forEach { it.setTextColor(getColor(context, colorRes)) }
        this.colorRes = colorRes
    }
}

/**
 * Adds a bullet to the whole string: on API 28 and up as a BulletSpan with a space_4 gap in the
 * view's color, below that as a literal bullet and space. Called from the Default dispatcher, it
 * reads the view's resources and colorRes but changes nothing on the view.
 */
private fun createBulletSpannable(subscriptionTermView: SubscriptionTermView, s: String): SpannableString {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val spanned = SpannableString(s)
        val bulletGapWidth = subscriptionTermView.context.resources.getDimensionPixelSize(R.dimen.space_4)
        val color =
            getColor(
                subscriptionTermView.context,
                subscriptionTermView.colorRes ?: R.color.color_daynight_black60
            )

        val bulletSpan = BulletSpan(bulletGapWidth, color)

        try {
            spanned.setSpan(
                bulletSpan,
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            // The text is returned without the bullet span
        }

        spanned
    } else {
        // Because the bullet is real text here, indexOf still finds the cancel text, just two
        // characters later.
        SpannableString("• $s")
    }
}

/**
 * Puts a CancelSubscriptionSpan over the first occurrence of s only; later occurrences stay plain,
 * and an absent s leaves the string unchanged. For example, an s of length 6 found at index 20
 * gives a span from 20 up to 26.
 */
private fun updateCancelSubscriptionSpannable(
    subscriptionTermView: SubscriptionTermView,
    termsSpannableString: SpannableString,
    s: String,
    onCancelSubscriptionCallback: () -> Unit
) {
    val start = termsSpannableString.indexOf(s)

    if (start < 0)
        return

    val end = start + s.length

    val clickableSpan = CancelSubscriptionSpan(subscriptionTermView, onCancelSubscriptionCallback)
    termsSpannableString.setSpan(
        clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
