package com.android.gmkeyboard.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * A panel shown inside the keyboard that inflates its own view binding when it is built; it
 * starts observing its data once it is attached to the keyboard window.
 */
abstract class BaseKeyboard<VB : ViewBinding>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var binding: VB? = null

    init {
        binding = createBinding()
        initView()
    }

    protected abstract fun createBinding(): VB

    /** Sets up the inflated views. */
    open fun initView() {}

    /** Starts collecting the panel's state; called when the panel is attached. */
    open fun setupDataObserver() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupDataObserver()
    }
}
