/*
 * Accumulates the name and timeout of a WaitOperationRequest and turns them into a message. Values
 * enter through mergeFrom with another message or through mergeFromStream, which parses bytes and
 * folds the result in through the same mergeFrom(WaitOperationRequest). buildPartial copies the
 * current fields into a new request, and build adds an initialization check on that request. clear
 * resets both fields to the defaults that the constructors set.
 */
package unnamed;

import com.google.longrunning.WaitOperationRequest;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Duration;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.Serializable;

public final class WaitOperationRequestBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Holds a String, or whatever representation request.name_ carries after a merge; the empty
     * string means unset.
     */
    public Serializable name;

    /**
     * null means unset; a later merge combines with an existing value rather than replacing it.
     */
    public Duration timeout;

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
    }

    @Override
    public final Message build() {
        // Checks the built message, not this builder, whose own isInitialized always returns true.
        WaitOperationRequest request = this.buildPartial();
        if (request.isInitialized()) {
            return request;
        } else {
            throw newUninitializedMessageException(request);
        }
    }

    @Override
    public final WaitOperationRequest buildPartial() {
        WaitOperationRequest request = new WaitOperationRequest(this);
        // -1 leaves the message's initialization result uncomputed, so the message's isInitialized
        // works it out on first call.
        request.memoizedIsInitialized = -1;
        request.name_ = this.name;
        request.timeout_ = this.timeout;
        this.onBuilt();
        return request;
    }

    /**
     * Called by clear; it leaves the same state the constructors produce, an empty name and a null
     * timeout.
     */
    public final void resetFields() {
        super.clear();
        this.name = "";
        this.timeout = null;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        resetFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return super.clone();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return WaitOperationRequest.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return OperationProtoDescriptors.waitOperationRequestDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return OperationProtoDescriptors.waitOperationRequestFieldAccessorTable.ensureFieldAccessorsInitialized(WaitOperationRequest.class, WaitOperationRequestBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // A WaitOperationRequest takes the field-wise merge below, and any other message type
        // falls back to the descriptor-based merge in the superclass.
        if (message instanceof WaitOperationRequest) {
            mergeFrom((WaitOperationRequest) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Exceptions propagate, but only after any partly parsed data has been merged into this
        // builder.
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
    }

    public WaitOperationRequestBuilder() {
        this.name = "";
        // Reading the default instance forces WaitOperationRequest to be initialized.
        WaitOperationRequest defaultInstance = WaitOperationRequest.DEFAULT_INSTANCE;
    }

    /**
     * Used when the builder is nested under a parent; unlike the no-arg constructor, it does not
     * read the default instance.
     */
    public WaitOperationRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.name = "";
    }

    public final void mergeFrom(WaitOperationRequest request) {
        // Merging the default instance changes nothing and does not call onChanged.
        if (request == WaitOperationRequest.DEFAULT_INSTANCE) {
            return;
        } else {
            // An empty incoming name leaves the current one in place, so merging name "" onto name
            // "a" keeps "a".
            if (!request.getName().isEmpty()) {
                this.name = request.name_;
                this.onChanged();
            }

            if (request.timeout_ != null) {
                Duration requestTimeout = request.getTimeout();
                Duration currentTimeout = this.timeout;
                if (currentTimeout != null) {
                    // When both values are set they merge field by field: a current 5s merged with
                    // an incoming 0s and 10ns gives 5s and 10ns, because zero scalars don't
                    // overwrite.
                    this.timeout = Duration.newBuilder(currentTimeout).mergeFrom(requestTimeout).buildPartial();
                } else {
                    this.timeout = requestTimeout;
                }

                this.onChanged();
            }

            // Runs for every non-default source, even one whose name and timeout were both
            // skipped, and onChanged follows unconditionally.
            super.mergeUnknownFields(WaitOperationRequest.a(request));
            this.onChanged();
        }
    }

    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        WaitOperationRequest parsedMessage = null;

        WaitOperationRequest request;
        try {
            try {
                // The parsing constructor throws InvalidProtocolBufferException on malformed
                // input, and that exception carries the partly read message.
                request = new WaitOperationRequest(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (WaitOperationRequest) e.getUnfinishedMessage();
                // Rethrows the underlying IOException if the stream itself failed, otherwise the
                // protobuf exception.
                throw e.unwrapIOException();
            }
        } catch (Throwable e) {
            // Keep whatever was parsed before the failure.
            if (parsedMessage != null) {
                // Any other throwable leaves parsedMessage null, so nothing is merged before the
                // rethrow.
                this.mergeFrom(parsedMessage);
            }
            throw e;
        }

        // Reached only after a full parse; the result merges by the same rules as any other
        // request.
        this.mergeFrom(request);
    }
}
