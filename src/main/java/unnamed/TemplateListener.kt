/*
 * Declares the operations an implementer supplies for showing and clearing text, loading,
 * visibility, result views, navigation and lifecycle events. showSpannable, setState,
 * bindTemplates and onRefresh default to doing nothing and isAnimating defaults to false, so an
 * implementer needs to override only the remaining members.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.feature.home.FeatureHomeEventHandler

import android.text.SpannableString

interface TemplateListener {

    fun showText(text: String)

    fun clearInput()

    fun setVisible(isVisible: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setPlaceholder(hint: String)
    fun showSpannable(spannableStr: SpannableString) {}

    fun showResult(viewToShow: EmailViewStubs?)

    fun getVersion(): FeatureVersion

    fun setState(state: ConfigurationsState) {}

    fun bindTemplates(templates: List<EmailTemplateItem>, type: EmailTemplateItem?) {}

    fun setCallback(onFooterTypeChange: OnHomeFooterTypeChange?)

    fun navigateTo(destination: FeatureHomeEventHandler)

    fun onBack(): Unit

    fun setItemSelected(position: Int, isChecked: Boolean)
    fun isAnimating(): Boolean = false

    fun setEnabledState(enabled: Boolean)

    fun hideKeyboard()

    fun onPause()
    fun onDestroyView()
    fun onRefresh() {}
}
