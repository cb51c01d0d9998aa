/*
 * Carries the inputs of an email generation request across Android component boundaries by writing
 * each field to a Parcel in a fixed order and reading them back in that same order. Enum values
 * travel as their names, and booleans travel as the ints 1 or 0.
 */
package ai.fenribex.grammargpt.feature.email.model

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

import android.os.Parcel
import android.os.Parcelable

data class EmailGenerateArgs(
    val describe: String,
    val emailTypeId: String?,
    val tone: EmailToneOption,
    val length: WritingLength,
    val to: String?,
    val role: EmailTemplateCategory,
    val isAuto: Boolean,
    val language: String,
    val emoji: Boolean
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them. A missing enum name becomes
     * an empty string, which valueOf rejects with IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString().let {
            EmailToneOption.valueOf(it ?: "")
        },
        parcel.readString().let {
            WritingLength.valueOf(it ?: "")
        },
        parcel.readString(),
        parcel.readString().let {
            EmailTemplateCategory.valueOf(it ?: "")
        },
        parcel.readInt() == 1,
        parcel.readString() ?: "",
        parcel.readInt() == 1,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(describe)
        parcel.writeString(emailTypeId)
        parcel.writeString(tone.name)
        parcel.writeString(length.name)
        parcel.writeString(to)
        parcel.writeString(role.name)
        // For example, isAuto true is written as 1, and the constructor maps only 1 back to true.
        parcel.writeInt(if (isAuto) 1 else 0)
        parcel.writeString(language)
        parcel.writeInt(if (emoji) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android framework can find it when unparceling, and
     * createFromParcel hands the parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<EmailGenerateArgs> {
        override fun createFromParcel(parcel: Parcel): EmailGenerateArgs {
            return EmailGenerateArgs(parcel)
        }

        override fun newArray(size: Int): Array<EmailGenerateArgs?> {
            return arrayOfNulls(size)
        }
    }
}
