/*
 * A horizontal row of paraphrase style chips. It builds a list of ExecutiveCrossParaphraseParam
 * (an optional user-custom style made from saved preferences, plus five fixed styles). It then
 * moves the style stored as the latest option to the front and adds one CrossParaphraseText per
 * entry. Tapping a chip passes its param to OnParaphraseCallback, and the separate button asks for
 * the paraphrase bottom sheet. The chips are built only once, in init, so later preference changes
 * show only in a newly created view.
 */
package ai.fenribex.grammargpt.feature.grammar.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.CustomParaphraseCrossHorizontalBinding
import ai.fenribex.grammargpt.feature.grammar.CrossParaphraseStyle
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import kotlin.reflect.KClass
import unnamed.ExecutiveCrossParaphraseParam
import unnamed.OnParaphraseCallback
import unnamed.UserPreferences
import unnamed.setOnClick

class CustomParaphraseCrossHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: CustomParaphraseCrossHorizontalBinding
    val binding: CustomParaphraseCrossHorizontalBinding get() = viewBinding

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * On first use the custom entry is null, and filterNotNull drops it, so the list holds five or
     * six items.
     */
    private fun getCrossParaphraseExecutiveParamByStyleList(): List<ExecutiveCrossParaphraseParam> {
        val customStyle = if (UserPreferences.isFirstTimeUsingParaphrase())
            null
        else {
            val customTone = UserPreferences.getWritingTone()
            val customLength = UserPreferences.getWritingLength()
            val customSpecification = UserPreferences.readParaphraseSpecification()
            var customTitle = StringBuilder()
            // The title joins the length, tone and specification. For example, length "long", tone
            // T and specification S give the expand string, ", ", the mores string, " T", ", ",
            // the for_str string and " S". The match ignores case, and any other length adds no
            // prefix.
            if (customLength.equals("Long", ignoreCase = true)) {
                customTitle.append(context.getString(R.string.expand) + ", ")
            } else if (customLength.equals("Short", ignoreCase = true)) {
                customTitle.append(context.getString(R.string.shorten) + ", ")
            }
            customTitle.append(context.getString(R.string.mores) + " " + customTone)
            // An empty specification adds no "for" part.
            if (customSpecification.isNotEmpty()) {
                customTitle.append(", " + context.getString(R.string.for_str) + " " + customSpecification)
            }

            // A null tone or length is stored as an empty string.
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.USER_CUSTOM,
                tone = customTone.orEmpty(),
                length = customLength.orEmpty(),
                specifyFor = customSpecification,
                customTitle = customTitle.toString()
            )
        }
        // Every fixed style uses normal length. Social posts and essays use the standard tone and
        // differ only in their specifyFor text.
        return listOf(
            customStyle,
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.FORMAL,
                tone = WritingTone.FORMAL.value,
                length = WritingLength.NORMAL.value,
                specifyFor = null,
                customTitle = null
            ),
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.CASUAL,
                tone = WritingTone.CASUAL.value,
                length = WritingLength.NORMAL.value,
                specifyFor = null,
                customTitle = null
            ),
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.ACADEMIC,
                tone = WritingTone.ACADEMIC.value,
                length = WritingLength.NORMAL.value,
                specifyFor = null,
                customTitle = null
            ),
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.SOCIAL_POSTS,
                tone = WritingTone.STANDARD.value,
                length = WritingLength.NORMAL.value,
                specifyFor = "Social Posts",
                customTitle = null
            ),
            ExecutiveCrossParaphraseParam(
                style = CrossParaphraseStyle.ESSAYS_PAPERS,
                tone = WritingTone.STANDARD.value,
                length = WritingLength.NORMAL.value,
                specifyFor = "Essays & Papers",
                customTitle = null
            ),
        ).filterNotNull()
    }

    private fun setItems(items: List<ExecutiveCrossParaphraseParam>) {
        viewBinding.linearLayoutItemsInternal.removeAllViews()
        // The preference store's context is used to open the shared preferences that hold the
        // latest option.
        val sharePreference: BaseSharePreference = UserPreferences.getManager()
        val key = SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION
        // Read the stored value by the requested value type, falling back to "" on any failure
        val latestOption: Any = try {
            val keyName = key.name
            val preferences = ExtensionUtils.getSharedPreferences(sharePreference.context)
            val valueClass: KClass<*> = String::class
            // valueClass is fixed to String, so the getString branch is the one taken. A missing
            // key gives "", and any exception also yields "".
            val value: Any? = when (valueClass) {
                Int::class -> preferences.getInt(keyName, "" as Int)
                Long::class -> preferences.getLong(keyName, "" as Long)
                Boolean::class -> preferences.getBoolean(keyName, "" as Boolean)
                String::class -> preferences.getString(keyName, "")
                Float::class -> preferences.getFloat(keyName, "" as Float)
                Set::class -> preferences.getStringSet(keyName, null)
                else -> ""
            }
            value ?: ""
        } catch (e: Exception) {
            ""
        }
        // This cast holds because every path above produces a String.
        val latestOptionName = latestOption as String
        // Move the latest option to the top of list
        val topItems = items.filter { (it.style.name == latestOptionName) }
        val remainingItems = items.filter { (it.style.name != latestOptionName) }
        (topItems + remainingItems).forEach { item ->
            val name = if (item.style == CrossParaphraseStyle.USER_CUSTOM) {
                // The custom chip shows its built title, and other styles show their string
                // resource.
                item.customTitle ?: ""
            } else {
                context.getString(item.style.stringResId)
            }
            // The listener is read when the chip is tapped, not when it is built. This matters
            // because the chips are built in init, before any listener can be set.
            val onItemClick = {
                listener?.onParaphraseSelected(item)
            }
            val tv = CrossParaphraseText(context).apply {
                // The text is set in a posted runnable, so it appears after the next message-loop
                // pass rather than right away.
                post {
                    text = name
                }
                setOnClickListener {
                    onItemClick()
                }
            }
            viewBinding.linearLayoutItemsInternal.addView(tv)
        }
    }

    private var listener: OnParaphraseCallback? = null

    fun setParaphraseCrossHorizontalListener(l: OnParaphraseCallback) {
        this.listener = l
    }

    /**
     * Kotlin runs initializers in declaration order, so listener is already null when this block
     * builds the chips.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.custom_paraphrase_cross_horizontal, this)
        viewBinding = CustomParaphraseCrossHorizontalBinding.bind(this)
        setItems(getCrossParaphraseExecutiveParamByStyleList())

        // This button does not pick a style; it only asks the listener to show the bottom sheet.
        viewBinding.buttonCrossParaphrase.setOnClick {
            listener?.onShowParaphraseBottomSheet()
        }
    }
}
