/*
 * Turns the full-plans store into a bottom-up onboarding screen with the DS_PREMIUM_9_1 style. It
 * hides the plan-list heading and the back button, and its close button finishes without setting a
 * result.
 */
package ai.fenribex.grammargpt.ui.direct_store.directstore91

import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType

class DirectStore91Activity : DirectStore9FullPlansActivity() {

    override fun getDSType(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_PREMIUM_9_1
    }

    init {
        // Runs after the parent's field initializer sets true and before onViewCreated reads the
        // flag, so tvOtherPlans ends up hidden.
        isShowTextPlan = false
    }

    override fun isBottomUpActivity(): Boolean {
        return true
    }

    override fun onViewCreated() {
        super.onViewCreated()
        viewbinding.apply {
            ivBack.gone()
            icClose.setOnClickListener {
                finish()
            }
        }
    }
}
