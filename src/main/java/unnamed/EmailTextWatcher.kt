/*
 * Keeps the home fragment's view model input text in step with an email field and reacts only when
 * the text actually changes. On a change it toggles the description marquee and refreshes the
 * upgrade view. For users who are not subscribed, it shows the free-usage limit popup when the
 * focused text grows past a minimum length. lastLength is a shared mutable counter that carries
 * the previous length from one call to the next.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailV2SectionBinding
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import kotlin.jvm.internal.Ref

class EmailTextWatcher(
    @JvmField val fragment: FeatureHomeV2Fragment,
    @JvmField val binding: LayoutHomeEmailV2SectionBinding,
    @JvmField val editText: AppCompatEditText,
    @JvmField val isSubscribed: Boolean,
    @JvmField val minLength: Int,
    @JvmField val lastLength: Ref.IntRef
) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    
    override fun afterTextChanged(s: Editable?) {
        val newText = s?.toString().orEmpty()
        // Comparing with the stored text first means an unchanged text triggers no view updates
        // and no popup.
        if (newText != fragment.viewModel.inputText) {
            fragment.viewModel.inputText = newText
            if (fragment.viewModel.inputText.isNullOrEmpty()) {
                binding.tvEmailDescriptionMarquee.hide()
            } else {
                binding.tvEmailDescriptionMarquee.show()
            }
            fragment.updateUpgradeViewVisibility()
            val currentLength = s?.length ?: 0
            if (editText.hasFocus() && !isSubscribed) {
                // The popup appears only when the length is above minLength and larger than at the
                // previous change. For example, with minLength 100 and lastLength 120, typing to
                // 121 shows it, but deleting to 119 does not.
                if (currentLength > minLength && currentLength > lastLength.element) {
                    FreeUsageFragment.showLimitPopup(
                        context = fragment,
                        endpoint = Endpoint.EMAIL,
                        usageLimit = currentLength
                    )
                }
            }
            // This is updated even when the field is unfocused or the user is subscribed, so
            // growth is always measured against the latest length.
            lastLength.element = currentLength
        }
    }
}
