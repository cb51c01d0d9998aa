/*
 * A variant of the full-plans screen that hides the "other plans" text and the back icon, and
 * makes the close icon finish the screen rather than go back.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType

import unnamed.gone

class DirectStore91Activity : DirectStore9FullPlansActivity() {

    init {
        // Runs after the superclass field initializer sets true and before setupViews reads the
        // flag.
        showOtherPlans = false
    }

    override fun getDirectStoreStyle() = DirectStoreStyle.DS_PREMIUM_9_1

    override fun setupViews() {
        super.setupViews()

        // hide back icon
        viewBinding.backIcon.gone()

        // Must follow super.setupViews, because it replaces the close listener set there.
        viewBinding.closeIcon.setOnClickListener {
            finish()
        }
    }

    override fun getStoreKey(): String = DirectStoreType.ONBOARDING.source


    fun showFullPlans(): Boolean = true
}
