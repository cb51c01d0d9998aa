/*
 * Abstract base for a store screen that reports it should show only when the user is not premium.
 * setupViews reads the direct-store config and either hides the close button and continue label so
 * setupRandomButtonVisibility can change them after passTime, or sets them from config flags. It
 * then wires four clickable views and asks the subclass to load the header. fadeOutContinue reads
 * visibility that setupViews must already have set.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo

abstract class DirectStore61Activity : CommonBaseDirectStoreActivity<ActivityDirectStore61Binding>(
    ActivityDirectStore61Binding::class.java
) {
    val viewModel by lazy(StoreActivityFunction(this, 1))

    override fun shouldShowStore(): Boolean {
        return isPremium().not()
    }

    override fun getStoreData(): BasePremiumAdapter {
        // A lazy value of any other type fails here with ClassCastException.
        return viewModel as PremiumDs6Adapter
    }

    override fun getRecyclerView(): RecyclerView {
        val recyclerView = requireBinding().rcvPackagePrice
        // Decoration is added only while none exists, so repeated calls do not stack spacing; with
        // a null context each dimension falls back to 0.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                DecorationWrapper(
                    PageIndicatorCallback(
                        recyclerView.context?.resources?.getDimension(R.dimen.ds6_offset_horizontal)?.toInt() ?: 0,
                        recyclerView.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0,
                        0,
                        0.toByte()
                    )
                )
            )
        }


        return recyclerView
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        // The selected SKU is not read; the label reflects premium status alone.
        requireBinding().tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
    }

    override fun setupViews() {
        // With no config, visibility stays as laid out, but the text and click handlers below are
        // still set.
        getDirectStoreConfig()?.let { config ->
            if (config.isCloseDsRandomly() == true) {
                val passTime = config.getTimeShowButton()
                val binding = requireBinding()
                binding.icClose.visibility = View.GONE
                binding.tvContinue.visibility = View.GONE
                setupRandomButtonVisibility(
                    passTime,
                    SetViewVisibleAction(binding, 0),
                    DispatchingFunction0(7, this, binding),
                    SetViewVisibleAction(binding, 1),
                    StoreActivityFunction(this, 0)
                )
            } else {
                // A null flag counts as false, so the view becomes GONE.
                requireBinding().icClose.visibility = if (config.getShowCloseButton() == true) View.VISIBLE else View.GONE
                requireBinding().tvContinue.visibility = if (config.getShowTitleLimitVersion() == true) View.VISIBLE else View.GONE
                // Called after both visibilities are set, because fadeOutContinue decides from
                // them.
                fadeOutContinue(false)
            }
        }

        requireBinding().tvContinue.setText(if (isPremium()) R.string.continue_str else R.string.continue_limited_version)
        // Listener indexes 0 to 3 tell the four views apart.
        requireBinding().icClose.setOnClickListener(StoreClickListener(this, 0))
        requireBinding().tvContinue.setOnClickListener(StoreClickListener(this, 1))
        requireBinding().policiesText.setOnClickListener(StoreClickListener(this, 2))
        requireBinding().termsText.setOnClickListener(StoreClickListener(this, 3))

        requireBinding().ivHeaderBackground.let {
            loadHeaderBackground(it)
        }
    }

    override fun selectSkuIndex(index: Int) {

    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    fun fadeOutContinue(scroll: Boolean){
        val binding = requireBinding()
        // Acts only when close is not visible but continue is, e.g. config hides close and shows
        // the label; the action runs 100 ms later.
        if (binding.icClose.visibility != View.VISIBLE && binding.tvContinue.visibility == View.VISIBLE) {
            binding.tvContinue.postDelayedAction(100L, DispatchFunction02(this, scroll, binding, 0))
        }
    }

    abstract fun loadHeaderBackground(headerImage: AppCompatImageView)

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // On API level 26 the orientation is left unchanged; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT != 26){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


}
