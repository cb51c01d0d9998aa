/*
 * Handles a CompoundButton check change in one of two ways, set by mode. Mode 0 treats the view as
 * a Chip and routes the change through its group before forwarding it to chip.i. Any other value
 * stores it as the auto-detect flag of an EmailConfigurationsView.
 */
package unnamed

import ai.fenribex.grammargpt.feature.email.view.EmailConfigurationsView

import android.view.View
import android.widget.CompoundButton

import com.google.android.material.chip.Chip

class CheckedChangeListener2(
    val view: View,
    val mode: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val chip = view as Chip
                val internalListener = chip.j
                if (internalListener != null) {
                    val group = (internalListener as b91).b as LB
                    // Checking calls group.a, and unchecking calls group.e with group.b; group.d
                    // runs only if that call returns true.
                    if (if (isChecked) {
                            group.a(chip)
                        } else {
                            group.e(chip, group.b)
                        }
                    ) {
                        group.d()
                    }
                }
                chip.i?.onCheckedChanged(buttonView, isChecked)
            }

            else -> {
                val emailView = view as EmailConfigurationsView

                emailView.state = emailView.state.copy(autoDetect = isChecked)
                emailView.listener?.onAutoDetectChanged(isChecked)
            }
        }
    }
}
