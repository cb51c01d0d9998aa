package unnamed

import ai.fenribex.grammargpt.feature.home.view.ToneLengthOptionView
import android.view.View

/** Listener type that ActionVoiceScanView takes (its voice, scan and paste buttons). */
interface ActionVoiceScanListener

/** Listener type that ActionWithUpgradeMessageView.setListener takes. */
interface UpgradeMessageListener

/** Listener type that FeatureSelectOptionView.setListener takes. */
interface FeatureSelectListener

/** Length and tone pickers of ToneLengthOptionView. */
interface ToneLengthListener {
    fun onLengthSelectClick()
    fun onToneSelectClick()
}

/** Click on ToneLengthOptionView's length row (which 0) or tone row (which 1). */
class ToneOptionClickListener(private val view: ToneLengthOptionView, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = view.listener ?: return
        if (which == 0) listener.onLengthSelectClick() else listener.onToneSelectClick()
    }
}

/** Listener type of the home bottom tab bar's edit tab. */
interface FeatureTabViewListener

/** Listener type that FeatureTabLayoutViewV2.setTabViewListener takes. */
interface TabViewListener

/** A title row of the modification options list. */
class TitleModel(val title: String)
