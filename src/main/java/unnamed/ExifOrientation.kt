package unnamed

/** AndroidX ExifInterface. */
typealias ExifOrientation = androidx.exifinterface.media.ExifInterface
