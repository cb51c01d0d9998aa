/*
 * Holds one pending grant row keyed by its purchase token. It provides equality that compares all
 * five fields, a hash folded from the same fields and a readable toString.
 */
package unnamed

class PendingGrantEntity(val purchaseToken: String, val orderId: String, val amount: Long, val feature: String, val createdAt: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingGrantEntity) return false
        return this.purchaseToken == other.purchaseToken && this.orderId == other.orderId && this.amount == other.amount && this.feature == other.feature && this.createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        // Starts from purchaseToken's hash times 31, folds in orderId, amount and feature through
        // HashUtils with a factor of 31, and adds createdAt's hash last.
        return this.createdAt.hashCode() + HashUtils.combine(HashUtils.combineLong(HashUtils.combine(this.purchaseToken.hashCode() * 31, 31, this.orderId), 31, this.amount), 31, this.feature)
    }

    override fun toString(): String {
        val sb = StringBuilder("PendingGrantEntity(purchaseToken=")
        sb.append(this.purchaseToken)
        sb.append(", orderId=")
        sb.append(this.orderId)
        sb.append(", amount=")
        sb.append(this.amount)
        sb.append(", feature=")
        sb.append(this.feature)
        sb.append(", createdAt=")
        // The HashUtils.appendLong call appends createdAt and the closing parenthesis, and its
        // result is the returned string.
        return HashUtils.appendLong(sb, this.createdAt, ')')
    }
}
