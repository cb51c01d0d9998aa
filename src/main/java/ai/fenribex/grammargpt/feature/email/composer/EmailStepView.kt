package ai.fenribex.grammargpt.feature.email.composer

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ai.fenribex.grammargpt.ui.email.EmailStep
import unnamed.StepListener

/**
 * Shows a step counter and a next/finish button, and reports clicks with the displayed step to a
 * StepListener. The step is fixed at RECEIVER when the view is created.
 */
class EmailStepView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defaultStyle: Int = 0
) : FrameLayout(context, attributeSet, defaultStyle) {

    companion object {
        const val DEFAULT_STEP = 0
    }

    private val stepText: TextView?
    private val nextButton: TextView?
    private var listener: StepListener? = null
    /**
     * Declared val, so the view always displays and reports RECEIVER.
     */
    private val step: EmailStep = EmailStep.RECEIVER

    init {
        inflate(context, R.layout.layout_email_step_view, this)
        nextButton = findViewById<TextView?>(R.id.txtNext).apply {
            // The click passes the current step to the listener; with no listener set, the click
            // is ignored.
            this?.setOnClickListener { listener?.onStepClick(step) }
        }
        stepText = findViewById(R.id.txtStep)
        setStep(step)
    }

    private fun setStep(step: EmailStep) {
        stepText?.apply {
            // The counter is the ordinal plus one over the number of EmailStep values; for
            // example, ordinal 0 among three values formats 1 and 3.
            this.text =
                String.format(
                    resources.getString(R.string.step_format),
                    step.ordinal + 1,
                    EmailStep.values().size
                )
        }
        // TONE gets the finish label; every other step shows next.
        @StringRes val text = when (step) {
            EmailStep.TONE -> R.string.finish
            else -> R.string.next
        }
        nextButton?.setText(text)
    }

    fun setListener(newListener: StepListener) {
        // Replaces any earlier listener; only one is notified.
        listener = newListener
    }

}
