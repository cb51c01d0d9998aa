/*
 * A Parcelable email template that stores its title, icon and body as Android resource IDs rather
 * than text, plus a category.
 */
package ai.fenribex.grammargpt.models

import ai.fenribex.grammargpt.data.EmailTemplateCategory
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailTemplate(
    val id: String,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val contentRes: Int,
    val category: EmailTemplateCategory
) : Parcelable
