/*
 * Persists token and auth-parameter objects as JSON strings in a preferences DataStore and reads
 * them back as flows. Each fetch maps the current preferences to a decoded object, or to null when
 * the key is absent. Read errors are replaced by empty preferences, so the flow yields null
 * instead of failing. Storing null writes an empty string instead of removing the key.
 */
package com.solvaza.appcheck.auth.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import unnamed.AuthParams
import unnamed.TokensResponse
import unnamed.authValidatorDataStore

class AuthValidatorLocalRepository(context: Context) {
    val dataStore: DataStore<Preferences> = context.authValidatorDataStore

    companion object {
        val TOKEN_RESPONSE_KEY = stringPreferencesKey(name = "STRING_TOKEN_RESPONSE")
        val AUTH_PARAM_KEY = stringPreferencesKey(name = "AUTH_PARAM")
    }

    /**
     * Re-emits whenever the stored preferences change. Gson returns null for an empty string, so a
     * value cleared by storing null also reads back as null.
     */
    fun fetchTokensResponse(): Flow<TokensResponse?> = dataStore.data
        // Fall back to empty preferences when reading fails
        .catch { emit(emptyPreferences()) }
        .map { data ->
            val tokenResponseStr = data[TOKEN_RESPONSE_KEY] ?: return@map null
            Gson().fromJson(tokenResponseStr, TokensResponse::class.java)
        }

    /**
     * edit suspends until the change is written; only this key is replaced, and AUTH_PARAM_KEY is
     * left as it was.
     */
    suspend fun storeTokensResponse(tokensResponse: TokensResponse?) {
        dataStore.edit { preferences ->
            preferences[TOKEN_RESPONSE_KEY] = if (tokensResponse == null) "" else Gson().toJson(tokensResponse)
        }
    }

    fun fetchAuthParams(): Flow<AuthParams?> = dataStore.data
        // Fall back to empty preferences when reading fails
        .catch { emit(emptyPreferences()) }
        .map { data ->
            val authParamsStr = data[AUTH_PARAM_KEY] ?: return@map null
            Gson().fromJson(authParamsStr, AuthParams::class.java)
        }

    suspend fun storeAuthParams(authParams: AuthParams?) {
        dataStore.edit { preferences ->
            preferences[AUTH_PARAM_KEY] = if (authParams == null) "" else Gson().toJson(authParams)
        }
    }
}
