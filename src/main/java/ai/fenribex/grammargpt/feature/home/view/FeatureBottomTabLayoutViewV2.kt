/*
 * A bottom tab bar whose layout inflation is deferred with post, so its binding exists only after
 * that queued block runs. selectedEndpoint is the source of truth: setSelectedItem always records
 * it but applies it only while a binding is present, and both the deferred inflation and
 * onAttachedToWindow apply it again. Detaching drops binding and attaching restores it from
 * inflatedBinding, so a selection made while detached takes effect on reattach.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewFeatureBottomTabLayoutV2Binding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.FeatureTabViewListener

class FeatureBottomTabLayoutViewV2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var tabViewListener: FeatureTabViewListener
    /**
     * Defaults to GRAMMAR, so the edit tab is highlighted if nothing is selected before inflation.
     */
    var selectedEndpoint: Endpoint = Endpoint.GRAMMAR
    private var binding: ViewFeatureBottomTabLayoutV2Binding? = null
    /**
     * Keeps the inflated views across detach; binding is the live reference and is null while
     * detached.
     */
    private var inflatedBinding: ViewFeatureBottomTabLayoutV2Binding? = null

    companion object {
        const val DEFAULT_TAB = 0
    }

    init {
        post {
            binding = ViewFeatureBottomTabLayoutV2Binding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )

            binding?.tvTabEdit?.setOnClickListener { }
            binding?.tvTabDictionary?.setOnClickListener { }
            binding?.tvTabEmail?.setOnClickListener { }
            inflatedBinding = binding
            setSelectedItem(selectedEndpoint)
        }
    }

    /**
     * Maps the endpoint to a tab. DICTIONARY and EMAIL have their own tabs, while GRAMMAR and
     * every other endpoint highlight the edit tab. The highlight itself is posted, so it runs
     * after the current message.
     */
    fun setSelectedItem(endpoint: Endpoint) {
        this.selectedEndpoint = endpoint

        binding?.let { safeBinding ->
            when (endpoint) {
                Endpoint.GRAMMAR -> post { setSelectedTab(safeBinding.tvTabEdit) }
                Endpoint.DICTIONARY -> post { setSelectedTab(safeBinding.tvTabDictionary) }
                Endpoint.EMAIL -> post { setSelectedTab(safeBinding.tvTabEmail) }
                else -> post {
                    setSelectedTab(
                        safeBinding.tvTabEdit
                    )
                }
            }
        }
    }

    fun setTabViewListener(listener: FeatureTabViewListener) {
        tabViewListener = listener
    }

    private fun setSelectedTab(selectedTextView: TextView) {}
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the deferred inflation has not run yet, inflatedBinding is null, and the posted block
        // in init applies the selection instead.
        inflatedBinding?.let {
            binding = it
            setSelectedItem(selectedEndpoint)
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // init never runs again, so onAttachedToWindow restores binding from the inflated views
        // and applies the recorded endpoint.
        binding = null
    }
}
