/*
 * Builds com.google.type.Date messages from three pending ints: year, month and day. Values come
 * from setters, from another Date through mergeDate, or from a CodedInputStream through
 * mergeFromStream. buildPartial then copies them into a new Date. The reflective overrides only
 * delegate to the protobuf base builder and cast the result back.
 */
package unnamed;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.type.Date;

import java.io.IOException;

public final class DateBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder
{
    /**
     * 0 means unset, matching protobuf's default, so mergeDate never writes a 0 over a value
     * already held here.
     */
    public int year_ ;
    public int month_ ;
    public int day_ ;

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable( )
    {
        // Binds the shared descriptor's accessor table to Date and this builder, so reflective
        // field access works. The ensure call sets up the accessors only once.
        return DateDescriptors.fieldAccessorTable.ensureFieldAccessorsInitialized( Date.class, DateBuilder.class ) ;
    }

    public DateBuilder( )
    {
        Date defaultInstance = Date.DEFAULT_INSTANCE ;
    }

    @Override
    public final GeneratedMessageV3.Builder clear( )
    {
        // super.clear resets the state the base builder knows about; the three date fields live
        // only here, so they are zeroed by hand.
        super.clear( ) ;
        this.year_ = 0 ;
        this.month_ = 0 ;
        this.day_ = 0 ;
        return this ;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType( )
    {
        return DateDescriptors.descriptor ;
    }

    @Override
    public final Message getDefaultInstanceForType( )
    {
        return Date.DEFAULT_INSTANCE ;
    }

    @Override
    public final Message build( )
    {
        Date result = this.buildPartial( ) ;
        // build differs from buildPartial only in throwing when the finished message reports
        // itself as not initialized.
        if( !result.isInitialized( ) )
        {
            throw newUninitializedMessageException( result ) ;
        }
        else
        {
            return result ;
        }
    }

    @Override
    public final Date buildPartial( )
    {
        Date result = new Date( this ) ;
        result.e = -1 ;
        result.b = this.year_ ;
        result.c = this.month_ ;
        result.d = this.day_ ;
        // onBuilt marks the builder clean for its parent, so the next change notifies the parent
        // again.
        this.onBuilt( ) ;
        return result ;
    }

    @Override
    public final GeneratedMessageV3.Builder clone( )
    {
        return (DateBuilder) super.clone( ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder setField( Descriptors.FieldDescriptor field, Object value )
    {
        return (DateBuilder) super.setField( field, value ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder clearField( Descriptors.FieldDescriptor field )
    {
        return (DateBuilder) super.clearField( field ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof( Descriptors.OneofDescriptor oneof )
    {
        return (DateBuilder) super.clearOneof( oneof ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField( Descriptors.FieldDescriptor field, int index, Object value )
    {
        return (DateBuilder) super.setRepeatedField( field, index, value ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField( Descriptors.FieldDescriptor field, Object value )
    {
        return (DateBuilder) super.addRepeatedField( field, value ) ;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom( Message other )
    {
        // A Date is merged field by field; any other message type falls back to the base class's
        // reflective merge.
        if( other instanceof Date )
        {
            this.mergeDate( (Date) other ) ;
            return this ;
        }
        super.mergeFrom( other ) ;
        return this ;
    }

    public final void mergeDate( Date other )
    {
        // Merging the shared default instance changes nothing, so the method returns before any
        // onChanged call.
        if( other == Date.DEFAULT_INSTANCE )
        {
            return ;
        }

        // Only nonzero fields overwrite. For example, merging year 7, month 0, day 5 into year 1,
        // month 3, day 9 gives year 7, month 3, day 5.
        if( other.b != 0 )
        {
            this.year_ = other.b ;
            this.onChanged( ) ;
        }

        if( other.c != 0 )
        {
            this.month_ = other.c ;
            this.onChanged( ) ;
        }

        if( other.d != 0 )
        {
            this.day_ = other.d ;
            this.onChanged( ) ;
        }

        super.mergeUnknownFields( Date.a( other ) ) ;
        this.onChanged( ) ;
    }

    @Override
    public final boolean isInitialized( )
    {
        // Returns true unconditionally. build still checks the message it produces.
        return true ;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws IOException
    {
        this.mergeFromStream( input, extensionRegistry ) ;
        return this ;
    }

    public final void mergeFromStream( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws IOException
    {
        Date parsedMessage = null ;

        try
        {
            // On a protocol error, the partly read message is kept, so the finally block still
            // merges the fields read before the error is rethrown.
            parsedMessage = new Date( input, extensionRegistry ) ;
        }
        catch( InvalidProtocolBufferException e )
        {
            parsedMessage = (Date) e.getUnfinishedMessage( ) ;
            throw e.unwrapIOException( ) ;
        }
        finally
        {
            // parsedMessage stays null if the constructor throws any other exception, or if no
            // unfinished message is attached; in that case nothing is merged.
            if( parsedMessage != null )
            {
                this.mergeDate( parsedMessage ) ;
            }

        }

    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields( UnknownFieldSet unknownFields )
    {
        return (DateBuilder) super.setUnknownFields( unknownFields ) ;
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields( UnknownFieldSet unknownFields )
    {
        return (DateBuilder) super.mergeUnknownFields( unknownFields ) ;
    }

    /**
     * Used when this builder is nested in a parent builder; onChanged calls then reach that
     * parent.
     */
    public DateBuilder( GeneratedMessageV3.BuilderParent parent )
    {
        super( parent ) ;
    }
}
