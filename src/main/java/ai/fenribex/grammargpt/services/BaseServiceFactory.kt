/*
 * Proceeds each request with JSON Content-Type and Accept values and a User-Agent joining fixed
 * app text to the device's SDK level and release.
 */
package ai.fenribex.grammargpt.services

import android.os.Build

import okhttp3.m

import unnamed.HttpInterceptor

@JvmField
val headerInterceptor: (HttpInterceptor.RequestChain) -> m = { chain ->
    chain.proceed(
        chain.request().i()
            .a("Content-Type", "application/json")
            .a("Accept", "application/json")
            .a("User-Agent", getUserAgent())
            .b()
    )
}


fun describeAndroidSdk(): String {
    val androidVersion: String = Build.VERSION.RELEASE
    // For SDK_INT 34 and release "14" this gives "Android SDK: 34 (14)".
    return "Android SDK: " + Build.VERSION.SDK_INT + " (" + androidVersion + ")"
}

fun getUserAgent(): String {
    return "Grammar GPT Android 1.9.32 427 " + describeAndroidSdk()
}
