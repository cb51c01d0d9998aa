/*
 * A StringValuesMap built from a map and also typed as HeaderValues, whose toString puts "Headers
 * " before its entries.
 */
package unnamed;

import java.util.Map;

public final class HeadersMap extends StringValuesMap implements HeaderValues {
    @Override
    public final String toString() {
        return "Headers " + super.entries();
    }

    public HeadersMap(Map map) {
        super(map);
    }
}
