/*
 * Gson-mapped shape of a translate reply, where data holds translations, each carrying translated
 * text and a detected source language.
 */
package ai.fenribex.grammargpt.data.dto.translate

import com.google.gson.annotations.SerializedName

/**
 * DTO for a Google Translate API response.
 */
data class GoogleTranslateResponse(
    @SerializedName("data") val data: Data?
) {
    /**
     * Each level is nullable, since Gson leaves absent keys null.
     */
    data class Data(
        @SerializedName("translations") val translations: List<Translation>?
    )

    data class Translation(
        @SerializedName("translatedText") val translatedText: String?,
        @SerializedName("detectedSourceLanguage") val detectedSourceLanguage: String?
    )
}
