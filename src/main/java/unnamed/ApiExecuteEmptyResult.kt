/*
 * Represents a token result whose message is fixed to "empty" and which passes its request code,
 * log and optional tokens response to TokenResult. Equality, hashing and the string form all
 * depend only on those three values.
 */
package unnamed

class ApiExecuteEmptyResult(
    override val requestCode: Int,
    override val log: List<String>,
    override val tokensResponse: TokensResponse?
) : TokenResult(
    requestCode,
    "empty",
    log,
    tokensResponse
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiExecuteEmptyResult) return false
        return requestCode == other.requestCode && log == other.log && tokensResponse == other.tokensResponse
    }

    /**
     * The fixed -1 and "empty" add the same amount to every instance, so the hash varies only with
     * requestCode, log and tokensResponse, which matches equals. For example, requestCode 2 gives
     * (-1 + 62) * 31 = 1891 before the message hash is added.
     */
    override fun hashCode(): Int {
        // errorCode is always -1 and errMessage always "empty"
        val base = (((-1).hashCode() + requestCode.hashCode() * 31) * 31 + "empty".hashCode()) * 31
        return HashUtils.combine(base, 31, log) + (tokensResponse?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "ApiExecuteResult(requestCode=$requestCode, errorCode=-1, errMessage=empty, log=$log, tokensResponse=$tokensResponse)"
}
