/*
 * Map key pairing a type with an owner class. forClass uses NoOwner as the owner to mark an
 * unowned type. Equality and hashing use both fields, and toString prints only the type name when
 * the key is unowned.
 */
package unnamed;

public final class ClassKey {

    public final Class<?> owner;

    public final Class<?> type;

    public ClassKey(final Class<?> owner,
            final Class<?> type) {
        this.owner = owner;
        this.type = type;
    }

    public static ClassKey forClass(final Class<?> type) {

        return new ClassKey(NoOwner.class, type);
    }

    @Override
    public final boolean equals(final Object object) {

        // Needs the exact ClassKey runtime class, then equal type and owner; a null field throws
        // rather than comparing false.
        return this == object || object != null && ClassKey.class == object.getClass()
                && type.equals(((ClassKey) object).type)
                && owner.equals(((ClassKey) object).owner);
    }

    @Override
    public final int hashCode() {

        // Example: type hash 7 and owner hash 3 give 7 * 31 + 3 = 220.
        int result = type.hashCode();

        result = 31 * result;

        return result + owner.hashCode();
    }

    @Override
    public final String toString() {

        final Class<?> type = this.type;

        final Class<?> owner = this.owner;

        if (owner == NoOwner.class) {
            return type.getName();
        }

        // An owned key prints as "@", the owner name, a space and the type name.
        return "@".concat(owner.getName())
                .concat(" ").concat(type.getName());
    }
}
