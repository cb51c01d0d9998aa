package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.ui.decoration.SpaceItemDecoration
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium4NewBinding
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import unnamed.BaseSkuAdapter
import unnamed.applyFullEdgeToEdge
import unnamed.setStatusBarColor

class DirectStorePremium4NewActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium4NewBinding>(ActivityDirectStorePremium4NewBinding::class.java) {
    override fun shouldShowStore(): Boolean {
        return false
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_ONBOARDING_4_1
    }

    override fun onSkuSelected(skuInfo: SkuInfo) {
        super.onSkuSelected(skuInfo)
        binding.actionButton.root.isEnabled = false
    }


    private val adapter by lazy {
        Premium4NewAdapter(getDirectStoreConfig())
    }

    override fun setupViews() = with(binding) {
        root.applyFullEdgeToEdge(this@DirectStorePremium4NewActivity)
        setStatusBarColor(R.color.bg_onboarding2)

        imgClose.setOnClickListener {
            finish()
        }
        actionButton.apply {
            txtTitle.setText(R.string.continue_str)
            txtTitle.gravity = Gravity.CENTER
            imgClose.visibility = View.GONE
            viewBackground.setBackgroundResource(R.drawable.bg_ultramarine_blue_corners_8)
            root.setOnClickListener {
                currentSkuAdapter?.getSelectedSku()?.let { purchase(it) }
            }
        }

        txtPolicies.setOnClickListener {
            openPrivacyPolicy()
        }
        txtTerms.setOnClickListener {
            openTermsOfUse()
        }
    }

    override fun selectSkuIndex(index: Int) {
        adapter.setSelected(index)
    }

    override fun getStoreKey(): String {
        return DirectStoreType.ONBOARDING.source
    }

    override fun getStoreData(): BaseSkuAdapter {
        return adapter
    }

    override fun getRecyclerView(): RecyclerView {
        val rcvPlan = binding.recyclerView
        if (rcvPlan.itemDecorationCount == 0) {
            val spacing = rcvPlan.context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
            val height = rcvPlan.context?.resources?.getDimension(R.dimen.space_32)?.toInt() ?: 0
            // The first plan sits below the header space, the others one line apart.
            rcvPlan.addItemDecoration(SpaceItemDecoration { position, rect ->
                rect.top = if (position == 0) height else spacing
            })
        }
        return rcvPlan
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }
}
