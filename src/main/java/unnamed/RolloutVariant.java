/*
 * Value class identifying a variant within a rollout by two strings, with equality, hashing and
 * text form based on both ids.
 */
package unnamed;

public final class RolloutVariant extends AbstractRolloutVariant {
    public final String rolloutId;
    public final String variantId;

    public RolloutVariant(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        // Equal only when both rolloutId and variantId match by String.equals; neither id may be
        // null, because equals is called on it directly.
        return other instanceof AbstractRolloutVariant && this.rolloutId.equals(((RolloutVariant)((AbstractRolloutVariant)other)).rolloutId) && this.variantId.equals(((RolloutVariant)((AbstractRolloutVariant)other)).variantId);
    }

    @Override
    public final int hashCode() {
        // The rolloutId hash is XORed with 1000003, multiplied by 1000003, then XORed with the
        // variantId hash, so swapping the two ids usually changes the result.
        return (this.rolloutId.hashCode() ^ 1000003) * 1000003 ^ this.variantId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RolloutVariant{rolloutId=");
        builder.append(this.rolloutId);
        builder.append(", variantId=");
        // TextUtils3.build completes the text with the variant id and closing brace.
        return TextUtils3.build(builder, this.variantId, "}");
    }
}
