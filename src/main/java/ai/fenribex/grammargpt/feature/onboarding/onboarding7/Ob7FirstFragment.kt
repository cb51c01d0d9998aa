/*
 * A static onboarding page: BaseFragment inflates its binding and setupView adds no behaviour.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding7

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7FirstBinding
import android.os.Bundle

class Ob7FirstFragment :
    BaseFragment<FragmentOb7FirstBinding>(FragmentOb7FirstBinding::class.java) {
    override fun setupView(savedInstanceState: Bundle?) = Unit
}
