package ai.fenribex.grammargpt.feature.expandshorten

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentExpandOutputBinding
import android.os.Bundle

class ExpandOutputFragment : FreeUsageFragment<FragmentExpandOutputBinding>(FragmentExpandOutputBinding::class.java) {

    var output: String = ""
    var type: String = ""
    var explanation: String? = null

    override fun initViews() {

    }

    override fun onAdsResume() {
    }

    override fun onCreate2(savedInstanceState: Bundle?) {
        arguments?.apply {
            getString("INPUT", "")
            // Missing OUTPUT or TYPE arguments fall back to an empty string, while EXPLANATION
            // stays null when absent.
            output = getString("OUTPUT", "")
            type = getString("TYPE", "")
            explanation = getString("EXPLANATION")
        }
        // The block shows the output as read here, so later changes to output are not picked up.
        val text = output
        val block = { updateUI(text) }
        // Only touch the views while the fragment is attached and shown
        if (isAdded && isVisible) {
            try {
                block()
            } catch (e: Exception) {
            }
        }
    }
}
