package unnamed

import android.content.Context
import java.io.File

/** androidx.multidex's runtime check and legacy install (the library is not served here). */
object MultiDexInstaller {
    /** ART (VM 2.1 and later) loads every dex of the APK itself; only Dalvik needs an install. */
    val isMultidexSupported: Boolean = System.getProperty("java.vm.version")?.let { version ->
        val parts = version.split('.', '-', '+').mapNotNull { it.toIntOrNull() }
        val major = parts.getOrElse(0) { 0 }
        major > 2 || (major == 2 && parts.getOrElse(1) { 0 } >= 1)
    } ?: false

    /** Extracting secondary dex files is Dalvik-only; this runtime has no Dalvik class loader to patch. */
    fun install(context: Context, sourceApk: File, dataDir: File) {
        throw UnsupportedOperationException("secondary dex install needs Dalvik (${sourceApk.name}, ${dataDir.path})")
    }
}
