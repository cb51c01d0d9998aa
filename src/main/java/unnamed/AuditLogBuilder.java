/*
 * Builds AuditLog protobuf messages field by field in the style of a generated protobuf builder.
 * Scalar and nested-message values sit in public fields and are copied into a new AuditLog by
 * buildPartial. The repeated authorization entries live either in a plain list or in a
 * RepeatedFieldBuilderV3 once getAuthorizationInfoFieldBuilder has been called. buildPartial,
 * clearFields and mergeAuditLog each check which of the two is in use. Merging, from a message or
 * from a parsed stream, keeps held scalars unless the incoming value is non-default, merges nested
 * messages into held ones, and appends list entries.
 */
package unnamed;

import com.google.cloud.audit.AuditLog;
import com.google.cloud.audit.AuthenticationInfo;
import com.google.cloud.audit.RequestMetadata;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.Any;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.Struct;
import com.google.protobuf.UnknownFieldSet;
import com.google.rpc.Status;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuditLogBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    // Bit 0x40 marks authorizationInfoList as a private, mutable copy.
    public int presenceBits;
    /**
     * These three are typed Serializable so they can take the incoming message's raw fields
     * directly; each starts as the empty string.
     */
    public Serializable serviceName;
    public Serializable methodName;
    public Serializable resourceName;
    /**
     * Zero is treated as unset by mergeAuditLog, so merging a zero never overwrites a held count.
     */
    public long numResponseItems;
    public Status status;
    public AuthenticationInfo authenticationInfo;
    /**
     * Set to null once the field builder takes over the entries, so it must not be read while
     * authorizationInfoBuilder is non-null.
     */
    public List authorizationInfoList;
    /**
     * Null until getAuthorizationInfoFieldBuilder creates it; from then on it owns the repeated
     * entries.
     */
    public RepeatedFieldBuilderV3 authorizationInfoBuilder;
    public RequestMetadata requestMetadata;
    public Struct request;
    public Struct response;
    public Any serviceData;

    public AuditLogBuilder() {
        this.serviceName = "";
        this.methodName = "";
        this.resourceName = "";
        this.authorizationInfoList = Collections.EMPTY_LIST;
        // When this check returns true the field builder is created eagerly, so the plain list is
        // never used by this instance.
        if (AuditLog.access$200()) {
            getAuthorizationInfoFieldBuilder();
        }
    }

    /**
     * Unlike the no-argument constructor, this one never creates the field builder eagerly.
     */
    public AuditLogBuilder(GeneratedMessageV3.BuilderParent builderParent) {
        super(builderParent);
        this.serviceName = "";
        this.methodName = "";
        this.resourceName = "";
        this.authorizationInfoList = Collections.EMPTY_LIST;
    }

    @Override
    public final AuditLog buildPartial() {
        // Copies values without any initialization check; build adds that check on top.
        AuditLog auditLog = new AuditLog(this);
        auditLog.m = -1;
        auditLog.b = this.serviceName;
        auditLog.c = this.methodName;
        auditLog.d = this.resourceName;
        auditLog.e = this.numResponseItems;
        auditLog.f_3 = this.status;
        auditLog.g = this.authenticationInfo;
        RepeatedFieldBuilderV3 repeatedFieldBuilderV3 = this.authorizationInfoBuilder;
        if (repeatedFieldBuilderV3 == null) {
            // Before the list is shared with the new message it is wrapped read-only and the copy
            // bit cleared, so a later merge copies it again rather than changing a list the built
            // message now holds.
            if ((this.presenceBits & 64) != 0) {
                this.authorizationInfoList = Collections.unmodifiableList(this.authorizationInfoList);
                this.presenceBits &= -65;
            }
            auditLog.h = this.authorizationInfoList;
        } else {
            auditLog.h = repeatedFieldBuilderV3.build();
        }
        auditLog.i = this.requestMetadata;
        auditLog.j = this.request;
        auditLog.k = this.response;
        auditLog.l = this.serviceData;
        onBuilt();
        return auditLog;
    }

    /**
     * This and the similar overrides below delegate to the superclass and cast the result back to
     * this builder type.
     */
    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (AuditLogBuilder) super.addRepeatedField(fieldDescriptor, obj);
    }

    /**
     * Resets every field to its default; an existing field builder is cleared in place rather than
     * dropped.
     */
    public final void clearFields() {
        super.clear();
        this.serviceName = "";
        this.methodName = "";
        this.resourceName = "";
        this.numResponseItems = 0L;
        this.status = null;
        this.authenticationInfo = null;
        RepeatedFieldBuilderV3 repeatedFieldBuilderV3 = this.authorizationInfoBuilder;
        if (repeatedFieldBuilderV3 == null) {
            this.authorizationInfoList = Collections.EMPTY_LIST;
            this.presenceBits &= -65;
        } else {
            repeatedFieldBuilderV3.clear();
        }
        this.requestMetadata = null;
        this.request = null;
        this.response = null;
        this.serviceData = null;
    }

    /**
     * buildPartial plus a check of the built message; if that check fails, the message is reported
     * through an uninitialized-message exception instead of being returned.
     */
    @Override
    public final Message build() {
        AuditLog auditLog = buildPartial();
        if (auditLog.isInitialized()) {
            return auditLog;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException((Message) auditLog);
    }

    /**
     * Moves the plain list into a field builder on first call, telling it whether the list is
     * already a private mutable copy, then nulls the list so later code takes the builder path.
     */
    public final RepeatedFieldBuilderV3 getAuthorizationInfoFieldBuilder() {
        if (this.authorizationInfoBuilder == null) {
            this.authorizationInfoBuilder = new RepeatedFieldBuilderV3<>(this.authorizationInfoList, (this.presenceBits & 64) != 0, getParentForChildren(), isClean());
            this.authorizationInfoList = null;
        }
        return this.authorizationInfoBuilder;
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (AuditLogBuilder) super.clearField(fieldDescriptor);
    }

    /**
     * The identity check against the default instance makes merging it a no-op, including no
     * onChanged call.
     */
    public final void mergeAuditLog(AuditLog auditLog) {
        if (auditLog == AuditLog.n) {
            return;
        }
        // An incoming string replaces the held one only when the check on it finds it non-empty,
        // so merging "" keeps a held "a" while merging "b" replaces it.
        if (!auditLog.l().isEmpty()) {
            this.serviceName = auditLog.b;
            onChanged();
        }
        if (!auditLog.g().isEmpty()) {
            this.methodName = auditLog.c;
            onChanged();
        }
        if (!auditLog.getResourceName().isEmpty()) {
            this.resourceName = auditLog.d;
            onChanged();
        }
        long j = auditLog.e;
        if (j != 0) {
            this.numResponseItems = j;
            onChanged();
        }
        // For each nested message, a held value is merged with the incoming one into a newly built
        // copy; with nothing held, the incoming message is adopted as is.
        if (auditLog.f_3 != null) {
            Status m = auditLog.m();
            Status status = this.status;
            if (status != null) {
                this.status = Status.newBuilder(status).mergeFrom(m).buildPartial();
            } else {
                this.status = m;
            }
            onChanged();
        }
        if (auditLog.g != null) {
            AuthenticationInfo d = auditLog.d();
            AuthenticationInfo authenticationInfo = this.authenticationInfo;
            if (authenticationInfo != null) {
                // Starting from the default instance's builder, the held info is merged first and
                // the incoming one second, so the incoming one is merged over it.
                AuthenticationInfoBuilder builder = AuthenticationInfo.d.toBuilder();
                builder.mergeInfo(authenticationInfo);
                builder.mergeInfo(d);
                this.authenticationInfo = builder.buildPartial();
            } else {
                this.authenticationInfo = d;
            }
            onChanged();
        }
        if (this.authorizationInfoBuilder == null) {
            if (!auditLog.h.isEmpty()) {
                // With nothing held, the incoming list is shared directly and the copy bit
                // cleared, because this builder does not own it and must copy before adding.
                if (this.authorizationInfoList.isEmpty()) {
                    this.authorizationInfoList = auditLog.h;
                    this.presenceBits &= -65;
                } else {
                    // Copy-on-write: with [A] held and [B, C] incoming, [A] is first copied into a
                    // new ArrayList, the bit set, and the result is [A, B, C].
                    if ((this.presenceBits & 64) == 0) {
                        this.authorizationInfoList = new ArrayList(this.authorizationInfoList);
                        this.presenceBits |= 64;
                    }
                    this.authorizationInfoList.addAll(auditLog.h);
                }
                onChanged();
            }
        } else if (!auditLog.h.isEmpty()) {
            // An empty field builder is disposed and replaced by the incoming list; it is
            // re-created only when the static check returns true.
            if (this.authorizationInfoBuilder.isEmpty()) {
                this.authorizationInfoBuilder.dispose();
                this.authorizationInfoBuilder = null;
                this.authorizationInfoList = auditLog.h;
                this.presenceBits &= -65;
                this.authorizationInfoBuilder = AuditLog.access$1600() ? getAuthorizationInfoFieldBuilder() : null;
            } else {
                this.authorizationInfoBuilder.addAllMessages(auditLog.h);
            }
        }
        if (auditLog.i != null) {
            RequestMetadata i = auditLog.i();
            RequestMetadata requestMetadata = this.requestMetadata;
            if (requestMetadata != null) {
                RequestMetadataBuilder builder2 = RequestMetadata.e.toBuilder();
                builder2.mergeMetadata(requestMetadata);
                builder2.mergeMetadata(i);
                this.requestMetadata = builder2.buildPartial();
            } else {
                this.requestMetadata = i;
            }
            onChanged();
        }
        if (auditLog.j != null) {
            Struct h = auditLog.h();
            Struct struct = this.request;
            if (struct != null) {
                this.request = Struct.newBuilder(struct).mergeFrom(h).buildPartial();
            } else {
                this.request = h;
            }
            onChanged();
        }
        if (auditLog.k != null) {
            Struct j2 = auditLog.j();
            Struct struct2 = this.response;
            if (struct2 != null) {
                this.response = Struct.newBuilder(struct2).mergeFrom(j2).buildPartial();
            } else {
                this.response = j2;
            }
            onChanged();
        }
        if (auditLog.l != null) {
            Any k = auditLog.k();
            Any any = this.serviceData;
            if (any != null) {
                this.serviceData = Any.newBuilder(any).mergeFrom(k).buildPartial();
            } else {
                this.serviceData = k;
            }
            onChanged();
        }
        // Unknown fields of the incoming message are merged last, followed by one more onChanged.
        super.mergeUnknownFields(AuditLog.a(auditLog));
        onChanged();
    }

    /**
     * Parses a whole AuditLog from the stream and merges it into this builder.
     */
    public final void parseAndMerge(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        AuditLog auditLog = null;
        AuditLog auditLog2;
        try {
            try {
                AuditLog.o.getClass();
                auditLog2 = new AuditLog(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, whatever was read before the failure is merged before the
                // error is rethrown, so fields parsed up to that point are kept.
                auditLog = (AuditLog) e.getUnfinishedMessage();
                // unwrapIOException rethrows an underlying IOException when one caused the parse
                // failure, otherwise the protobuf exception itself.
                throw e.unwrapIOException();
            }
        } catch (Throwable th) {
            if (auditLog != null) {
                mergeAuditLog(auditLog);
            }
            throw th;
        }
        mergeAuditLog(auditLog2);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return AuditLog.n;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AuditLogProto.a;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AuditLogProto.b.ensureFieldAccessorsInitialized(AuditLog.class, AuditLogBuilder.class);
    }

    /**
     * The builder has no required fields to check, so it always reports itself initialized.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        parseAndMerge(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (AuditLogBuilder) super.setField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (AuditLogBuilder) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (AuditLogBuilder) super.setUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        clearFields();
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (AuditLogBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (AuditLogBuilder) super.mergeUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (AuditLogBuilder) super.clone();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        // AuditLog instances take the typed merge path; any other message goes through the
        // superclass merge.
        if (message instanceof AuditLog) {
            mergeAuditLog((AuditLog) message);
        } else {
            super.mergeFrom(message);
        }
        return this;
    }
}
