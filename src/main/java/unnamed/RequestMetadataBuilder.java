package unnamed;

import com.google.cloud.audit.RequestMetadata;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.Serializable;

/**
 * Protocol buffer builder for RequestMetadata holding two string values, callerIp and
 * callerUserAgent, both starting empty. Values arrive by merging another RequestMetadata, by
 * parsing a CodedInputStream, or through the generic field setters. buildPartial copies both into
 * a new message, and build returns it after an initialization check. On a merge a value is copied
 * only when the source's value is non-empty, and unknown fields are always merged.
 */
public final class RequestMetadataBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    /**
     * Kept as a Serializable that starts as the empty string and goes back to it on clear.
     */
    public Serializable callerIp;
    /**
     * Same handling as callerIp: starts empty, reset by clear, replaced on merge only by a
     * non-empty source value.
     */
    public Serializable callerUserAgent;

    /**
     * Standalone builder with no parent, whose two strings start empty.
     */
    public RequestMetadataBuilder() {
        this.callerIp = "";
        this.callerUserAgent = "";
        RequestMetadata requestMetadata = RequestMetadata.e;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AuditLogProto.requestMetadataDescriptor;
    }

    /**
     * Field accessors for RequestMetadata and this builder class are set up on first use and
     * reused afterwards.
     */
    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AuditLogProto.requestMetadataFieldAccessorTable.ensureFieldAccessorsInitialized(RequestMetadata.class, RequestMetadataBuilder.class);
    }

    /**
     * This override and the similar ones below only narrow the return type to
     * RequestMetadataBuilder and delegate to the superclass.
     */
    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (RequestMetadataBuilder) super.addRepeatedField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (RequestMetadataBuilder) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (RequestMetadataBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (RequestMetadataBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (RequestMetadataBuilder) super.setField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (RequestMetadataBuilder) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (RequestMetadataBuilder) super.setUnknownFields(unknownFieldSet);
    }

    /**
     * Clears the superclass state before resetting both strings, then returns this for chaining.
     */
    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        this.callerIp = "";
        this.callerUserAgent = "";
        return this;
    }

    /**
     * A RequestMetadata is merged value by value through mergeMetadata, and any other message
     * takes the generic reflective path in the superclass.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof RequestMetadata) {
            mergeMetadata((RequestMetadata) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Parsing and merging are done by mergeFromStream, and IOException propagates to the caller.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        mergeFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (RequestMetadataBuilder) super.mergeUnknownFields(unknownFieldSet);
    }

    /**
     * RequestMetadata.e is also the instance that mergeMetadata skips as a source with nothing to
     * merge.
     */
    @Override
    public final Message getDefaultInstanceForType() {
        return RequestMetadata.e;
    }

    /**
     * Throws the uninitialized-message exception when the message from buildPartial reports itself
     * uninitialized.
     */
    @Override
    public final Message build() {
        RequestMetadata metadataBuildPartial = buildPartial();
        if (metadataBuildPartial.isInitialized()) {
            return metadataBuildPartial;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(metadataBuildPartial);
    }

    @Override
    public final RequestMetadata buildPartial() {
        // Both strings are copied into the new message before onBuilt is called.
        RequestMetadata metadata = new RequestMetadata(this);
        metadata.d = -1;
        metadata.b = this.callerIp;
        metadata.c = this.callerUserAgent;
        onBuilt();
        return metadata;
    }

    /**
     * Returns true whatever the field values are.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    public final void mergeMetadata(RequestMetadata requestMetadata) {
        // Merging the default instance returns at once, without touching values or calling
        // onChanged.
        if (requestMetadata == RequestMetadata.e) {
            return;
        }
        // Example: a source with a non-empty d() result and an empty g() result replaces callerIp
        // but keeps the current callerUserAgent.
        if (!requestMetadata.d().isEmpty()) {
            this.callerIp = requestMetadata.b;
            onChanged();
        }
        if (!requestMetadata.g().isEmpty()) {
            this.callerUserAgent = requestMetadata.c;
            onChanged();
        }
        // Unknown fields are merged even when both source strings were empty, followed by a final
        // onChanged.
        super.mergeUnknownFields(RequestMetadata.a(requestMetadata));
        onChanged();
    }

    /**
     * Parses a complete RequestMetadata from the stream and then merges it. On a protocol buffer
     * error, the partly parsed message, if any, is merged before the unwrapped IOException is
     * rethrown. Any other throwable is rethrown with nothing merged.
     */
    public final void mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        RequestMetadata requestMetadata = null;
        RequestMetadata requestMetadata2;
        try {
            try {
                // getClass serves only as a null check on RequestMetadata.f_3 before parsing
                // begins.
                RequestMetadata.f_3.getClass();
                requestMetadata2 = new RequestMetadata(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // keep the partially parsed message so it can still be merged
                requestMetadata = (RequestMetadata) e.getUnfinishedMessage();
                // The outer handler catches this throw, merges the partial message and rethrows.
                throw e.unwrapIOException();
            }
        } catch (Throwable th) {
            if (requestMetadata != null) {
                mergeMetadata(requestMetadata);
            }
            throw th;
        }
        mergeMetadata(requestMetadata2);
    }

    /**
     * Builder attached to a parent builder, with both strings starting empty.
     */
    public RequestMetadataBuilder(GeneratedMessageV3.BuilderParent builderParent) {
        super(builderParent);
        this.callerIp = "";
        this.callerUserAgent = "";
    }
}
