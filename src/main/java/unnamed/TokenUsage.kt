package unnamed

/** Tokens a completion used, as the backend reports them. */
data class TokenUsage(val promptTokens: Int?, val completionTokens: Int?, val totalTokens: Int?)
