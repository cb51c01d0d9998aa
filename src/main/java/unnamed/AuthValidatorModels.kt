package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.annotations.SerializedName

/** What a token fetch is for: the purchase behind it, the tier, and whether stored tokens may be reused. */
data class AuthParams(
    val purchaseInfo: PurchaseInfo?,
    val isPremium: Boolean,
    val forceRefresh: Boolean,
) {
    /** A forced fetch skips the stored access token... */
    val isFull: Boolean get() = forceRefresh

    /** ...and does not read the stored tokens at all. */
    val isFresh: Boolean get() = forceRefresh
}

data class GenerateTokensRequest(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("is_premium") val isPremium: Boolean,
    @SerializedName("app_check_token") val appCheckToken: String,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("subscription_id") val subscriptionId: String? = null,
    @SerializedName("purchase_token") val purchaseToken: String? = null,
)

data class RefreshTokensRequest(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("refresh_token") val refreshToken: String?,
)

/** The error body of the auth-validator. */
data class ErrorResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("status") val status: String?,
)

object ErrorResponseHandler {
    /** Logs an auth-validator error body; a missing one is nothing to report. */
    fun handle(error: ErrorResponse?) {
        if (error?.message != null) android.util.Log.w("AuthValidator", "${error.code} ${error.status}: ${error.message}")
    }
}

/** The outcome of a token fetch as the flow hands it on. */
sealed class StatusResult<out T> {
    data class Success<out T>(val tokenResult: T) : StatusResult<T>()
    data class Failure(val error: Throwable) : StatusResult<Nothing>()
}

/**
 * One step of getting tokens: the HTTP code, the log of steps, and the tokens it ended with.
 */
sealed class TokenResult(
    open val requestCode: Int,
    open val message: String,
    open val log: List<Any?>,
    open val tokensResponse: TokensResponse?,
) {
    val code: Int get() = requestCode
    val details: List<Any?> get() = log
    val tokens: TokensResponse? get() = tokensResponse

    /** A 2xx (or no call at all) that left a usable access token. */
    fun isSuccess(): Boolean = (requestCode == 0 || requestCode in 200..299) && tokensResponse?.isAccessTokenUsable == true

    fun isValid(): Boolean = isSuccess()
}

/** The stored tokens are still usable; no call was made. */
class TokenValid(log: List<String>, tokensResponse: TokensResponse) : TokenResult(0, "valid", log, tokensResponse)

val Context.authValidatorDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_validator")
