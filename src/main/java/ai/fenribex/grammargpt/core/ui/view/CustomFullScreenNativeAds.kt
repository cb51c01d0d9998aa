package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.databinding.NativeAdFullscreenViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/** The full-screen native ad: the ad views, a close listener, and the delay before the close button shows. */
class CustomFullScreenNativeAds @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val binding = NativeAdFullscreenViewBinding.inflate(LayoutInflater.from(context)).also { addView(it.root) }
    val timeoutMillis: Long = 3000L
    private var listener: (() -> Unit)? = null

    init {
        binding.icClose.setOnClickListener { listener?.invoke() }
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }
}
