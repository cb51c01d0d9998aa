/*
 * Parcelable outcomes of conversion and app-open attribution callbacks, so they can travel in
 * Bundles and Intents.
 */
package com.velrilia.appsflyer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

sealed class ConversionEvent : Parcelable {

    @Parcelize
    data class ConversionDataSuccess(val data: Map<String, @RawValue Any>) : ConversionEvent()
    @Parcelize
    data class ConversionDataFail(val errorMessage: String) : ConversionEvent()
    @Parcelize
    data class AppOpenAttribution(val attributionData: Map<String, String>) : ConversionEvent()
    @Parcelize
    data class AttributionFailure(val errorMessage: String) : ConversionEvent()
}
