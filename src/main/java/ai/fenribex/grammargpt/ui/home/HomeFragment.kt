/*
 * Builds the home screen: a two-column grid of feature tiles, each tap leading to its own screen
 * and an analytics event, plus a time-limited discount banner for non-premium users. The banner
 * state lives in the default shared preferences, where a first-run timestamp opens a one-day
 * window and a purchased flag closes it. setupView creates the adapter, wires its claim, item and
 * countdown callbacks, then runs handleDiscountBanner before attaching the adapter and grid
 * layout. A successful store result, or a purchase reported through hasPurchases, refreshes the
 * header and hides the banner, but only the store result stores the purchased flag.
 */
package ai.fenribex.grammargpt.ui.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.RatingReviewFragment
import ai.fenribex.grammargpt.databinding.FragmentHomeV2Binding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.ui.home.adapters.HomeAdapter
import ai.fenribex.grammargpt.utils.FirstRunHelper
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration

import android.app.Activity
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.extension.getDefaultPreferences
import co.solvaza.library.extension.verifyValue

import java.util.concurrent.TimeUnit

import unnamed.AnalyticsTracker
import unnamed.BackgroundBuilder
import unnamed.DirectStoreBundleBuilder
import unnamed.DirectStoreNavigator
import unnamed.DiscountConfigHolder
import unnamed.HomeItem
import unnamed.NavigationUtil
import unnamed.PreferenceUtil

class HomeFragment :
    RatingReviewFragment<FragmentHomeV2Binding>(FragmentHomeV2Binding::class.java) {
    /**
     * Stays null until setupView runs, so every banner call before then goes through a safe call
     * and does nothing.
     */
    private var homeAdapter: HomeAdapter? = null

    // Reads a stored value by the key's name, falling back to the default on a missing value or any error
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> readPreference(key: SharedPreferenceKey, defaultValue: T): T {
        // Starts as the default, so any failure below still returns a usable value.
        var result: Any = defaultValue
        try {
            val name = key.name
            val preferences = fetchPreference().context.getDefaultPreferences()
            // The reified type picks the matching typed getter, and types outside these six return
            // the default unread.
            val value: Any? = when (T::class) {
                Int::class -> preferences.getInt(name, defaultValue as Int)
                Long::class -> preferences.getLong(name, defaultValue as Long)
                Boolean::class -> preferences.getBoolean(name, defaultValue as Boolean)
                String::class -> preferences.getString(name, defaultValue as String)
                Float::class -> preferences.getFloat(name, defaultValue as Float)
                // A string set is read with a null default, so a missing key gives null and the
                // default passed in is kept.
                Set::class -> preferences.getStringSet(name, null)
                else -> defaultValue
            }
            // A value that reaches here is stored as the result only after verifyValue returns; if
            // verifyValue throws, the empty catch leaves the default in place.
            if (value != null) {
                value.verifyValue()
                result = value
            }
        } catch (e: Exception) {
        }
        // The cast holds because each getter above returns the same type as T, or the default,
        // which is already a T.
        return result as T
    }

    private fun handleDiscountBanner() {
        val isFirstRun = FirstRunHelper.isFirstRun()
        if (isPremiumAccount()) return
        val discountConfig = DiscountConfigHolder.getConfig()
        // Only an explicit false in the config stops the banner; a null config lets the checks go
        // on.
        if (discountConfig?.isEnable == false) return
        // The banner window is one day, which is 86,400,000 ms.
        val delay = TimeUnit.DAYS.toMillis(1)
        // On first run the start of the window is stored now, and the countdown shows the full
        // day.
        if (isFirstRun) {
            markFirstTimeShowDiscountBanner()
            homeAdapter?.showDiscountBanner(delay)
        } else {
            val isOnPurchase =
                readPreference(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, false)
            if (isOnPurchase) {
                homeAdapter?.hideDiscountBanner()
            } else {
                val lastTimeShowDiscountBanner =
                    readPreference(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER, 0L)
                // Zero means no start time was ever stored, so no window is open and the banner
                // stays hidden.
                if (lastTimeShowDiscountBanner == 0L) {
                    homeAdapter?.hideDiscountBanner()
                } else {
                    // For example, a start stored 20 hours ago gives a difference of 72,000,000 ms
                    // and leaves 14,400,000 ms, four hours, on the countdown; after 24 hours the
                    // banner is hidden.
                    val differenceTime = System.currentTimeMillis() - lastTimeShowDiscountBanner
                    if (differenceTime <= delay) {
                        val left = delay - differenceTime
                        homeAdapter?.showDiscountBanner(if (left > 0L) left else 0L)
                    } else {
                        homeAdapter?.hideDiscountBanner()
                    }
                }
            }
        }
    }

    /**
     * Records the start of the one-day window that handleDiscountBanner measures against.
     */
    private fun markFirstTimeShowDiscountBanner() {
        PreferenceUtil.save(
            fetchPreference(),
            SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
            System.currentTimeMillis()
        )
    }

    /**
     * Stored so that later runs of handleDiscountBanner hide the banner whatever the timer shows.
     */
    private fun markOnPurchaseFromDiscount() {
        PreferenceUtil.save(fetchPreference(), SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, true)
    }

    /**
     * Maps a tile's endpoint to a navigation action and then logs the matching event. SYNONYM and
     * ANTONYM share one destination, as do EXPAND and SHORTEN, and any other endpoint does
     * nothing.
     */
    private fun onHomeItemClickListener(homeItem: HomeItem) {
        when (homeItem.endpoint) {
            Endpoint.GRAMMAR -> {
                NavigationUtil.navigate(this, R.id.home_fragment_to_grammar_check_fragment)
                AnalyticsTracker.DEFAULT.grammarOpened()
            }

            Endpoint.REPHRASE -> {
                NavigationUtil.navigate(this, R.id.home_fragment_to_rephrase_fragment)
                AnalyticsTracker.DEFAULT.rephraseOpened()
            }

            Endpoint.EMAIL -> {
                NavigationUtil.navigate(this, R.id.home_fragment_to_email_fragment)
                AnalyticsTracker.DEFAULT.emailOpened()
            }

            Endpoint.SYNONYM, Endpoint.ANTONYM -> {
                NavigationUtil.navigate(this, R.id.action_homeFragment_to_synonymFragment)
                AnalyticsTracker.DEFAULT.synonymOpened()
            }

            Endpoint.DICTIONARY -> {
                NavigationUtil.navigate(this, R.id.action_homeFragment_to_dictionaryFragment)
                AnalyticsTracker.DEFAULT.dictionaryOpened()
            }

            Endpoint.EXPAND, Endpoint.SHORTEN -> {
                NavigationUtil.navigate(this, R.id.home_fragment_to_expand_shorten_fragment)
                AnalyticsTracker.DEFAULT.expandOpened()
            }

            else -> {}
        }
    }

    /**
     * Registered in a property initializer, because the Activity Result API needs launchers
     * registered before the fragment starts. The discount claim and the header upgrade button both
     * use it, so a RESULT_OK from either one sets the purchased-from-discount flag.
     */
    private val resultDirectStore =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                viewbinding?.headerView?.refresh()
                homeAdapter?.hideDiscountBanner()
                markOnPurchaseFromDiscount()
            }
        }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun showDirectStoreDiscount() {
        context?.let {
            DirectStoreNavigator.DEFAULT.show(
                it,
                DirectStoreFrom.DISCOUNT,
                resultDirectStore,
                source = DirectStoreType.DISCOUNT.source
            )
        }
    }

    /**
     * Unlike the store launcher, this path does not store the purchased flag.
     */
    override fun hasPurchases(isPurchase: Boolean) {
        super.hasPurchases(isPurchase)
        if (isPurchase) {
            viewbinding?.headerView?.refresh()
            homeAdapter?.hideDiscountBanner()
        }
    }

    /**
     * The rating dialog is checked again on every resume, not only on the first one.
     */
    override fun onResume() {
        super.onResume()
        showRatingReviewDialogIfNeeded()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        context?.let { context ->
            viewbinding?.apply {
                rcvHome.run {
                    // Six tiles in a fixed order. The dictionary and expand tiles take a fifth
                    // argument read from their first-time preference, which is true when that
                    // preference is unset.
                    val homeItems = arrayOf(
                        HomeItem(
                            context.getString(R.string.grammar_check),
                            R.drawable.ic_grammar_check_symbol,
                            Endpoint.GRAMMAR,
                            context.getString(R.string.check_correct_grammatical_errors),
                        ),
                        HomeItem(
                            context.getString(R.string.paraphrase),
                            R.drawable.ic_repharse_symbol,
                            Endpoint.REPHRASE,
                            context.getString(R.string.restating_a_paragraph_in_your_own_words),
                        ),
                        HomeItem(
                            context.getString(R.string.dictionary),
                            R.drawable.ic_dictionary,
                            Endpoint.DICTIONARY,
                            context.getString(R.string.your_handy_english_dictionary_right_here),
                            readPreference(
                                SharedPreferenceKey.BOOL_IS_FIRST_TIME_DICTIONARY,
                                true,
                            ),
                        ),
                        HomeItem(
                            context.getString(R.string.expand_shorten),
                            R.drawable.ic_expand_shorten_symbol,
                            Endpoint.EXPAND,
                            context.getString(R.string.expand_or_shorten_your_block_of_writing),
                            readPreference(
                                SharedPreferenceKey.BOOL_IS_FIRST_TIME_EXPAND_SHORTEN,
                                true,
                            ),
                        ),
                        HomeItem(
                            context.getString(R.string.word_relations),
                            R.drawable.ic_word_relation_symbol,
                            Endpoint.SYNONYM,
                            context.getString(R.string.find_word_s_synonyms_or_antonyms_with_example),
                        ),
                        HomeItem(
                            context.getString(R.string.email_composer),
                            R.drawable.ic_email_composer_symbol,
                            Endpoint.EMAIL,
                            context.getString(R.string.generate_professional_email_with_simple_inputs),
                        ),
                    )
                    // The countdown-finished callback hides the banner from inside the adapter
                    // once the timer runs out.
                    homeAdapter = HomeAdapter(listHomeItems = homeItems.filterNotNull().toMutableList()).apply {
                        setOnClaimClickListener {
                            showDirectStoreDiscount()
                        }
                        setOnItemClickListener(::onHomeItemClickListener)
                        setOnFinishCountDownBannerListener {
                            hideDiscountBanner()
                        }
                    }
                    // Runs after homeAdapter is assigned, since each of its show and hide calls
                    // goes through that field.
                    handleDiscountBanner()
                    adapter = homeAdapter
                    val gridLayoutManager = GridLayoutManager(context, 2)
                    gridLayoutManager.orientation = RecyclerView.VERTICAL
                    // On the two-column grid, view type 1 spans both columns and view type 0 takes
                    // one; any other type returns -1.
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int =
                            when (adapter?.getItemViewType(position)) {
                                1 -> 2
                                0 -> 1
                                else -> -1
                            }
                    }
                    layoutManager =
                        gridLayoutManager
                    // The check keeps a second spacing decoration from stacking on the same
                    // RecyclerView if setupView runs again.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(
                            GridSpacingItemDecoration(
                                2,
                                0,
                                0,
                                true,
                            ),
                        )
                    }
                }

                // Builds a rounded background whose corner radius is the space_16 dimension,
                // converted to pixels as a float.
                grammarButtonViewContainer.background = BackgroundBuilder.DEFAULT.createBackground(
                    color = ContextCompat.getColor(context, R.color.zomp),
                    cornerRadius = grammarButtonViewContainer.resources.getDimensionPixelSize(R.dimen.space_16).toFloat()
                )

                // The upgrade icon opens the store as UPGRADE, with the home source passed in a
                // bundle, and its result goes to the same launcher as the discount claim.
                headerView.mBinding.icRight.setOnClickListener {
                    context.let {
                        DirectStoreNavigator.DEFAULT.show(
                            it,
                            DirectStoreFrom.UPGRADE,
                            resultDirectStore,
                            DirectStoreBundleBuilder().apply {
                                setSource(
                                    DirectStoreFrom.HOME.source
                                )
                            }.build(),
                        )
                    }
                }
            }
        }
    }
}
