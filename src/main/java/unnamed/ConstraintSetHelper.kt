package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** Edits the constraints of this layout's children in [block] and applies them. */
fun ConstraintLayout.applyConstraint(block: ConstraintSet.() -> Unit) {
    ConstraintSet().also {
        it.clone(this)
        it.block()
        it.applyTo(this)
    }
}

/** Spans [view] from the parent's start to its end. */
fun ConstraintSet.constrainToParent(view: View) {
    connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
}

object ConstraintSetHelper {
    fun applyConstraints(layout: ConstraintLayout, block: ConstraintSet.() -> Unit) = layout.applyConstraint(block)

    fun connectToParent(set: ConstraintSet, view: View) = set.constrainToParent(view)
}

fun ConstraintLayout.applyConstraints(block: ConstraintSet.() -> Unit) = applyConstraint(block)

fun ConstraintLayout.setupConstraints(block: ConstraintSet.() -> Unit) = applyConstraint(block)

fun ConstraintSet.clearConstraints(view: View) = clear(view.id)

fun ConstraintSet.connectToParent(view: View) = constrainToParent(view)

fun ConstraintSet.clearEnd(view: View) = clear(view.id, ConstraintSet.END)

fun ConstraintSet.setMarginStart(view: View, margin: Int) = setMargin(view.id, ConstraintSet.START, margin)

fun ConstraintSet.setMarginEnd(view: View, margin: Int) = setMargin(view.id, ConstraintSet.END, margin)
