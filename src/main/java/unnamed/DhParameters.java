/*
 * Holds Diffie-Hellman group values p and g, plus an optional q, and compares them by value. The
 * full constructor rejects an l larger than p's bit length unless the Bouncy Castle property for
 * unsafe p values is set.
 */
package unnamed;

import java.math.BigInteger;

public final class DhParameters
{
    public final BigInteger g ;
    public final BigInteger p ;
    public final BigInteger q ;

    public DhParameters( BigInteger p, BigInteger g )
    {
        // Uses l = 160 and no q, so a p shorter than 160 bits throws unless the override property
        // is set.
        this( p, g, null, 160, null ) ;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( !( obj instanceof DhParameters ) )
        {
            return false ;
        }

        DhParameters dhParameters = (DhParameters)obj ;

        boolean equal ;

        // q must be null on both sides or equal on both sides, so a null q never matches a set q.
        if( q != null )
        {
            equal = q.equals( dhParameters.q ) ;

            if( dhParameters.q == null )
            {
                return false ;
            }
        }
        else
        {
            equal = dhParameters.q == null ;
        }

        if( equal && dhParameters.p.equals( p ) )
        {
            return dhParameters.g.equals( g ) ;

        }
        else
        {
            return false ;
        }

    }

    @Override
    public int hashCode( )
    {
        // Hashes p and g with XOR and adds q only when it is present, so equal objects get equal
        // hashes.
        int result = p.hashCode( ) ^ g.hashCode( ) ;
        if( q != null ) result ^= q.hashCode( ) ;
        return result ;
    }

    public DhParameters( BigInteger p, BigInteger g, BigInteger q, int l, ByteArrayKey validationParameters )
    {
        if( l > p.bitLength( ) )
        {
            if( !org.bouncycastle.util.Properties.isOverrideSet( "org.bouncycastle.dh.allow_unsafe_p_value" ) )
            {
                throw new IllegalArgumentException( "unsafe p value so small specific l required" ) ;
            }
        }

        this.g = g ;
        this.p = p ;
        this.q = q ;
    }
}
