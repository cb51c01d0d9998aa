/*
 * Holds a fetched drawable, whether it was sampled and its data source, with equality and hashing
 * over all three.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class DrawableFetchResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource,
) : FetchOutput() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DrawableFetchResult && drawable == other.drawable &&
            isSampled == other.isSampled && dataSource == other.dataSource
    }

    override fun hashCode(): Int {
        // Folds in the same three fields that equals compares, so equal results always hash alike.
        val sampledHash = HashCodes.mixBoolean(drawable.hashCode() * 31, 31, isSampled)
        return dataSource.hashCode() + sampledHash
    }
}
