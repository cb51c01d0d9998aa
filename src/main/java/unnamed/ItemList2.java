/*
 * Base class exposing a public, untyped, mutable item list to subclasses and callers.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ItemList2 {

    public ArrayList items;
}
