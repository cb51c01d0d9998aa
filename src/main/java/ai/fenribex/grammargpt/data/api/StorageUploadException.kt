/*
 * Upload failure error: the status code appears only in the message, while body stays readable as
 * a property.
 */
package ai.fenribex.grammargpt.data.api

class StorageUploadException(code: Int, val body: String) :
    Exception("Storage upload failed: HTTP $code $body")
