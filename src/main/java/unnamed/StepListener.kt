package unnamed

import ai.fenribex.grammargpt.ui.email.EmailStep

/** Told when the email composer's step button is tapped. */
fun interface StepListener {
    fun onStepClick(step: EmailStep)
}
