/*
 * Runs once, on the first layout pass after it is registered, to switch from the keyboard view to
 * the main menu. When the larger width and larger height of the two views are both positive, it
 * shows the menu and starts a day- or night-colored reveal over the keyboard view, the menu and
 * the top bar's sized layers. A RevealEndAction built from the keyboard view, binding, IME and top
 * bar is passed to the reveal. Otherwise the switch happens at once without animation.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.GrammarRevealView
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.ui.menu.MainMenuKeyboard
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTopBarV2View
import android.view.View
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.main.GmKeyboardView

class KeyboardLayoutListener(
    private val mainMenu: MainMenuKeyboard,
    private val gmKeyboardView: GmKeyboardView,
    private val binding: LayoutKeyboardBinding,
    private val ime: KeyboardIME,
    private val topBar: KeyboardTopBarV2View,
    private val revealView: GrammarRevealView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int
    ) {
        // Removing the listener first keeps later layout passes from running the switch again.
        view?.removeOnLayoutChangeListener(this)
        mainMenu.apply {
            // Because the larger of each dimension is used, a menu still measured at 0 can proceed
            // when the keyboard view has a size.
            val menuKeyboardWidth = if (this.width > gmKeyboardView.width) {
                this.width
            } else {
                gmKeyboardView.width
            }
            val menuKeyboardHeight = if (this.height > gmKeyboardView.height) {
                this.height
            } else {
                gmKeyboardView.height
            }

            if (menuKeyboardWidth > 0 && menuKeyboardHeight > 0) {
                this.setVisibility(View.VISIBLE)

                // All layers share one horizontal reveal point at 45% of the top bar width, for
                // example 450 px on a 1000 px bar.
                val revealCenterX = topBar.width * 0.45f
                val targets = mutableListOf<RevealTarget>()
                targets.add(
                    RevealTarget(
                        view = gmKeyboardView,
                        eraseTarget = false,
                        revealCenterXFraction = 0.45f
                    )
                )
                targets.add(
                    RevealTarget(
                        view = mainMenu,
                        eraseTarget = true,
                        revealCenterXFraction = 0.45f
                    )
                )
                // Layers with zero width or height are skipped, which also keeps the division
                // below from using a zero width.
                topBar.predictionLayerViews.forEach { target ->
                    if (target.width > 0 && target.height > 0) {
                        // Turns the shared point into this view's width fraction: 450/900 gives
                        // 0.5, and 450/10000 = 0.045 is raised to 0.05. There is no upper clamp,
                        // so a 300 px view gets 1.5.
                        val center = (revealCenterX / target.width).coerceAtLeast(0.05f)
                        targets.add(
                            RevealTarget(
                                view = target,
                                eraseTarget = false,
                                revealCenterXFraction = center
                            )
                        )
                    }
                }
                val menuLayer = topBar.menuLayerView
                if (menuLayer.width > 0 && menuLayer.height > 0) {
                    val center = (revealCenterX / menuLayer.width).coerceAtLeast(0.05f)
                    targets.add(
                        RevealTarget(
                            view = menuLayer,
                            eraseTarget = true,
                            revealCenterXFraction = center
                        )
                    )
                }
                // The reveal view receives its own copy of the target list.
                val targetsSnapshot = targets.toList()

                val revealColor = if (ime.isNightMode()) {
                    R.color.keyboard_tab_color_dark
                } else {
                    R.color.keyboard_tab_color
                }
                revealView.show(
                    ContextCompat.getColor(ime, revealColor),
                    targetsSnapshot,
                    RevealEndAction(
                        gmKeyboardView,
                        binding,
                        ime,
                        topBar,
                    )
                )
            } else {
                // With neither view sized, the container takes the tab background color, the
                // keyboard view leaves the layout, and the menu appears directly.
                binding.flKeyboardContainer.setBackgroundColor(ime.getTabBackgroundColor())
                gmKeyboardView.visibility = View.GONE
                this.setVisibility(View.VISIBLE)
            }
        }
    }
}
