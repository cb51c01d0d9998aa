/*
 * Reads and writes Firestore documents through the REST API with OkHttp, sending the Firebase
 * user's ID token as a Bearer header. Both getDoc and commitSet first get a token from token(),
 * which makes sure a session exists through the anonymous auth provider. They then build URLs
 * under the project's default database. getDoc turns a response into a FirestoreDoc of fields plus
 * update time. commitSet sends one masked write, optionally guarded by that update time, and
 * returns false when it loses a race, so a read-then-commit loop can retry.
 */
package ai.fenribex.grammargpt.core.firebase.firestore

import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FirestoreDoc

/**
 * Minimal Firestore REST client authenticated with the Firebase session's ID token (Bearer).
 */
class FirestoreRestClient(
    private val auth: FirebaseAuth,
    private val authProvider: FirebaseAnonymousAuthProvider,
    /** Scheme and host of the Firestore REST API; a test points it at a local stand-in. */
    private val baseUrl: String = "https://firestore.googleapis.com",
) {
    /**
     * Read once when the client is built, from the default FirebaseApp. Building the client
     * therefore throws unless Firebase is already initialised with a project id.
     */
    private val projectId: String =
        FirebaseApp.getInstance().options.projectId ?: throw IllegalStateException("Firebase projectId missing")

    /**
     * One client is shared by every call. Connect, read and write timeouts are given in seconds.
     */
    private val httpClient =
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Reads the document at [documentPath]; null when the document does not exist. Token, network
     * and HTTP errors are thrown.
     */
    suspend fun getDoc(documentPath: String): FirestoreDoc? = withContext(Dispatchers.IO) {
        // The token is fetched before building the request because token() may first have to sign
        // in anonymously.
        val idToken = token()
        val url = "$baseUrl/v1/projects/$projectId/databases/(default)/documents/$documentPath"
        val request =
            Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $idToken")
                .get()
                .build()

        // use closes the response on every path. A 404 maps to null, meaning the document does not
        // exist. Any other non-2xx status throws, and take(400) truncates the whole message, body
        // included.
        httpClient.newCall(request).execute().use { resp ->
            if (resp.code == 404) return@use null
            if (!resp.isSuccessful) {
                throw IllegalStateException("Firestore getDoc failed: ${resp.code} ${resp.body?.string()}".take(400))
            }
            // A missing body is parsed as an empty object. optString gives "" for an absent
            // updateTime, and ifEmpty turns that into null. So an empty reply yields null fields
            // and null update time.
            val json = JSONObject(resp.body?.string() ?: "{}")
            FirestoreDoc(json.optJSONObject("fields"), json.optString("updateTime").ifEmpty { null })
        }
    }

    /**
     * POST documents:commit — writes [fields] into the document, limited to those field paths.
     */
    suspend fun commitSet(
        path: String,
        fields: JSONObject,
        currentUpdateTime: String?,
    ): Boolean = withContext(Dispatchers.IO) {
        run {
            val idToken = token()
            val database = "projects/$projectId/databases/(default)"
            // For example, path "users/abc" gives
            // projects/$projectId/databases/(default)/documents/users/abc.
            val name = "$database/documents/$path"

            // The payload holds one write: the document name and its fields, a field mask, and an
            // optional precondition.
            val payload =
                JSONObject()
                    .apply {
                        put("database", database)
                        put(
                            "writes",
                            JSONArray().apply {
                                put(
                                    JSONObject().apply {
                                        put(
                                            "update",
                                            JSONObject().apply {
                                                put("name", name)
                                                put("fields", fields)
                                            },
                                        )
                                        // FieldMask
                                        put(
                                            "updateMask",
                                            JSONObject().apply {
                                                put(
                                                    "fieldPaths",
                                                    JSONArray().apply {
                                                        // The mask lists every top-level key of fields, so
                                                        // stored fields not named here are left as they are.
                                                        // For example, fields with keys balance and x give
                                                        // fieldPaths ["balance","x"]. With empty fields,
                                                        // repeat runs zero times and names() is never
                                                        // called.
                                                        repeat(fields.length()) { put(fields.names()!!.getString(it)) }
                                                    },
                                                )
                                            },
                                        )
                                        // The write applies only while the document still has the update time
                                        // that was read.
                                        if (currentUpdateTime != null) {
                                            // When currentUpdateTime is null, no precondition is
                                            // sent and the write is unconditional.
                                            put("currentDocument", JSONObject().put("updateTime", currentUpdateTime))
                                        }
                                    },
                                )
                            },
                        )
                    }

            val url =
                "$baseUrl/v1/projects/$projectId/databases/(default)/documents:commit"
            // The body is built once from the full payload string, typed as UTF-8 JSON.
            val body = payload.toString().toRequestBody(jsonMediaType)
            val request =
                Request.Builder()
                    .url(url)
                    .header("Authorization", "Bearer $idToken")
                    .post(body)
                    .build()

            // The body is read into text before any status check because a response body can be
            // consumed only once. Both the FAILED_PRECONDITION test and the error message need it.
            httpClient.newCall(request).execute().use { resp ->
                // A failed precondition (400 FAILED_PRECONDITION) or an aborted write (409) means
                // another writer got there first: false, so the caller re-reads.
                val text = resp.body?.string()
                if (resp.code == 409 || (resp.code == 400 && text?.contains("FAILED_PRECONDITION") == true)) {
                    return@use false
                }
                if (!resp.isSuccessful) {
                    // Any other non-2xx status throws, with the message cut to at most 4,000
                    // characters.
                    throw IllegalStateException("Firestore commit failed: ${resp.code} $text".take(4_000))
                }
                true
            }
        }
    }

    /**
     * Passing false to getIdToken lets Firebase return its cached token while it is still valid
     * rather than forcing a refresh. A null user or a null token throws.
     */
    private suspend fun token(): String {
        authProvider.ensureSignedIn()
        val user = auth.currentUser ?: throw IllegalStateException("Firebase token null after sign-in")
        return user.getIdToken(false)?.await()?.token
            ?: throw IllegalStateException("Firebase token null after sign-in")
    }

    companion object {
        private val scratchBuffers: ThreadLocal<CharArray> = ThreadLocal.withInitial { CharArray(0) }

        /** The credit balance in a document's fields: the integer field "balance", 0 when absent. */
        fun readBalance(fields: JSONObject?): Long =
            fields?.optJSONObject("balance")?.optString("integerValue")?.toLongOrNull() ?: 0L
    }
}
