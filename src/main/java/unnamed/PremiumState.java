/*
 * Immutable value carrying one isPremium flag. Equality and hash code depend only on that flag,
 * and toString prints it as SetPremium(isPremium=...).
 */
package unnamed;

public final class PremiumState implements CreateVoiceAction
{
    public final boolean isPremium;

    public PremiumState(final boolean isPremium) {
        this.isPremium = isPremium;
    }

    public final boolean equals(final Object anObject) {
        return this == anObject || (anObject instanceof PremiumState && this.isPremium == ((PremiumState)anObject).isPremium);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isPremium);
    }

    @Override
    public final String toString() {
        return "SetPremium(isPremium=" + this.isPremium + ')';
    }
}
