/*
 * Five ImageViews are added in order to a horizontal row. Tapping the star at index i sets the
 * rating to i + 1, and stars below the rating show filled. Calling setRating from code only
 * redraws the stars; only taps call the listener.
 */
package ai.fenribex.grammargpt.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/** A row of five stars; a tap sets the rating (1 to 5) and tells the listener. */
class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var rating = 0
    private var onRatingChanged: ((Int) -> Unit)? = null
    /**
     * Tapping index 2 sets the rating to 3, which fills the first three stars.
     */
    private val stars = List(5) { index ->
        ImageView(context).apply {
            setOnClickListener {
                setRating(index + 1)
                onRatingChanged?.invoke(rating)
            }
        }.also { addView(it) }
    }

    init {
        orientation = HORIZONTAL
        setRating(0)
    }

    fun getRating(): Int = rating

    fun setRating(value: Int) {
        // Out-of-range values are clamped: 7 becomes 5, and -1 becomes 0 with no stars filled.
        rating = value.coerceIn(0, 5)
        stars.forEachIndexed { index, star ->
            star.setImageResource(if (index < rating) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }
    }

    fun reset() = setRating(0)

    fun setOnRatingChangedListener(listener: (Int) -> Unit) {
        onRatingChanged = listener
    }
}
