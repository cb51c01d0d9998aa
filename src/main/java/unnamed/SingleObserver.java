/*
 * Observer callbacks for a Y40 subscription handle, a success value, and an error.
 */
package unnamed;

public interface SingleObserver
{
    void onSubscribe( Y40 disposable ) ;

    void onSuccess( Object value ) ;

    void onError( Throwable e ) ;
}
