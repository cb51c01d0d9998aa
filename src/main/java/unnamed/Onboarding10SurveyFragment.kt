package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding10SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyOtherBinding
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.SurveyType

import android.os.Bundle
import android.view.View

import kotlin.LazyThreadSafetyMode

/**
 * Shows one survey step and binds each option from the view model's state onto the item view
 * built for it in the content layout.
 */
class Onboarding10SurveyFragment : BaseFragment(FragmentOnboarding10SurveyBinding::class.java) {

    var isSurveyShown = false
    /**
     * The lazy is unsynchronized, so the view model must not be first accessed from two threads at
     * once.
     */
    val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(
            0,
            this,
            DependencyResolver(this, 28)
        )
    )
    var surveyType: SurveyType = SurveyType.PERSONA
    val itemViews = ArrayList<View>()
    var items: List<SurveyOption> = emptyList()

    override fun onViewCreated(bundle: Bundle?) {
        // getInt returns 0 when the key is missing but arguments exist. The default 3 applies only
        // when there are no arguments at all.
        val stepIndex = arguments?.getInt("ARG_POSITION") ?: 3
        // Every step other than SURVEY_PERSONA is treated as the purpose survey.
        surveyType = if (Onboarding10Step.Companion.fromStepIndex(stepIndex) == Onboarding10Step.SURVEY_PERSONA) SurveyType.PERSONA else SurveyType.PURPOSE

        bindWithStateFlow(getViewModel().uiState) { state ->
            items = state.surveyOptions
            // A new view, or a different number of options, gets one item view per option in the
            // content layout, so each option has its view at its own index.
            val container = binding?.contentLayout
            if (container != null && container.childCount != items.size) {
                container.removeAllViews()
                itemViews.clear()
                items.forEach { item ->
                    val view = if (item.isOther) ItemOnboarding10SurveyOtherBinding.inflate(layoutInflater, container, false).root
                    else ItemOnboarding10SurveyBinding.inflate(layoutInflater, container, false).root
                    container.addView(view)
                    itemViews.add(view)
                }
            }
            // Items are paired with views by index; without a content layout there are no views
            // and nothing is bound.
            items.forEachIndexed { index, item ->
                val view = itemViews.getOrNull(index) ?: return@forEachIndexed
                if (item.isOther) bindOtherItem(view, item, state) else bindItem(view, item)
            }
        }
    }

    fun getViewModel(): Onboarding10ViewModel = viewModelLazy.value as Onboarding10ViewModel

    fun bindOtherItem(view: View, item: SurveyOption, state: Onboarding10UiState) {
        val otherBinding = ItemOnboarding10SurveyOtherBinding.bind(view)

        // Avoid overriding text the user is currently typing

        if (!otherBinding.otherEditText.hasFocus() &&
            otherBinding.otherEditText.text.toString() != state.otherText
        ) {
            // Because the text is compared first, the same state re-emitted does not reset the
            // field or move the cursor.
            otherBinding.otherEditText.setText(state.otherText)
            // The cursor goes to the end, clamped to the field's actual length so setSelection
            // stays in range.
            otherBinding.otherEditText.setSelection(state.otherText.length.coerceAtMost(otherBinding.otherEditText.text?.length ?: 0))
        }

        // Hiển thị lỗi inline
        if (state.otherErrorResId != null) {
            otherBinding.tvError.text = getString(state.otherErrorResId)
            otherBinding.tvError.show()
        } else
            otherBinding.tvError.hide()

        // Đổi màu viền khi có lỗi
        otherBinding.otherEditText.setBackgroundResource(
            if (state.otherErrorResId != null) R.drawable.bg_daynight_white_radius_16_border_red
            else if (item.isSelected) R.drawable.bg_daynight_white_radius_16_border_green
            else R.drawable.bg_daynight_white_radius_16_border_gray
        )
    }

    fun bindItem(view: View, item: SurveyOption) {
        val itemBinding = ItemOnboarding10SurveyBinding.bind(view)
        itemBinding.optionText.text = getString(item.labelRes)
        // Persona options show their own icon. Other survey types show a checked or unchecked mark
        // that follows the selection.
        if (surveyType == SurveyType.PERSONA)
            itemBinding.imgIcon.loadDrawableResource(item.icon)
        else
            itemBinding.imgIcon.loadDrawableResource(if (item.isSelected) R.drawable.ic_checked else R.drawable.ic_unchecked)

        // Outline bao quanh mỗi item khi được chọn (White Interior + Green Outer)
        itemBinding.root.setBackgroundResource(if (item.isSelected) R.drawable.bg_daynight_white_radius_16_border_green else R.drawable.bg_daynight_white_radius_16_border_gray)
    }

}
