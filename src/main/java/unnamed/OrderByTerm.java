/*
 * Firestore ordering term that pairs a sort direction with a field, with value equality and a
 * short text form.
 */
package unnamed;

import com.google.firebase.firestore.core.OrderBy$Direction;

public final class OrderByTerm {
    public final OrderBy$Direction direction;
    public final cl0 field;

    public OrderByTerm(OrderBy$Direction direction, cl0 field) {
        this.direction = direction;
        this.field = field;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof OrderByTerm)) {
            OrderByTerm orderByTerm = (OrderByTerm) obj;
            // Direction is compared by identity because it is an enum constant, while the field is
            // compared with equals.
            return this.direction == orderByTerm.direction && this.field.equals(orderByTerm.field);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.field.hashCode() + ((this.direction.hashCode() + 899) * 31);
    }

    @Override
    public final String toString() {
        // Ascending prints the field text from c() bare, while descending adds a leading '-',
        // giving for example "-" followed by that text.
        return (this.direction == OrderBy$Direction.ASCENDING ? "" : "-") + this.field.c();
    }
}
