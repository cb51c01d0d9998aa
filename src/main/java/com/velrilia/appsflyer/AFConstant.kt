package com.velrilia.appsflyer

/** The in-app broadcast actions and extras that carry AppsFlyer's results. */
object AFConstant {
    const val DEEP_LINK_RESULT = "com.velrilia.appsflyer.DEEP_LINK_RESULT"
    const val CONVERSION_DATA_RESULT = "com.velrilia.appsflyer.CONVERSION_DATA_RESULT"
    const val PARAM_VALUE = "param_value"
}
