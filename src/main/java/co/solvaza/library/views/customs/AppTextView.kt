/*
 * Lets a text view take its text from an HTML string given in the layout: both constructors read
 * the htmlText attribute and replace the displayed text with the parsed, styled result.
 */
package co.solvaza.library.views.customs

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.R

class AppTextView : AppCompatTextView {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyHtmlText(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr,
    ) {
        applyHtmlText(context, attributeSet)
    }

    fun applyHtmlText(context: Context, attributeSet: AttributeSet?) {
        attributeSet?.let { attr ->
            val attributes = context.obtainStyledAttributes(
                attr,
                R.styleable.AppTextView,
                0,
                0,
            )
            try {
                // When htmlText is absent, any text set by the base constructor stays as it is;
                // flag 0 asks Html.fromHtml for its legacy parsing mode.
                attributes.getString(R.styleable.AppTextView_htmlText)?.let { textResource ->
                    Html.fromHtml(textResource, 0)?.let {
                        text = it
                    }
                }
            } finally {
                // The TypedArray is recycled in finally, even if parsing throws.
                attributes.recycle()
            }
        }
    }
}
