package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preferences [DataStore] of the auth validator local repository.
 */
private val Context.dataStore:
    DataStore<Preferences> by preferencesDataStore(name = "auth_validator_local_repository")
