/*
 * A protobuf builder for com.google.type.Quaternion that holds the four double components x, y, z
 * and w, and copies them into a new Quaternion in buildPartial. Values arrive by direct field
 * writes, by mergeFrom with another Quaternion, or by parsing a CodedInputStream; the merge and
 * parse paths both go through mergeQuaternion, which copies only non-zero components. The
 * reflective setters and clearers defer to the GeneratedMessageV3 base, which uses the field
 * accessor table from QuaternionDescriptorHolder. clear() zeroes all four components.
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
import com.google.type.Quaternion;

import java.io.IOException;

public final class QuaternionBuilder extends GeneratedMessageV3.Builder
    implements MessageOrBuilder
{


    public final Quaternion buildPartial() {
        Quaternion quaternion = new Quaternion(this);
        quaternion.f_3 = -1;
        // The components are primitive doubles, so later changes to the builder do not affect a
        // message already built.
        quaternion.b = x;
        quaternion.c = y;
        quaternion.d = z;
        quaternion.e = w;
        onBuilt();
        return quaternion;
    }

    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj)
    {
        return (QuaternionBuilder)super.addRepeatedField(fieldDescriptor, obj);
    }

    /**
     * Clears the base state and then zeroes every component; clear() delegates here, so both leave
     * the components at 0.0.
     */
    public final void resetFields()
    {
        super.clear();
        x = 0.0D;
        y = 0.0D;
        z = 0.0D;
        w = 0.0D;
    }

    /**
     * Differs from buildPartial only by this check: if the message reports that it is
     * uninitialized, an UninitializedMessageException is thrown instead of the message being
     * returned.
     */
    public final Message build()
    {
        Quaternion quaternion = buildPartial();
        if(quaternion.isInitialized())
        {
            return quaternion;
        } else
        {
            throw AbstractMessage.Builder.newUninitializedMessageException(quaternion);
        }
    }

    public final void mergeQuaternion(Quaternion quaternion)
    {
        // Returns early, without merging or calling onChanged, when handed the very object that
        // getDefaultInstanceForType returns; the comparison is by identity.
        if(quaternion == Quaternion.g)
        {
            return;
        }
        // A zero component counts as unset. Merging {x=0, y=2} into a builder holding x=5 keeps
        // x=5 and sets y=2, so merging can never overwrite a non-zero value with 0.0 (or -0.0,
        // which compares equal to it).
        if(quaternion.b != 0.0D)
        {
            x = quaternion.b;
            onChanged();
        }
        if(quaternion.c != 0.0D)
        {
            y = quaternion.c;
            onChanged();
        }
        if(quaternion.d != 0.0D)
        {
            z = quaternion.d;
            onChanged();
        }
        if(quaternion.e != 0.0D)
        {
            w = quaternion.e;
            onChanged();
        }
        super.mergeUnknownFields(Quaternion.a(quaternion));
        onChanged();
    }

    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor)
    {
        return (QuaternionBuilder)super.clearField(fieldDescriptor);
    }

    /**
     * Parses a whole Quaternion and merges it. If an InvalidProtocolBufferException occurs
     * partway, the finally block merges whatever was read before the IOException propagates, so
     * the builder keeps the partial data. Any other exception leaves quaternion null, and nothing
     * is merged.
     */
    public final void parseFromStream(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
    {
        Quaternion quaternion = null;
        Quaternion quaternion1;
        try
        {
            Quaternion.h.getClass();
            quaternion1 = new Quaternion(codedinputstream, extensionregistrylite);
        }
        catch(InvalidProtocolBufferException invalidprotocolbufferexception)
        {
            quaternion = (Quaternion)invalidprotocolbufferexception.getUnfinishedMessage();
            throw invalidprotocolbufferexception.unwrapIOException();
        }
        finally
        {
            if(quaternion != null)
            {
                mergeQuaternion(quaternion);
            }
        }
        // Reached only on success; every failing path leaves by exception, so quaternion1 is
        // always assigned here.
        mergeQuaternion(quaternion1);
    }

    public final Message getDefaultInstanceForType()
    {
        return Quaternion.g;
    }

    public final Descriptors.Descriptor getDescriptorForType()
    {
        return QuaternionDescriptorHolder.descriptor;
    }

    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return QuaternionDescriptorHolder.fieldAccessorTable.ensureFieldAccessorsInitialized(Quaternion.class, QuaternionBuilder.class);
    }

    /**
     * Returns true unconditionally, whichever components are set.
     */
    public final boolean isInitialized()
    {
        return true;
    }

    /**
     * Merges into the current values rather than replacing them, then returns this so calls can be
     * chained.
     */
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
    {
        parseFromStream(codedinputstream, extensionregistrylite);
        return this;
    }

    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj)
    {
        return (QuaternionBuilder)super.setField(fieldDescriptor, obj);
    }

    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj)
    {
        return (QuaternionBuilder)super.setRepeatedField(fieldDescriptor, i, obj);
    }

    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownfieldset)
    {
        return (QuaternionBuilder)super.setUnknownFields(unknownfieldset);
    }

	/**
	 * The components default to 0.0, the same value that mergeQuaternion treats as unset.
	 */
	public double x;
	public double y;
	public double z;
	public double w;

	public final GeneratedMessageV3.Builder clear()
    {
	    resetFields();
	    return this;
    }

    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor)
    {
        return (QuaternionBuilder)super.clearOneof(oneofDescriptor);
    }

    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownfieldset)
    {
        return (QuaternionBuilder)super.mergeUnknownFields(unknownfieldset);
    }

    public final GeneratedMessageV3.Builder clone()
    {
        return (QuaternionBuilder)super.clone();
    }

    /**
     * A Quaternion takes the typed merge path; any other message goes through the base class's
     * reflective merge.
     */
    public final AbstractMessage.Builder mergeFrom(Message message)
    {
        if(message instanceof Quaternion)
        {
            mergeQuaternion((Quaternion)message);
            return this;
        } else
        {
            super.mergeFrom(message);
            return this;
        }
    }

    public QuaternionBuilder()
    {
	    // touches the default instance so the message class is initialised
	    Quaternion defaultInstance = Quaternion.g;
    }

    /**
     * Used when this builder is nested in a parent builder, which is then told about changes
     * through onChanged.
     */
    public QuaternionBuilder(GeneratedMessageV3.BuilderParent builderparent)
    {
	    super(builderparent);
    }
}
