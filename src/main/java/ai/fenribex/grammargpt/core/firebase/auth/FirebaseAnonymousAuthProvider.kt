package ai.fenribex.grammargpt.core.firebase.auth

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

/**
 * Ensures the app has a Firebase session, signing in anonymously when there is none.
 */
class FirebaseAnonymousAuthProvider(
    private val auth: FirebaseAuth,
) {
    /**
     * Serializes callers so that concurrent first calls cause only one anonymous sign-in. Later
     * callers find currentUser already set.
     */
    private val mutex = Mutex()

    /**
     * Returns the uid of the current Firebase user.
     *
     * @throws IllegalStateException when no uid is available after sign-in.
     */
    suspend fun ensureSignedIn(): String =
        mutex.withLock {
            val existing = auth.currentUser
            // Any existing session, anonymous or not, is reused without a network call.
            existing?.uid?.let { return@withLock it }

            val result = auth.signInAnonymously().await()
            val user = result.user
            user?.uid ?: throw IllegalStateException("Firebase Anonymous sign-in returned null user")
        }
}
