/*
 * Callbacks for submitted and changed query text, each returning a boolean.
 */
package unnamed;

public interface QueryTextListener
{
    boolean onQueryTextSubmit( String query ) ;

    boolean onQueryTextChange( String newText ) ;
}
